/*
 * Shows the user's income and runs WeChat account binding as a chain of requests whose replies all
 * come back to HttpSucceed, sorted by request code. Tapping bind either starts a new WeChat
 * authorization or checks the stored access token (code 1). A bad token is refreshed (2), and a
 * good or refreshed token fetches the WeChat profile (3). The profile's fields are then posted to
 * bind the account (4). Tokens and openid live in ConfigManager, so later taps reuse them.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.ConfigManager;
import com.zenlaria.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收入
 */
public class MoneyIncome extends BaseAactivity implements View.OnClickListener, HttpCallback {

	/**
	 * Public and static, and set on each onCreate, so it points to the most recently created
	 * income screen.
	 */
	public static MoneyIncome instance;
	private TextView wxBindButton;
	private TextView titleView;
	private String income = "0";
	/**
	 * "1" means an account is already bound; for any other value the bind prompt is shown.
	 */
	private String isBindingWx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moneyincome);
		instance = this;
		context = this;
		loading = new LoadingDialog(this);
		income = getIntent().getStringExtra("income");
		isBindingWx = getIntent().getStringExtra("isBindingWX");
		titleView = (TextView) findViewById(R.id.toolbar_common_right_tv);
		wxBindButton = (TextView) findViewById(R.id.moneyIncome_btn_bingdingWx);
		titleView.setText("收入明细");
		// The isBindingWX extra must be present here.
		if (isBindingWx.equals("1")) {
			wxBindButton.setVisibility(View.INVISIBLE);
		} else {
			wxBindButton.setVisibility(View.VISIBLE);
		}
		SpannableStringBuilder builder = new SpannableStringBuilder("绑定微信帐号才可以提现，立即绑定");
		// Colours characters 12 to 16 of the 16-character prompt, its closing "立即绑定" phrase, in
		// the button yellow. With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the span's end also
		// takes the colour.
		builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorYellowBtn)), 12, 16, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		wxBindButton.setText(builder);
		titleView.setOnClickListener(this);
		wxBindButton.setOnClickListener(this);
		findViewById(R.id.moneyIncome_btn_withdrawdeposit).setOnClickListener(this);
		// Shows the income extra after a "￥" sign. A missing extra appears as "null", because
		// StringBuffer.append writes a null string that way.
		setText(R.id.moneyIncome_tv_income, new StringBuffer("￥").append(income).toString());
		initBckTitle("收入");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moneyIncome_btn_withdrawdeposit:
			Intent intent = new Intent(context, WithdrawDeposit.class);
			startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("type", "0"));
			openActivityAnim();
			break;
		case R.id.moneyIncome_btn_bingdingWx:
			if (MyApplication.getWXapi().isWXAppSupportAPI()) {
				// Stores "2" under weChat_login_type before any WeChat request goes out.
				ConfigManager.getInstance(context).putString("weChat_login_type", "2");
				loading.show();
				// Without a stored openid there is no token to check, so a new authorization with
				// scope snsapi_userinfo and state "666" is sent instead.
				if (ConfigManager.getInstance(context).loadString("openid") == null) {
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "666";
					MyApplication.getWXapi().sendReq(req);
				} else {
					MyApplication.getZenlaRiaWXapi().checkAccessToken(ConfigManager.getInstance(context).loadString("access_token"),
							ConfigManager.getInstance(context).loadString("openid"), this);
				}
			} else {
				ToastUtils.showToast("没有安装微信或者微信版本不支持");
			}
			break;
		case R.id.toolbar_common_right_tv:
			startActivity(new Intent(context , IncomeInfo.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			openActivityAnim();
			break;
		}
	}

	/**
	 * 获取用户信息
	 */
	public void getWxUserInfo() {
		// Sends request code 3. It reads the stored token and openid, so it works only after they
		// have been saved, as case 2 does.
		MyApplication.getZenlaRiaWXapi().getWeChatUserInfo(ConfigManager.getInstance(context).loadString("access_token"),
				ConfigManager.getInstance(context).loadString("openid"), this);
	}

	@Override
	public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
		switch (requestCode) {
		case 1:
			// 检查 access_token 是否有效
			try {
				JSONObject json = new JSONObject(data);
				// Only an errcode of "0" counts as a valid token. A reply without errcode makes
				// getString throw, and the empty catch then ends the chain.
				String errorString = json.getString("errcode");
				if (errorString.equals("0")) {
					getWxUserInfo();
				} else {
					MyApplication.getZenlaRiaWXapi().refreshAccessToken(ConfigManager.getInstance(context).loadString("refresh_token"), this);
				}
			} catch (Exception e) {
			}
			break;
		case 2:
			// 刷新 access_token
			try {
				JSONObject json = new JSONObject(data);
				// A reply without errcode carries a new token set. It is saved before the profile
				// request, so later token checks use the new values.
				if (json.isNull("errcode")) {
					String accessTokenStr = json.getString("access_token");
					String refreshTokenStr = json.getString("refresh_token");
					String openIDStr = json.getString("openid");
					ConfigManager.getInstance(this).putString("openid", openIDStr);
					ConfigManager.getInstance(this).putString("access_token", accessTokenStr);
					ConfigManager.getInstance(this).putString("refresh_token", refreshTokenStr);
					MyApplication.getZenlaRiaWXapi().getWeChatUserInfo(accessTokenStr, openIDStr, this);
				} else {
					// When the refresh fails, the code falls back to a full authorization.
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "666";
					MyApplication.getWXapi().sendReq(req);
				}
			} catch (Exception e) {
			}
			break;
		case 3:
			// 取得用户信息
			try {
				JSONObject json = new JSONObject(data);
				// Renames the WeChat profile fields to the keys bindWeChat sends; a missing field
				// throws and lands in the catch below.
				Map<String, String> param = new HashMap<String, String>();
				param.put("unionid", json.getString("unionid"));
				param.put("openId", json.getString("openid"));
				param.put("userIcon", json.getString("headimgurl"));
				param.put("userName", json.getString("nickname"));
				param.put("openType", "1");
				param.put("userSex", json.getString("sex"));
				MyApplication.getUserInfoApi().bindWeChat(param, this);
			} catch (Exception e) {
				// A profile without unionid (or another field) can't be bound: end the chain here.
				loading.dismiss();
				ToastUtils.showToast("微信登录失败了~");
			}
			break;
		case 4:
			// 绑定微信
			isBindingWx = "1";
			wxBindButton.setVisibility(View.INVISIBLE);
			loading.dismiss();
			ToastUtils.showToast("绑定微信成功~");
			break;
		}
	}

	@Override
	public void HttpFail(int requestCode) {
		// A failure at any step only closes the loading dialog, which ends the chain.
		loading.dismiss();
	}
}
