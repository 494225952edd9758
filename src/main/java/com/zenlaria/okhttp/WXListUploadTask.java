/*
 * Uploads each image path in turn to WeChat's media upload endpoint and appends each media_id to
 * resultUrls, separated by "<|>". UPLOAD_SUCCESS is sent after every successful item, so the
 * listener can be called several times with a growing list, such as "m1" and then "m1<|>m2". The
 * first failure or any exception sends UPLOAD_FAIL and stops.
 */
package com.zenlaria.okhttp;

import java.util.Iterator;
import java.util.List;

final class WXListUploadTask implements Runnable {
	final String accessToken;
	final List list;
	final float targetWidth;
	final UploadService service;

	WXListUploadTask(UploadService service, List list, float targetWidth, String accessToken) {
		this.service = service;
		this.list = list;
		this.targetWidth = targetWidth;
		this.accessToken = accessToken;
	}

	@Override
	public final void run() {
		try {
			// Clears the previous run's result so earlier IDs are not carried over.
			service.resultUrls = null;
			Iterator iterator = list.iterator();
			// An empty list sends no message at all.
			while (iterator.hasNext()) {
				if (service.uploadImageToWX("https://api.weixin.qq.com/cgi-bin/media/upload",
						(String) iterator.next(), targetWidth, accessToken)) {
					if (service.resultUrls == null) {
						service.resultUrls = service.fileUrl;
					} else {
						service.resultUrls = new StringBuffer(service.resultUrls).append("<|>").append(service.fileUrl).toString();
					}
					service.handler.sendEmptyMessage(UploadService.UPLOAD_SUCCESS);
				} else {
					service.handler.sendEmptyMessage(UploadService.UPLOAD_FAIL);
					break;
				}
			}
		} catch (Exception e) {
			service.handler.sendEmptyMessage(UploadService.UPLOAD_FAIL);
		}
	}
}
