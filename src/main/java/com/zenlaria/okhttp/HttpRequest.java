/*
 * Forwards every call to HttpClient2.request with the same arguments in the same order; it keeps
 * no state and adds no checks of its own.
 */
package com.zenlaria.okhttp;

import com.zenlaria.callback.HttpCallback;

import java.util.Map;

/**
 * Another name for HttpClient2.request.
 */
public final class HttpRequest {

	public static void request(String url, int type, HttpCallback cb, Map<String, String> params) {
		HttpClient2.request(url, type, cb, params);
	}
}
