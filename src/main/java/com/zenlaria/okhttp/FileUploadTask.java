/*
 * Runs on a worker thread and uploads one file through UploadService.uploadFile. It then messages
 * the service's handler with UPLOAD_SUCCESS or UPLOAD_FAIL, and any exception is printed and
 * reported as a failure.
 */
package com.zenlaria.okhttp;

import com.zenlaria.utils.UrlsConfig;

import java.io.File;

final class FileUploadTask implements Runnable {
	final File file;
	final String fileName;
	final UploadService service;

	FileUploadTask(UploadService service, File file, String fileName) {
		this.service = service;
		this.file = file;
		this.fileName = fileName;
	}

	@Override
	public final void run() {
		try {
			if (service.uploadFile(UrlsConfig.URL_PUBLIC("getUpload.asp"), file, fileName)) {

				// Copies the reply's URL into resultUrls before signalling, since the handler
				// passes resultUrls to the listener.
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
