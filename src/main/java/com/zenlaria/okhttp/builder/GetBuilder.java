package com.zenlaria.okhttp.builder;

import android.net.Uri;

import com.zenlaria.okhttp.request.GetRequest;
import com.zenlaria.okhttp.request.RequestCall;

import java.util.Map;

public final class GetBuilder extends OkHttpRequestBuilder {
    public final RequestCall build() {
        // When params is null the url is used unchanged.
        if (params != null) {
            String str = url;
            Map<String, String> map = params;

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(str + "?");

            if (map != null && !map.isEmpty()) {
                // The query follows the map's iteration order; keys and values are URL-encoded.
                for (String key : map.keySet()) {
                    stringBuilder.append(Uri.encode(key)).append("=").append(Uri.encode(params.get(key))).append("&");
                }
            }
            // drops the trailing '&', or the '?' when there are no parameters
            url = stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
        }
        return new GetRequest(url, tag, params, headers).build();
    }

    public final GetBuilder setUrl(String url) {
        this.url = url;
        return this;
    }
}
