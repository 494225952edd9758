/*
 * Lazily created singleton that owns one OkHttpClient and one Handler on the main looper. The
 * client's cookie manager accepts cookies only from the server that set them. The static factories
 * return request builders, and post() also fills in signing fields. execute enqueues a RequestCall
 * with an OkHttpCallback, which reports back through sendFailResultCallback or
 * sendSuccessResultCallback, so the app's Callback methods run on the main thread.
 */
package com.zenlaria.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.zenlaria.activity.MyApplication;
import com.zenlaria.okhttp.ssl.CertificateHelper;
import com.zenlaria.okhttp.request.RequestCall;
import com.zenlaria.okhttp.builder.GetBuilder;
import com.zenlaria.okhttp.builder.HeadRequestBuilder;
import com.zenlaria.okhttp.builder.OtherRequestBuilder;
import com.zenlaria.okhttp.builder.PostFormBuilder;
import com.zenlaria.okhttp.callback.Callback;
import com.zenlaria.utils.UrlsConfig;

import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Date;
import java.util.Random;

public class OkHttpUtils {
	public static final long DEFAULT_MILLISECONDS = 10000L;
	/**
	 * volatile makes the double-checked creation in getInstance publish a fully built object to
	 * other threads.
	 */
	private static volatile OkHttpUtils instance;
	private Handler delivery;
	private OkHttpClient okHttpClient;

	private OkHttpUtils() {
		this.okHttpClient = new OkHttpClient();
		this.okHttpClient.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
		this.delivery = new Handler(Looper.getMainLooper());
	}

	/**
	 * Checks once without the lock for speed, then again under the lock so that only one instance
	 * is ever created.
	 */
	public static OkHttpUtils getInstance() {
		if (instance == null)
			synchronized (OkHttpUtils.class) {
				if (instance == null)
					instance = new OkHttpUtils();
			}
		return instance;
	}

	public Handler getDelivery() {
		return this.delivery;
	}

	public OkHttpClient getOkHttpClient() {
		return this.okHttpClient;
	}

	public static GetBuilder get() {
		return new GetBuilder();
	}

	public static HeadRequestBuilder postString() {
		return new HeadRequestBuilder();
	}

	public static OtherRequestBuilder postFile() {
		return new OtherRequestBuilder();
	}

	/**
	 * Each call builds a new form builder with timeStamp in whole seconds, a random number, a
	 * keyCode derived from both, and insideCode "10001". cookiesId is added first only when the
	 * login bean has one.
	 */
	public static PostFormBuilder post() {
		Long timeStamp = Long.valueOf(new Date().getTime() / 1000L);
		Random random = new Random();

		// Each nextInt(89999)+10000 lies in 10000..99998, and the two parts are joined as text
		// into a 10-digit number; for example, 12345 and 67890 give 1234567890, which is parsed as
		// a long.
		StringBuffer randomCode = new StringBuffer().append(random.nextInt(89999) + 10000).append(random.nextInt(89999) + 10000);
		Long randomNum = Long.parseLong(randomCode.toString());
		if (MyApplication.getLoginBean().getCookiesId() != null)
			return new PostFormBuilder().addParam("cookiesId", MyApplication.getLoginBean().getCookiesId()).addParam("timeStamp", String.valueOf(timeStamp))
					.addParam("randomNum", String.valueOf(randomNum)).addParam("keyCode", UrlsConfig.GetKeyCode(timeStamp, randomNum))
					.addParam("insideCode", "10001");
		return new PostFormBuilder().addParam("timeStamp", String.valueOf(timeStamp)).addParam("randomNum", String.valueOf(randomNum))
				.addParam("keyCode", UrlsConfig.GetKeyCode(timeStamp, randomNum)).addParam("insideCode", "10001");
	}

	/**
	 * A null callback is replaced by the default one, so the response still has something to
	 * deliver to.
	 */
	public void execute(RequestCall call, Callback callback) {
		if (callback == null)
			callback = Callback.CALLBACK_DEFAULT;
		call.getCall().enqueue(new OkHttpCallback(this, callback, call));
	}

	/**
	 * A null callback means nothing is posted; otherwise onError runs later on the main thread.
	 */
	public void sendFailResultCallback(final Request request, final Exception e, final Callback callback) {
		if (callback == null)
			return;
		this.delivery.post(new ErrorCallbackTask(this, callback, request, e));
	}

	/**
	 * The parsed object is handed to onResponse on the main thread.
	 */
	public void sendSuccessResultCallback(final Object object, final Callback callback) {
		if (callback == null)
			return;
		this.delivery.post(new SuccessCallbackTask(this, callback, object));
	}

	/**
	 * Cancels the client's queued and running calls that were tagged with this object.
	 */
	public void cancelTag(Object tag) {
		this.okHttpClient.cancel(tag);
	}

	public void setCertificates(InputStream... certificates) {
		CertificateHelper.setCertificates(getOkHttpClient(), certificates);
	}
}
