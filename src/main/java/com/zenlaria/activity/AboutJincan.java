/*
 * Shows a web page inside a pull-to-refresh layout. onCreate sets up the WebView for JavaScript,
 * DOM storage, UTF-8 text and single-column layout, then registers this screen as the refresh
 * listener and asks the layout to refresh; each refresh reloads the fixed page URL in onRefresh.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenlaria.jincan.R;
import com.zenlaria.pulltorefresh.MySwipeRefreshLayout;

/**
 * @Description: 关于页面
 */
public class AboutJincan extends BaseAactivity implements SwipeRefreshLayout.OnRefreshListener {

    private WebView webView;
    MySwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutjincan);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
        webView = (WebView) findViewById(R.id.pullToRefresh_webView);
        webView.getSettings().setJavaScriptEnabled(true);      //设置是否允许与Javascript脚本交互
        WebSettings settings = webView.getSettings();
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);        //滚动条风格
        refreshLayout.setOnRefreshListener(this);
        // The listener is registered first, so if this call starts a refresh it reaches onRefresh,
        // which does the first page load.
        refreshLayout.postRefresh();
        webView.setWebViewClient(new AboutJincanWebClient(this));
        initBckTitle("关于近餐");
    }

    @Override
    public void onRefresh() {
        // Every pull reloads the page from the start; nothing else in this class loads a URL.
        webView.loadUrl("https://app.example/about/");
    }


}
