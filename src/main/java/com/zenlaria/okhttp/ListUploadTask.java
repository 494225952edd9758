/*
 * Uploads several image paths one after another on a worker thread through uploadImageFile and
 * joins the returned URLs with "<|>" into the service's resultUrls. The first failed upload or any
 * exception sends UPLOAD_FAIL and stops the loop. UPLOAD_SUCCESS is sent once, and only after
 * every item has succeeded.
 */
package com.zenlaria.okhttp;

import com.zenlaria.utils.UrlsConfig;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

final class ListUploadTask implements Runnable {
	final List list;
	final float targetWidth;
	final UploadService service;
	final String type;

	ListUploadTask(UploadService service, List filePaths, float targetWidth, String type) {
		this.service = service;
		this.list = filePaths;
		this.targetWidth = targetWidth;
		this.type = type;
	}

	@Override
	public final void run() {
		try {
			// Clears the previous run's result so old URLs are not joined into this one.
			service.resultUrls = null;
			int i = 0;
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				String path = (String) iterator.next();
				i++;
				// The name is the current millisecond time followed by the 1-based index; for
				// example, time 1234 and item 2 give "12342".
				StringBuffer filename = new StringBuffer().append(new Date().getTime()).append(i);
				if (!service.uploadImageFile(UrlsConfig.URL_PUBLIC("getUpload.asp"), path, targetWidth, type, filename.toString())) {
					service.handler.sendEmptyMessage(UploadService.UPLOAD_FAIL);
					return;
				}
				if (service.resultUrls == null) {
					service.resultUrls = service.fileUrl;
				} else {
					// For example, "a" followed by "b" gives "a<|>b".
					service.resultUrls = new StringBuffer(service.resultUrls).append("<|>").append(service.fileUrl).toString();
				}
			}
			// An empty list reaches this line at once, so it reports success with resultUrls still
			// null.
			service.handler.sendEmptyMessage(UploadService.UPLOAD_SUCCESS);
		} catch (Exception e) {
			service.handler.sendEmptyMessage(UploadService.UPLOAD_FAIL);
		}
	}
}
