/*
 * Shows one dinner's details as a web page in a WebView with JavaScript and DOM storage enabled
 * and UTF-8 as the default text encoding. onCreate never loads the page directly. Loading happens
 * only in onRefresh, which builds the URL from the "dinnerId" extra, so each pull-to-refresh
 * reloads the page.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenlaria.jincan.R;
import com.zenlaria.pulltorefresh.MySwipeRefreshLayout;

public class DinnerStateActivity extends BaseAactivity implements SwipeRefreshLayout.OnRefreshListener {
	private WebView webView;
	MySwipeRefreshLayout swipeRefreshLayout;
	Handler handler = new Handler(new DinnerStateHandlerCallback(this));
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_dinner_state);
	    swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.dinnerstate_refreshlayout);
	    swipeRefreshLayout.setOnRefreshListener(this);
	    webView = (WebView) findViewById(R.id.dinnerstate_webview);
	    WebSettings webSettings = webView.getSettings();
	    webSettings.setJavaScriptEnabled(true);
	    webView.getSettings().setDefaultTextEncodingName("UTF-8"); //设置默认编码
	    webSettings.setDomStorageEnabled(true);
	    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); 
	    swipeRefreshLayout.postRefresh();
	    webView.setWebViewClient(new DinnerStateWebClient(this));
	    initBckTitle("饭局详情");
	}
	@Override
	public void onRefresh() {
	    String dinnerId = getIntent().getStringExtra("dinnerId");
	    // Without a dinner id there is nothing to show, so the screen closes instead of loading a
	    // URL with an empty id.
	    if (!TextUtils.isEmpty(dinnerId)) {
	    	webView.loadUrl("https://www.app-host.example/detail.html?id=" + dinnerId);
		} else {
			finish();
		}
	}
}
