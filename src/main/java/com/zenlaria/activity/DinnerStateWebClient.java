/*
 * When the dinner state page finishes loading, posts message 0 to the activity's handler one
 * second later. That handler's callback then stops the refresh spinner, so the spinner ends one
 * second after the load.
 */
package com.zenlaria.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DinnerStateWebClient extends WebViewClient {
	final DinnerStateActivity dinnerStateActivity;

	DinnerStateWebClient(DinnerStateActivity dinnerStateActivity) {
		super();
		this.dinnerStateActivity = dinnerStateActivity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		dinnerStateActivity.handler.sendEmptyMessageDelayed(0, 1000);
	}
}
