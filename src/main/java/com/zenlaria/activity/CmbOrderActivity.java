/*
 * Opens a payment page in a WebView at the URL passed as the "url" extra, with JavaScript on and a
 * Java object exposed to the page as cmbMerchantBridge. Cookies are cleared before loading; a
 * failure there is ignored and the page still loads. The page reports its result by calling
 * initCmbSignNetPay, which shows the value and posts CmbPayResultRunnable through a Handler.
 */
package com.zenlaria.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.zenlaria.jincan.R;

public class CmbOrderActivity extends BaseAactivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmborder);
        webView = (WebView) findViewById(R.id.cmb_webview);
        //WebView加载web资源
        WebSettings websetting = webView.getSettings();
        websetting.setJavaScriptEnabled(true);// 支持JAVASCRIPT
        websetting.setSaveFormData(false);
        websetting.setSavePassword(false);
        websetting.setSupportZoom(false);

        CMBpayStateCallBack cmbpayStateCallBack = new CMBpayStateCallBack(this);

        webView.setWebViewClient(new CmbWebViewClient(this));
        // 将java对象映射到javascript中，参数二为js中使用的对象名
        webView.addJavascriptInterface(cmbpayStateCallBack, "cmbMerchantBridge");

        try {
            CookieSyncManager.createInstance(getApplicationContext());
            //清除cookie
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }

        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        initBckTitle("招行支付");
    }

    public class CMBpayStateCallBack {

        private Context mContext;
        /**
         * Made in the constructor, which runs from onCreate on the UI thread, so posted work runs
         * there.
         */
        private Handler mHandler;
        /**
         * Payment state codes; payStatus starts as paying.
         */
        public final static String RESULT_KEY="pay_status";
        public final static String RESULT_PAYING="0";
        public final static String RESULT_FAILED="1";
        public final static String RESULT_SUCCESS="2";
        String payStatus=RESULT_PAYING;


        public CMBpayStateCallBack(Context mContext) {
            this.mContext = mContext;
            mHandler = new Handler();
        }

        /**
         * Page script calls this on a WebView thread, not the UI thread; the result is handed on
         * through mHandler.
         */
        @JavascriptInterface
        public void initCmbSignNetPay(String value) {
            Toast.makeText(mContext, "返回：" + value, Toast.LENGTH_SHORT).show();
            mHandler.post(new CmbPayResultRunnable(this, value));
        }
    }
}
