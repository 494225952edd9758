/*
 * Runs on a worker thread and uploads one image from a path through uploadImageFile, sending its
 * type and file name. It then posts UPLOAD_SUCCESS, with the returned URL in resultUrls, or
 * UPLOAD_FAIL when the upload returns false or throws.
 */
package com.zenlaria.okhttp;

import com.zenlaria.utils.UrlsConfig;

/**
 * The image is scaled only if wider than 750 px.
 */
final class PathBitmapUploadTask implements Runnable {
	final String fileName;
	final float targetWidth;
	final UploadService service;
	final String type;
	final String imagePath;

	PathBitmapUploadTask(UploadService service, String imagePath, float targetWidth, String type, String fileName) {
		this.service = service;
		this.imagePath = imagePath;
		this.targetWidth = targetWidth;
		this.fileName = fileName;
		this.type = type;
	}

	@Override
	public final void run() {
		try {
			if (service.uploadImageFile(UrlsConfig.URL_PUBLIC("getUpload.asp"), imagePath, targetWidth, type, fileName)) {
				// resultUrls is set before the message goes out, because the handler reads it on
				// delivery.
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
