package com.zenlaria.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.utils.ConfigManager;
import com.zenlaria.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseAactivity implements View.OnClickListener, HttpCallback {
	/** 密码编辑框 */
	private EditText passwordEdit;
	/** 输入手机号码编辑框 */
	private EditText phoneEdit;
	/** 微信登陆信息 */
	private IWXAPI wxApi;
	public static LoginActivity		instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context = this;
		loading = new LoadingDialog(LoginActivity.this);
		instance = this;
		// 初始化控件
		passwordEdit = (EditText) findViewById(R.id.login_et_pass);
		phoneEdit = (EditText) findViewById(R.id.login_et_phone);
		
		findViewById(R.id.login_btn_help).setOnClickListener(this);
		findViewById(R.id.login_btn_wx).setOnClickListener(this);
		findViewById(R.id.login_btn_login).setOnClickListener(this);
		
		wxApi = MyApplication.getWXapi();
		
		initBckTitle("登录");
	}
	
	/**
	 * 控件点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_help:
			// 弹出选择对话框，选择用户注册还是找回密码
			new AlertDialog.Builder(LoginActivity.this).setItems(new String[] { "忘记了密码", "新用户注册" }, new LoginDialogClickListener(this)).show();
			break;
		case R.id.login_btn_wx:
			// 判断是否已安装微信客户端或者是否支持api
			if (wxApi.isWXAppSupportAPI()) {
				ConfigManager.getInstance(context).putString("weChat_login_type", "0");
				loading.show();
				if (ConfigManager.getInstance(context).loadString("openid") == null) {
					final SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "666";
					wxApi.sendReq(req);
				}else {
					// 已有授权，检验access_token
					MyApplication.getZenlaRiaWXapi().checkAccessToken(
							ConfigManager.getInstance(context).loadString("access_token"), ConfigManager.getInstance(context).loadString("openid"),
							this);
				}
			} else {
				ToastUtils.showToast("没有安装微信或者微信版本不支持");
			}
			break;
		case R.id.login_btn_login:
			if (phoneEdit.getText().length() != 11) {
				// 如果手机号码不是11位，则提示用户
				ToastUtils.showToast("请输入正确的手机号~");
			} else if (passwordEdit.getText().length() < 6) {
				// 如果密码少于6位，则提示用户
				ToastUtils.showToast("密码的长度不能低于6位~");
			} else {
				loading.show();
				// 获取手机和密码
				MyApplication.getUserInfoApi();
				String phone = phoneEdit.getText().toString();
				String pass = passwordEdit.getText().toString();
				Map<String, String> map = new HashMap<String, String>();
				map.put("phone", phone);
				map.put("pass", pass);
				HttpClient2.requestWithParams("login.asp", 0, this, map);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	public void getWxUserInfo() {
		MyApplication.getZenlaRiaWXapi().getWeChatUserInfo(
				ConfigManager.getInstance(context).loadString("access_token"),
				ConfigManager.getInstance(context).loadString("openid"), this);
	}

	@Override
	public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
		switch (requestCode) {
		case 0:
			// 保存手机号码（密码不保存）
			ConfigManager.getInstance(context).putString("phone", phoneEdit.getText().toString());
			saveUserInfo(body);// 保存用户信息
			break;
		case 1:
			try {// 检验access_token是否过期
				JSONObject jsonObject = new JSONObject(data);
				String errcode = jsonObject.getString("errcode");
				if (errcode.equals("0")) {
					getWxUserInfo();
				} else {// 用refresh_token刷新access_token
					MyApplication.getZenlaRiaWXapi().refreshAccessToken(ConfigManager.getInstance(context).loadString("refresh_token"), LoginActivity.this);
				}
			} catch (Exception e) {
			}
			break;
		case 2:
			try {// 刷新acess_token是否失效
				JSONObject jsonObject = new JSONObject(data);
				if (jsonObject.isNull("errcode")) {
					// 如果refresh_token没有失效，则再次获取用户信息
					String accesstoken = jsonObject.getString("access_token");
					String refresh_token = jsonObject.getString("refresh_token");
					String openId = jsonObject.getString("openid");
					ConfigManager.getInstance(this).putString("openid", openId);
					ConfigManager.getInstance(this).putString("access_token", accesstoken);
					ConfigManager.getInstance(this).putString("refresh_token", refresh_token);
					MyApplication.getZenlaRiaWXapi().getWeChatUserInfo(accesstoken, openId, LoginActivity.this);
				} else {
					// 重新授权
					final SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "666";
					wxApi.sendReq(req);
				}
			} catch (Exception e) {
			}
			break;
		case 3:
			// 用微信用户信息进行第三方登录
			try {
				JSONObject jsonObject = new JSONObject(data);
				Map<String, String> map = new HashMap<String, String>();
				map.put("unionid", jsonObject.getString("unionid"));
				map.put("openId", jsonObject.getString("openid"));
				map.put("userIcon", jsonObject.getString("headimgurl"));
				map.put("userName", jsonObject.getString("nickname"));
				map.put("openType", "1");// 1为微信
				map.put("userSex", jsonObject.getString("sex"));
				MyApplication.getUserInfoApi();
				HttpClient2.requestWithParams("threeLogin.asp", 4, this, map);
			} catch (Exception e) {
			}
			break;
		case 4:
			saveUserInfo(body);
			break;
		default:
			break;
		}
	}

	@Override
	public void HttpFail(int requestCode) {
		loading.dismiss();
	}
	/** 保存用户信息,返回上一个界面 */
	private void saveUserInfo(String s) {
		try {
			JSONObject jb = new JSONObject(s);
			// 保存用户信息并注册推送别名
			ConfigManager.getInstance(context).putString("userName", jb.getString("userName"));
			ConfigManager.getInstance(context).putString("userIcon", jb.getString("userIcon"));
			ConfigManager.getInstance(context).putString("userStatus", jb.getString("userStatus"));
			ConfigManager.getInstance(context).putString("cookiesId", jb.getString("cookiesId"));
			JPushInterface.setAlias(context, jb.getString("cookiesId"), new LoginTagAliasCallback(LoginActivity.this));
		} catch (Exception e) {
		}
		ToastUtils.showToast("登录成功~");
		loading.dismiss();
		// 将成功的值传给上个activity
		LoginActivity.this.setResult(666);
		finish();
		closeActivityAnim();
	}
}
