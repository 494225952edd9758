/*
 * Turns raw WeChat HTTP replies into the app's HttpCallback calls. A JSON body with no errcode, or
 * with one of four listed errcodes, goes to HttpSucceed with the raw body and no bean. Any other
 * errcode goes to HttpFail with a failure toast. A body that is not JSON, or a transport error,
 * takes onError, which also reports HttpFail.
 */
package com.zenlaria.api;

import com.squareup.okhttp.Request;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.okhttp.callback.StringCallback;
import com.zenlaria.utils.ToastUtils;

import org.json.JSONObject;

final class WeChatCallback extends StringCallback {

    private final WeChatApi api;
    private final HttpCallback listener;
    private final int requestCode;

    WeChatCallback(WeChatApi api, HttpCallback listener, int requestCode) {
        this.api = api;
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResponse(Object response) {
        String body = (String) response;
        try {
            // With no listener the reply is dropped without a toast, while onError still shows
            // one.
            if (listener != null) {
                JSONObject allData = new JSONObject(body);
                // isNull is true both when errcode is missing and when it is JSON null.
                if (allData.isNull("errcode")) {
                    listener.HttpSucceed(requestCode, body, null, "");
                } else {
                    // 这些错误码交给调用方自行处理
                    if (allData.getString("errcode").equals("0")
                            || allData.getString("errcode").equals("40030")
                            || allData.getString("errcode").equals("40029")
                            || allData.getString("errcode").equals("42001")) {
                        // The bean is null and the body argument empty, so callers must parse data
                        // themselves and check errcode in it.
                        listener.HttpSucceed(requestCode, body, null, "");
                    } else {
                        listener.HttpFail(requestCode);
                        ToastUtils.showToast("微信登录失败了~");
                    }
                }
            }
        } catch (Exception e) {
            // A body that is not JSON ends as a failure, as onError does.
            onError(null, e);
        }
    }

    @Override
    public final void onError(Request request, Exception e) {
        if (listener != null) {
            listener.HttpFail(requestCode);
        }
        // The toast shows even when there is no listener to notify.
        ToastUtils.showToast("微信登录失败了~");
    }

}
