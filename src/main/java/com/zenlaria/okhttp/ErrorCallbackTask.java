/*
 * Posted to the main-thread handler by OkHttpUtils.sendFailResultCallback. It reports a failed
 * request by calling onError and then onAfter, in that order.
 */
package com.zenlaria.okhttp;

import com.squareup.okhttp.Request;
import com.zenlaria.okhttp.callback.Callback;

final class ErrorCallbackTask implements Runnable {
	final Callback callback;
	final Exception exception;
	final Request request;
	final OkHttpUtils utils;

	ErrorCallbackTask(OkHttpUtils utils, Callback callback, Request request, Exception exception) {
		this.utils = utils;
		this.callback = callback;
		this.request = request;
		this.exception = exception;
	}

	@Override
	public final void run() {
		callback.onError(request, exception);
		callback.onAfter();
	}
}
