/*
 * Adapts the HTTP library's StringCallback to the app's HttpCallback. onResponse judges a reply
 * body, and onError handles calls that produced none. Each instance serves one request, and each
 * of its callbacks ends in exactly one listener call.
 */
package com.zenlaria.okhttp;

import android.text.TextUtils;

import com.squareup.okhttp.Request;
import com.zenlaria.activity.MyApplication;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.okhttp.callback.StringCallback;
import com.zenlaria.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Reads the reply {"status": "1" on success, "msg": text, "data": payload, extras...}. Success gives
 * HttpSucceed(requestCode, data text, data mapped to clazz or null without a class, whole body).
 * A network or HTTP error, a body that is not JSON, another status, or data that does not map to
 * clazz gives HttpFail(requestCode); the server's msg is shown first when there is one.
 */
final class HttpClient2Callback extends StringCallback {
	private final HttpCallback listener;
	private final int requestCode;
	private final Class clazz;

	HttpClient2Callback(HttpCallback listener, int requestCode, Class clazz) {
		this.listener = listener;
		this.requestCode = requestCode;
		this.clazz = clazz;
	}

	@Override
	public final void onResponse(Object response) {
		String body = (String) response;
		String data = null;
		Object bean = null;
		boolean succeed;
		try {
			JSONObject json = new JSONObject(body);
			// optString yields "" for a missing status, which counts as failure. A numeric 1 also
			// passes, since optString renders it as "1".
			succeed = "1".equals(json.optString("status"));
			if (!succeed && !TextUtils.isEmpty(json.optString("msg"))) {
				ToastUtils.showToast(json.optString("msg"));
			}
			// A nested object or array comes back as its JSON text.
			data = json.optString("data");
			if (succeed && clazz != null) {
				bean = MyApplication.getMapper().readValue(data, clazz);
				// If the mapper returns null, the success turns into HttpFail.
				succeed = bean != null;
			}
		} catch (Exception e) {
			// This is reached on non-JSON text or on a mapping error, and neither path shows a
			// toast.
			succeed = false;
		}
		// The listener is called outside the try, so an exception thrown inside HttpSucceed is not
		// caught and turned into HttpFail.
		if (succeed) {
			listener.HttpSucceed(requestCode, data, bean, body);
		} else {
			listener.HttpFail(requestCode);
		}
	}

	@Override
	public final void onError(Request request, Exception e) {
		// onError shows a fixed message and never reads the request or the exception.
		ToastUtils.showToast("网络连接失败，请稍后再试");
		listener.HttpFail(requestCode);
	}
}
