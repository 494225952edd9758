/*
 * Parses a response by reading its whole body as a String, and leaves onError and onResponse to
 * subclasses.
 */
package com.zenlaria.okhttp.callback;

import com.squareup.okhttp.Response;

import java.io.IOException;

public abstract class StringCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response) throws IOException {
        return response.body().string();
    }
}
