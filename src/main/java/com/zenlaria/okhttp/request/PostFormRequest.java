/*
 * Builds an OkHttp multipart POST and wraps it in a RequestCall. The constructor sets url, tag and
 * any headers on one Request.Builder. It then adds every param as a text part and every file as a
 * binary part to the shared MultipartBuilder. build attaches that body as the POST body. Parts
 * keep the map's iteration order, then the list order.
 */
package com.zenlaria.okhttp.request;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.zenlaria.okhttp.builder.PostFormBuilder;

import java.util.List;
import java.util.Map;

/**
 * A multipart/form-data POST: one text part per param, then one part per file.
 */
public class PostFormRequest {
	private final Request.Builder builder;
	/**
	 * FORM gives the body the multipart/form-data content type.
	 */
	private final MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM);

	public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,
			List<PostFormBuilder.FileInput> files) {
		builder = new Request.Builder().url(url).tag(tag);
		if (headers != null) {
			builder.headers(Headers.of(headers));
		}
		for (Map.Entry<String, String> param : params.entrySet()) {
			body.addFormDataPart(param.getKey(), param.getValue());
		}
		for (PostFormBuilder.FileInput file : files) {
			// Each file is sent as application/octet-stream under file.key, with file.filename as
			// the file name given in its part.
			body.addFormDataPart(file.key, file.filename,
					RequestBody.create(MediaType.parse("application/octet-stream"), file.file));
		}
	}

	public RequestCall build() {
		return new RequestCall(builder.post(body.build()).build());
	}
}
