/*
 * Adapts OkHttp's asynchronous callback to the app's own Callback. Transport failures and 400–599
 * responses go to OkHttpUtils.sendFailResultCallback. Any other response is parsed by the
 * callback's parseNetworkResponse on OkHttp's thread, and the result is passed to
 * sendSuccessResultCallback, which delivers it on the main thread.
 */
package com.zenlaria.okhttp;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zenlaria.okhttp.request.RequestCall;

import java.io.IOException;

final class OkHttpCallback implements Callback{
	final com.zenlaria.okhttp.callback.Callback callback;
	final RequestCall requestCall;
	final OkHttpUtils utils;

	OkHttpCallback(OkHttpUtils utils, com.zenlaria.okhttp.callback.Callback callback, RequestCall requestCall) {
		this.utils = utils;
		this.callback = callback;
		this.requestCall = requestCall;
	}

	@Override
	public final void onFailure(Request request, IOException exception) {
		utils.sendFailResultCallback(request, exception, callback);
	}

	@Override
	public final void onResponse(Response response) {
		// For 4xx and 5xx responses the body text becomes the RuntimeException message; if reading
		// the body fails, that IOException is reported instead.
		if ((response.code() >= 400) && (response.code() <= 599)) {
			try {
				utils.sendFailResultCallback(requestCall.getRequest(), new RuntimeException(
						response.body().string()), callback);
			} catch (IOException e) {
				e.printStackTrace();
				utils.sendFailResultCallback(requestCall.getRequest(), e, callback);
			}
			return;
		}

		try {
			// Only an IOException thrown while parsing is turned into a failure callback.
			Object object = callback.parseNetworkResponse(response);
			utils.sendSuccessResultCallback(object, callback);
		} catch (IOException e) {
			utils.sendFailResultCallback(response.request(), e, callback);
		}
	}
}
