/*
 * Every public method ends in the five-argument request, the only place a call is built. That
 * method normalises params, builds one OkHttpUtils POST and hands the reply to a new
 * HttpClient2Callback. No method returns a value, so cb is the only output.
 */
package com.zenlaria.okhttp;

import com.zenlaria.callback.HttpCallback;
import com.zenlaria.utils.UrlsConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the caller's params plus the common ones to UrlsConfig.URL_PUBLIC(url). The overloads differ
 * only in what they default: request code 0, no params, no bean class. The reply reaches cb as
 * HttpClient2Callback describes.
 */
public final class HttpClient2 {

	/**
	 * type is not used here. It travels to HttpClient2Callback and comes back to cb as the request
	 * code, so one callback can tell its requests apart.
	 */
	public static <T> void request(String url, int type, HttpCallback cb, Map<String, String> params, Class<T> clazz) {
		// Null values are sent as empty text.
		if (params == null) {
			params = new HashMap<String, String>();
		}
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (param.getValue() == null) {
				// This writes into the caller's own map, so a passed {"id": null} holds "id" -> ""
				// afterwards. A map whose entries reject setValue, such as one from
				// Collections.unmodifiableMap, throws UnsupportedOperationException here.
				param.setValue("");
			}
		}
		// A new callback for each request keeps each call's cb, type and clazz apart.
		OkHttpUtils.post().addParams(params).setUrl(UrlsConfig.URL_PUBLIC(url)).build()
				.execute(new HttpClient2Callback(cb, type, clazz));
	}

	public static void request(String url, int type, HttpCallback cb) {
		request(url, type, cb, null, null);
	}

	public static void request(String url, int type, HttpCallback cb, Map<String, String> params) {
		request(url, type, cb, params, null);
	}

	/**
	 * type defaults to 0, so several of these calls that share one cb all arrive as request code
	 * 0.
	 */
	public static <T> void request(String url, HttpCallback cb, Class<T> clazz) {
		request(url, 0, cb, null, clazz);
	}

	/**
	 * This method and the ones below pass their arguments through unchanged; only the names
	 * differ.
	 */
	public static <T> void requestForBean(String url, int type, HttpCallback cb, Map<String, String> params, Class<T> clazz) {
		request(url, type, cb, params, clazz);
	}

	public static <T> void requestForBean(String url, HttpCallback cb, Class<T> clazz) {
		request(url, 0, cb, null, clazz);
	}

	public static <T> void requestBean(String url, int type, HttpCallback cb, Map<String, String> params, Class<T> clazz) {
		request(url, type, cb, params, clazz);
	}

	public static void requestWithParams(String url, int type, HttpCallback cb, Map<String, String> params) {
		request(url, type, cb, params, null);
	}

	public static <T> void requestWithParams(String url, int type, HttpCallback cb, Map<String, String> params, Class<T> clazz) {
		request(url, type, cb, params, clazz);
	}

	public static void post(String url, int type, HttpCallback cb, Map<String, String> params) {
		request(url, type, cb, params, null);
	}

	public static <T> void postForBean(String url, int type, HttpCallback cb, Map<String, String> params, Class<T> clazz) {
		request(url, type, cb, params, clazz);
	}
}
