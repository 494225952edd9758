/*
 * Defines how a response is handled. Subclasses must turn a Response into T and handle errors and
 * results, while onBefore, onAfter and inProgress are optional hooks that do nothing by default.
 */
package com.zenlaria.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public abstract class Callback<T> {
    public static Callback CALLBACK_DEFAULT = new DefaultCallback();

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void inProgress(float progress) {
    }

    public abstract T parseNetworkResponse(Response response) throws IOException;

    public abstract void onError(Request request, Exception exception);

    public abstract void onResponse(T response);
}
