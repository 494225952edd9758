package com.zenlaria.okhttp;

/**
 * url is the local image path and fileName carries the access token. On success the media_id ends
 * up in resultUrls.
 */
final class WXMediaUploadTask implements Runnable {
	final String fileName;
	final float targetWidth;
	final UploadService service;
	final String url;

	WXMediaUploadTask(UploadService service, String url, float targetWidth, String fileName) {
		this.service = service;
		this.url = url;
		this.targetWidth = targetWidth;
		this.fileName = fileName;
	}

	@Override
	public final void run() {
		try {
			if (service.uploadImageToWX("https://api.weixin.qq.com/cgi-bin/media/upload", url,
					this.targetWidth, fileName)) {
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
