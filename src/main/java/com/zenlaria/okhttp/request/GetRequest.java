/*
 * Wraps an OkHttp GET in a RequestCall. The constructor sets url, tag and any headers on one
 * Request.Builder, and build finishes it as a GET.
 */
package com.zenlaria.okhttp.request;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * A GET of url; the builder has already put the params into it.
 */
public class GetRequest {
	private final Request.Builder builder;

	public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
		builder = new Request.Builder().url(url).tag(tag);
		// Null headers leave the builder without extra headers; Headers.of replaces any set on it
		// before.
		if (headers != null) {
			builder.headers(Headers.of(headers));
		}
	}

	public RequestCall build() {
		return new RequestCall(builder.get().build());
	}
}
