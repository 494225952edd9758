/*
 * Stops the owning AboutJincan screen's pull-to-refresh spinner when its web page finishes loading
 * or reports an error through the older error callback. The page-start hook keeps the default
 * WebViewClient handling.
 */
package com.zenlaria.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AboutJincanWebClient extends WebViewClient {
	final AboutJincan aboutJincan;

	AboutJincanWebClient(AboutJincan aboutJincan) {
		super();
		this.aboutJincan = aboutJincan;
	}

	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
		super.onPageStarted(webView, url, favicon);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		aboutJincan.refreshLayout.setRefreshing(false);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		aboutJincan.refreshLayout.setRefreshing(false);
	}

}
