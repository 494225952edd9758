/*
 * Runs on a worker thread and uploads one in-memory bitmap through UploadService.uploadBitmap. It
 * then messages the service's handler with UPLOAD_SUCCESS or UPLOAD_FAIL; any exception counts as
 * a failure.
 */
package com.zenlaria.okhttp;

import android.graphics.Bitmap;

import com.zenlaria.utils.UrlsConfig;

final class BitmapUploadTask implements Runnable {
	final Bitmap bitmap;
	final String fileName;
	final UploadService service;

	BitmapUploadTask(UploadService service, Bitmap bitmap, String fileName) {
		this.service = service;
		this.bitmap = bitmap;
		this.fileName = fileName;
	}

	@Override
	public final void run() {
		try {
			if (service.uploadBitmap(UrlsConfig.URL_PUBLIC("getUpload.asp"), bitmap, fileName)) {
				// resultUrls must be set before the message is sent, because the handler reads it
				// when the message is delivered.
				service.resultUrls = service.fileUrl;
				service.handler.sendEmptyMessage(UploadService.UPLOAD_SUCCESS);
			} else {
				service.handler.sendEmptyMessage(UploadService.UPLOAD_FAIL);
			}
		} catch (Exception e) {
			e.printStackTrace();
			service.handler.sendEmptyMessage(UploadService.UPLOAD_FAIL);
		}
	}
}
