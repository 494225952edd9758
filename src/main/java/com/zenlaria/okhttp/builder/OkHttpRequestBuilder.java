/*
 * Holds the url, tag, params and headers of a request for subclasses to fill. url returns this, so
 * calls chain, and build hands all four fields to GetRequest.
 */
package com.zenlaria.okhttp.builder;

import com.zenlaria.okhttp.request.GetRequest;
import com.zenlaria.okhttp.request.RequestCall;

import java.util.Map;

/**
 * State shared by the builders. A builder that does not override build() makes a plain GET of url.
 */
public class OkHttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * tag, params and headers stay null unless a subclass sets them; GetRequest leaves the headers
     * out when they are null.
     */
    public RequestCall build() {
        return new GetRequest(url, tag, params, headers).build();
    }
}
