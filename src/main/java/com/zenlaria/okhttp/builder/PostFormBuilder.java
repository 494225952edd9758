/*
 * Collects a URL, form parameters and file parts for a POST form request, and build hands them to
 * PostFormRequest to produce a RequestCall. addParams also writes extra fields into the map: the
 * login cookie id when one exists, a random number, a timestamp, a key code computed from those
 * two, and a fixed code.
 */
package com.zenlaria.okhttp.builder;

import com.zenlaria.activity.MyApplication;
import com.zenlaria.okhttp.request.PostFormRequest;
import com.zenlaria.okhttp.request.RequestCall;
import com.zenlaria.utils.UrlsConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class PostFormBuilder extends OkHttpRequestBuilder {
    /**
     * Starts empty and is passed as is to PostFormRequest at build time.
     */
    private List<FileInput> files = new ArrayList<FileInput>();

    public final RequestCall build() {
        return new PostFormRequest(url, tag, params, headers, files).build();
    }

    public final PostFormBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Keeps the caller's map and writes into it, so that map must accept put. Call this before
     * addParam, because entries added to an earlier map are dropped.
     */
    public final PostFormBuilder addParams(Map<String, String> map) {
        params = map;
        if (MyApplication.getLoginBean().getCookiesId() != null) {
            params.put("cookiesId", MyApplication.getLoginBean().getCookiesId());
        }
        // Whole seconds since the epoch, also used to compute the key code.
        Long timeStamp = Long.valueOf(new Date().getTime() / 1000L);
        Random random = new Random();
        // Joins two numbers, each from 10000 to 99998, into one ten-digit value; for example 12345
        // and 67890 give 1234567890.
        Long randomNum = Long.valueOf(Long.parseLong((new StringBuffer()).append(random.nextInt(89999) + 10000)
                .append(random.nextInt(89999) + 10000).toString()));
        params.put("randomNum", String.valueOf(randomNum));
        params.put("timeStamp", String.valueOf(timeStamp));
        params.put("keyCode", UrlsConfig.GetKeyCode(timeStamp, randomNum));
        params.put("insideCode", "10001");
        return this;
    }

    public final PostFormBuilder addParam(String key, String value) {
        if (params == null)
            params = new IdentityHashMap();
        params.put(key, value);
        return this;
    }

    public static class FileInput {
        public File file;
        public String filename;
        public String key;

        public FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }
}
