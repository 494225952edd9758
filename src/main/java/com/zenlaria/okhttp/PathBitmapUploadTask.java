package com.zenlaria.okhttp;

import com.zenlaria.utils.UrlsConfig;

/**
 * url holds the local image path given as filePath. The image is scaled only if wider than 750 px.
 */
final class PathBitmapUploadTask implements Runnable {
	final String fileName;
	final float targetWidth;
	final UploadService service;
	final String type;
	final String url;

	PathBitmapUploadTask(UploadService service, String url, float targetWidth, String type, String fileName) {
		this.service = service;
		this.url = url;
		this.targetWidth = targetWidth;
		this.fileName = fileName;
		this.type = type;
	}

	@Override
	public final void run() {
		try {
			if (service.uploadImageFile(UrlsConfig.URL_PUBLIC("getUpload.asp"), url, targetWidth, type, fileName)) {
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
