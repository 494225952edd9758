/*
 * Builds WeChat OAuth URLs and sends each one as a GET through OkHttpUtils, handing the reply to a
 * WeChatCallback with a fixed request code: 0 for the code exchange, 1 for the token check, 2 for
 * the refresh and 3 for user info. Unlike the other API classes, these are instance methods and
 * call the WeChat service directly rather than going through HttpClient2.
 */
package com.zenlaria.api;

import com.zenlaria.callback.HttpCallback;
import com.zenlaria.okhttp.OkHttpUtils;
import com.zenlaria.utils.UrlsConfig;

/**
 * @Description: 微信登录类
 */
public final class WeChatApi {

    /**
     * @Description: 用code 获取 accessToken
     */
    public final void getAccessToken(String code, HttpCallback callback) {
        StringBuffer url = new StringBuffer();
        url.append(UrlsConfig.URL_WX("sns/oauth2/access_token?"));
        url.append("appid=").append("YOUR_WECHAT_APP_ID");
        url.append("&secret=").append("YOUR_WECHAT_APP_SECRET");
        // The code and the other values are appended as they are, without URL encoding.
        url.append("&code=").append(code);
        url.append("&grant_type=authorization_code");
        request(0, url.toString(), callback);
    }

    /**
     * @Description: 当accessToken 过期后， refresh_token   又没过期则用refresh_token 刷新 accessToken
     */
    public final void refreshAccessToken(String refreshToken, HttpCallback callback) {
        StringBuffer url = new StringBuffer();
        url.append(UrlsConfig.URL_WX("sns/oauth2/refresh_token?"));
        url.append("appid=").append("YOUR_WECHAT_APP_ID");
        url.append("&grant_type=refresh_token");
        url.append("&refresh_token=").append(refreshToken);
        // Request code 2 lets the caller's callback tell a refreshed token apart from a first one,
        // which arrives with code 0.
        request(2, url.toString(), callback);
    }

    /**
     * @Description: 在accessToken 没有过期时,可检查是否有效
     */
    public final void checkAccessToken(String accessToken, String openId, HttpCallback callback) {
        StringBuffer url = new StringBuffer();
        url.append(UrlsConfig.URL_WX("sns/auth?"));
        url.append("access_token=").append(accessToken);
        url.append("&openid=").append(openId);
        request(1, url.toString(), callback);
    }

    /**
     * @Description: 获取微信用户信息
     */
    public final void getWeChatUserInfo(String accessToken, String openId, HttpCallback callback) {
        StringBuffer url = new StringBuffer();
        url.append(UrlsConfig.URL_WX("sns/userinfo?"));
        url.append("access_token=").append(accessToken);
        url.append("&openid=").append(openId);
        url.append("&lang=zh_CN");
        request(3, url.toString(), callback);
    }

    private void request(int requestCode, String url, HttpCallback callback) {
        // Each call gets its own WeChatCallback that holds this api, the caller's listener and the
        // request code, so concurrent requests keep their codes apart.
        OkHttpUtils.get().url(url).build().execute(new WeChatCallback(this, callback, requestCode));
    }

}
