/*
 * Completes a WeChat sign-in for whichever screen started it. onCreate hands the launching intent
 * to the SDK, which calls onResp, and a successful sign-in sends its code to getAccessToken with
 * this activity as the HTTP callback. HttpSucceed stores openid, access_token and refresh_token
 * through ConfigManager. It then picks the waiting screen from the stored weChat_login_type ("0",
 * "1" or "2") together with that screen's static instance being set, and asks it to fetch the user
 * info. Failures in onResp go to the same chosen screen as HttpFail(0), or become a toast when no
 * screen matches.
 */
package com.zenlaria.jincan.wxapi;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.zenlaria.activity.BaseAactivity;
import com.zenlaria.activity.LoginActivity;
import com.zenlaria.activity.MoneyIncome;
import com.zenlaria.activity.MyApplication;
import com.zenlaria.activity.WashDishesFund;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.ConfigManager;
import com.zenlaria.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Receives WeChat SDK responses. It also receives the reply to the token request started in
 * onResp, which arrives as request code 0.
 */
public class WXEntryActivity extends BaseAactivity implements IWXAPIEventHandler,HttpCallback {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx);
		// Reads the SDK result carried by the launching intent and calls back onReq or onResp on
		// this activity.
		MyApplication.getWXapi().handleIntent(this.getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// A share's answer has no code: only a sign-in's is exchanged for tokens, and the reply
			// comes back through HttpSucceed.
			if (!(resp instanceof SendAuth.Resp)) {
				finish();
				break;
			}
			String code = ((SendAuth.Resp) resp).code;
			MyApplication.getZenlaRiaWXapi().getAccessToken(code,WXEntryActivity.this);
			break;
		default:
			// The activity closes first, and the chosen screen is then sent HttpFail(0). A screen
			// is chosen only when its instance is set and the stored type matches its value, so a
			// cleared instance or an unknown type falls through to the toast.
			finish();
			if(LoginActivity.instance != null && ConfigManager.getInstance(this).loadString("weChat_login_type").equals("0")){
				LoginActivity.instance.HttpFail(0);
			}else if(WashDishesFund.instance != null && ConfigManager.getInstance(this).loadString("weChat_login_type").equals("1")){
				WashDishesFund.instance.HttpFail(0);
			}else if(MoneyIncome.instance != null && ConfigManager.getInstance(this).loadString("weChat_login_type").equals("2")){
				MoneyIncome.instance.HttpFail(0);
			}else{
				ToastUtils.showToast("调用微信出错了~");
			}
			break;
		}
	}

	@Override
	public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
		// Only request code 0 is handled; any other code is ignored and the activity stays open.
		switch (requestCode) {
		case 0:
			JSONObject obj;
			try {
				obj = new JSONObject(data);
				String accessToken = obj.getString("access_token");
				String refreshToken = obj.getString("refresh_token");
				String openId = obj.getString("openid");
				// All three values are saved before any screen is notified.
				ConfigManager.getInstance(this).putString("openid", openId);
				ConfigManager.getInstance(this).putString("access_token", accessToken);
				ConfigManager.getInstance(this).putString("refresh_token", refreshToken);
				if(LoginActivity.instance != null && ConfigManager.getInstance(this).loadString("weChat_login_type").equals("0")){
					LoginActivity.instance.getWxUserInfo();
				}else if(WashDishesFund.instance != null && ConfigManager.getInstance(this).loadString("weChat_login_type").equals("1")){
					WashDishesFund.instance.getWxUserInfo();
				}else if(MoneyIncome.instance != null && ConfigManager.getInstance(this).loadString("weChat_login_type").equals("2")){
					MoneyIncome.instance.getWxUserInfo();
				}else{
					ToastUtils.showToast("出错了~");
				}
				finish();
			} catch (Exception e) {
				ToastUtils.showToast("出错了~");
				finish();
			}
			break;
		}
	}

	@Override
	public void HttpFail(int requestCode) {
		ToastUtils.showToast("出错了~");
		finish();
	}
}
