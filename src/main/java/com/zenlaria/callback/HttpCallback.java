package com.zenlaria.callback;

/**
 * 网络请求回调
 * <p>
 * HttpSucceed gets the request code, the reply's "data" text, that data mapped to a bean (null when
 * no bean class was asked for) and the whole reply body. HttpFail gets only the request code.
 */
public interface HttpCallback {
	<T> void HttpSucceed(int requestCode, String data, T bean, String body);
	/**
	 * requestCode is the one the caller passed, so one callback can tell its requests apart.
	 */
	void HttpFail(int requestCode);
}
