/*
 * Runs on a worker thread and uploads one image path to WeChat's media upload endpoint with the
 * given access token through uploadImageToWX. It then posts UPLOAD_SUCCESS or UPLOAD_FAIL to the
 * service's handler, and any exception is printed and reported as a failure.
 */
package com.zenlaria.okhttp;

/**
 * On success the media_id ends up in resultUrls.
 */
final class WXMediaUploadTask implements Runnable {
	final String accessToken;
	final float targetWidth;
	final UploadService service;
	final String imagePath;

	WXMediaUploadTask(UploadService service, String imagePath, float targetWidth, String accessToken) {
		this.service = service;
		this.imagePath = imagePath;
		this.targetWidth = targetWidth;
		this.accessToken = accessToken;
	}

	@Override
	public final void run() {
		try {
			if (service.uploadImageToWX("https://api.weixin.qq.com/cgi-bin/media/upload", imagePath,
					this.targetWidth, accessToken)) {
				// Set before the message goes out, because the handler reads resultUrls on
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
