package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat app behind the WeChat SDK (an app absent here). It is not installed
 * unless a test's own call says so. While installed, sendReq starts the app's
 * wxapi.WXEntryActivity (sign-in, share) or wxapi.WXPayEntryActivity (pay) with the answer in the
 * Intent's extras, and handleIntent hands that answer to the handler's onResp.
 * Test hooks: install(true) makes isWXAppSupportAPI true; setAuthCode(code) is the code a sign-in
 * answers (errCode 0; with none set the user cancels, -2); setPaid(true) makes a payment succeed
 * (errCode 0; otherwise it fails, -1). A share answers errCode 0.
 */
public class WXApp implements IWXAPI {
	private static boolean installed;
	private static String authCode;
	private static boolean paid;

	public static void install(boolean installed) {
		WXApp.installed = installed;
	}

	public static void setAuthCode(String code) {
		authCode = code;
	}

	public static void setPaid(boolean paid) {
		WXApp.paid = paid;
	}

	private final Context context;

	WXApp(Context context) {
		this.context = context;
	}

	@Override
	public boolean registerApp(String appId) {
		// The appId is ignored and nothing is registered; only the install hook sets the answer.
		return installed;
	}

	@Override
	public boolean isWXAppSupportAPI() {
		return installed;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!installed) return false;
		Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (req instanceof PayReq) {
			intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
			intent.putExtra("wx_errCode", paid ? 0 : -1);
		} else {
			intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
			if (req instanceof SendAuth.Req) {
				intent.putExtra("wx_errCode", authCode != null ? 0 : -2);
				intent.putExtra("wx_authCode", authCode);
			} else {
				intent.putExtra("wx_errCode", 0);
			}
		}
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (!intent.hasExtra("wx_errCode")) return false;
		BaseResp resp = new BaseResp();
		if (intent.hasExtra("wx_authCode")) {
			SendAuth.Resp auth = new SendAuth.Resp();
			auth.code = intent.getStringExtra("wx_authCode");
			resp = auth;
		}
		resp.errCode = intent.getIntExtra("wx_errCode", -1);
		// Only onResp is ever called here; the WeChat SDK also passes requests coming from WeChat
		// to onReq.
		handler.onResp(resp);
		return true;
	}
}
