/*
 * Fund screen that fetches balances to show the withdrawable and already-withdrawn amounts, and
 * links to a detail list and to the withdrawal screen. When the account is not bound, it drives a
 * WeChat binding chain through HttpSucceed. Code 1 reads a token check, code 2 reads new tokens,
 * code 3 reads the WeChat profile and sends the bind request, and code 4 marks the account bound.
 * A stored openid decides whether the chain starts with a token check or with a fresh WeChat
 * authorization request. isBindingWx, taken from the launching intent and updated on success,
 * controls whether the bind prompt is visible.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.utils.ConfigManager;
import com.zenlaria.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WashDishesFund extends BaseAactivity implements View.OnClickListener,HttpCallback {
	public static WashDishesFund instance;
	
	private TextView rightTitleText;
	private Button submitButton;
	private TextView bindWxText;
	private String isBindingWx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_washdishesfund);
		instance = this;
		context = this;
		loading = new LoadingDialog(this);
		// The intent must carry this extra; if it is missing, the equals call below throws
		// NullPointerException.
		isBindingWx = getIntent().getStringExtra("isBindingWX");
		
		rightTitleText = (TextView) findViewById(R.id.toolbar_common_right_tv);
		submitButton = (Button) findViewById(R.id.washDishesFund_btn);
		bindWxText = (TextView) findViewById(R.id.washDishesFund_btn_bingdingWx);
		rightTitleText.setText("票根详情");
		
		if (isBindingWx.equals("1")) {
			bindWxText.setVisibility(View.INVISIBLE);
		} else {
			bindWxText.setVisibility(View.VISIBLE);
		}
		
		SpannableStringBuilder builder = new SpannableStringBuilder(
				"绑定微信帐号才可以提现，立即绑定");
		ForegroundColorSpan yellowSpan = new ForegroundColorSpan(
				context.getResources().getColor(R.color.colorYellowBtn));
		// Colors characters 12 to 15, the last four of the 16-character prompt.
		// EXCLUSIVE_INCLUSIVE makes text inserted at the span's end take the color too.
		builder.setSpan(yellowSpan, 12, 16, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		bindWxText.setText(builder);
		
		loading.show();
		MyApplication.getMasterApi();
		// Request code 0 loads the two balances that case 0 displays.
		HttpClient2.request("washDishesFund.asp", 0, this);

		rightTitleText.setOnClickListener(this);
		bindWxText.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		initBckTitle("洗碗基金");
	}

	@Override
	public void onClick(View source) {
		switch (source.getId()) {
		case R.id.toolbar_common_right_tv:
			Start_Activity(context, BonusList.class);
			break;
		// type "1" tells WithdrawDeposit to show the fund balance in its hint.
		case R.id.washDishesFund_btn:
				startActivity(new Intent(context, WithdrawDeposit.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(
								"type", "1"));
				openActivityAnim();
			break;
		case R.id.washDishesFund_btn_bingdingWx:
			// Works only when WeChat is installed and supports the API. It stores
			// weChat_login_type as "1" and shows the loading dialog before taking either path.
			if (MyApplication.getWXapi().isWXAppSupportAPI()) {
				ConfigManager.getInstance(context).putString(
						"weChat_login_type", "1");
				loading.show();
				// With no saved openid, asks WeChat for user-info authorization. Otherwise it
				// checks the saved access token together with the saved openid.
				if (ConfigManager.getInstance(context).loadString("openid") == null) {
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "666";
					MyApplication.getWXapi().sendReq(req);
				} else {
					MyApplication.getZenlaRiaWXapi().checkAccessToken(ConfigManager.getInstance(context).loadString("access_token"),
							ConfigManager.getInstance(context).loadString("openid"),this);
				}

			} else {
				ToastUtils.showToast("没有安装微信或者微信版本不支持");
			}

			break;

		default:
			break;
		}
	}

	@Override
	public <T> void HttpSucceed(int requestCode, final String data, T bean,
			final String body) {
		JSONObject json ;
		switch (requestCode) {
		// If a field is missing, the earlier texts stay unchanged. The button reads 提现 only after
		// both amounts have been set.
		case 0:
			try {
				json = new JSONObject(data);
				setText(R.id.washDishesFund_tv_canPrice,
						new StringBuffer("￥").append(json.getString("canPrice")).toString());
				setText(R.id.washDishesFund_tv_endPrice,
						new StringBuffer("已提现￥").append(json.getString("endPrice")).toString());
				submitButton.setText("提现");
			} catch (Exception e) {
			}
			loading.dismiss();
			break;

		case 1:
			try {
				json = new JSONObject(data);
				// errcode "0" means the saved token passed the check, so the profile is fetched.
				// Any other code tries a refresh with the saved refresh token.
				if (json.getString("errcode").equals("0")) {
					getWxUserInfo();
				} else {
					MyApplication.getZenlaRiaWXapi().refreshAccessToken(
							ConfigManager.getInstance(context).loadString("refresh_token"),this);
				}
			} catch (Exception e) {
			}
			break;
		case 2:
			try {
				json = new JSONObject(data);
				// A reply without errcode carries new tokens. All three are saved over the old
				// ones before the profile is fetched. An error reply starts over with a fresh
				// authorization request.
				if (json.isNull("errcode")) {
					String access_token = json.getString("access_token");
					String refresh_token = json.getString("refresh_token");
					String openid = json.getString("openid");
					ConfigManager.getInstance(this).putString("openid", openid);
					ConfigManager.getInstance(this).putString("access_token", access_token);
					ConfigManager.getInstance(this).putString("refresh_token", refresh_token);
					MyApplication.getZenlaRiaWXapi().getWeChatUserInfo(access_token,openid,this);
				} else {
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "666";
					MyApplication.getWXapi().sendReq(req);
				}
			} catch (Exception e) {
			}

			break;
		case 3:
			try {
				JSONObject userInfo = new JSONObject(data);
				// Maps WeChat's headimgurl, nickname and sex onto the server's userIcon, userName
				// and userSex fields, along with unionid and openid.
				Map<String, String> param = new HashMap<String, String>();
				param.put("unionid", userInfo.getString("unionid"));
				param.put("openId", userInfo.getString("openid"));
				param.put("userIcon", userInfo.getString("headimgurl"));
				param.put("userName", userInfo.getString("nickname"));
				param.put("openType", "1");
				param.put("userSex", userInfo.getString("sex"));
				MyApplication.getUserInfoApi().bindWeChat(param, this);
			} catch (Exception e) {
				// A profile without unionid (or another field) can't be bound: end the chain here.
				loading.dismiss();
				ToastUtils.showToast("微信登录失败了~");
			}
			break;
		case 4:
			// Updating the field and hiding the prompt brings the screen up to date without
			// reloading it.
			isBindingWx = "1";
			bindWxText.setVisibility(View.INVISIBLE);
			loading.dismiss();
			ToastUtils.showToast("绑定微信成功~");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Uses the saved access token and openid; the profile reply returns through HttpSucceed.
	 */
	public void getWxUserInfo() {
		MyApplication.getZenlaRiaWXapi().getWeChatUserInfo(ConfigManager.getInstance(context).loadString("access_token"),
				ConfigManager.getInstance(context).loadString("openid"),this);
	}

	@Override
	public void HttpFail(int requestCode) {
		// Dismisses the dialog for every request code, which ends whichever chain step failed.
		loading.dismiss();
	}

}
