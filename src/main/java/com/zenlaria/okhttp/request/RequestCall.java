/*
 * Holds one finished Request. When execute runs, the shared client of OkHttpUtils makes the Call
 * for it, and OkHttpUtils then runs it with the callback.
 */
package com.zenlaria.okhttp.request;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.zenlaria.okhttp.OkHttpUtils;
import com.zenlaria.okhttp.callback.Callback;

/**
 * One request, sent through the shared client of OkHttpUtils. The Call is made when execute runs.
 */
public class RequestCall {
	private final Request request;
	private Call call;

	public RequestCall(Request request) {
		this.request = request;
	}

	public void execute(Callback callback) {
		// getCall returns null until this line runs; the Call is set before OkHttpUtils.execute
		// receives this object.
		call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
		OkHttpUtils.getInstance().execute(this, callback);
	}

	public Call getCall() {
		return call;
	}

	public Request getRequest() {
		return request;
	}
}
