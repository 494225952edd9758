/*
 * Every method of this Callback does nothing, and parseNetworkResponse returns null; the shared
 * CALLBACK_DEFAULT instance is of this class.
 */
package com.zenlaria.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

final class DefaultCallback extends Callback {
    @Override
    public final Object parseNetworkResponse(Response response) throws IOException {
        return null;
    }

    @Override
    public final void onError(Request request, Exception e) {

    }

    @Override
    public final void onResponse(Object response) {

    }
}
