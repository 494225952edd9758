/*
 * Turns the upload tasks' UPLOAD_SUCCESS and UPLOAD_FAIL messages into calls on the service's
 * listener, using the requestCode stored on the service.
 */
package com.zenlaria.okhttp;

import android.os.Handler;
import android.os.Message;

final class UploadHandler extends Handler{
	final UploadService service;

	/**
	 * The no-argument Handler constructor binds to the current thread's looper, so the service
	 * must be created on a thread that has one.
	 */
	UploadHandler(UploadService service) {
		this.service = service;
	}

	@Override
	public final void dispatchMessage(Message message) {
		// Runs the normal dispatch first. The listener is then called for the two upload codes
		// only, and a null listener is skipped.
		super.dispatchMessage(message);
		switch (message.what) {
		case UploadService.UPLOAD_SUCCESS:
			if (service.listener != null) {
				service.listener.HttpSucceed(service.requestCode, service.resultUrls, null, "");
			}
			break;
		case UploadService.UPLOAD_FAIL:
			if (service.listener != null) {
				service.listener.HttpFail(service.requestCode);
			}
			break;
		}
	}
}
