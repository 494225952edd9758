/*
 * A WebView client that offers each navigated URL to CMBKeyboardFunc first. A new handler is built
 * per URL and is given activity.webView. If it returns false, the default handling runs.
 * Otherwise, returning true stops the WebView from loading that URL itself.
 */
package com.zenlaria.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmb.pb.util.CMBKeyboardFunc;

final class CmbWebViewClient extends WebViewClient {

	final CmbOrderActivity activity;
	
	CmbWebViewClient(CmbOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		CMBKeyboardFunc keyboardFunc = new CMBKeyboardFunc(activity);
		boolean result = keyboardFunc.HandleUrlCall(activity.webView, url);
		if (!result)
			return super.shouldOverrideUrlLoading(webView, url);
		return true;
	}

}
