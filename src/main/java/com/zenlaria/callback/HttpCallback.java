package com.zenlaria.callback;

/**
 * 网络请求回调
 */
public interface HttpCallback {
	<T> void HttpSucceed(int type, String msg, T bean, String echo);
	/**
	 * type is the request code the caller passed, so one callback can tell its requests apart.
	 */
	void HttpFail(int type);
}
