/*
 * Forwards to HttpClient2's three-argument request, which sends no params and maps no bean.
 */
package com.zenlaria.okhttp;

import com.zenlaria.callback.HttpCallback;

/**
 * Another name for HttpClient2.request.
 */
public final class HttpApi {

	public static void request(String url, int type, HttpCallback cb) {
		HttpClient2.request(url, type, cb);
	}
}
