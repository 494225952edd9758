/*
 * Posted to the main-thread handler by sendSuccessResultCallback; it passes the parsed response to
 * onResponse and then calls onAfter.
 */
package com.zenlaria.okhttp;

import com.zenlaria.okhttp.callback.Callback;

final class SuccessCallbackTask implements Runnable {
	final Callback callback;
	final Object data;
	final OkHttpUtils utils;

	SuccessCallbackTask(OkHttpUtils utils, Callback callback, Object data) {
		this.utils = utils;
		this.callback = callback;
		this.data = data;
	}

	@Override
	public final void run() {
		callback.onResponse(data);
		callback.onAfter();
	}
}
