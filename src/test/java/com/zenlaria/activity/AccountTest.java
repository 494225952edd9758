package com.zenlaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.sdk.openapi.WXApp;
import com.zenlaria.AppTest;
import com.zenlaria.jincan.R;
import com.zenlaria.jincan.wxapi.WXEntryActivity;
import com.zenlaria.utils.ConfigManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs E1–E7: log in (phone, WeChat), register, recover the password, bind and change the phone, log out. */
public class AccountTest extends AppTest {

	private ConfigManager config() {
		return ConfigManager.getInstance(app);
	}

	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void tap(android.app.Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Types phone and password into the login screen and taps log in. */
	private LoginActivity login(String phone, String pass) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_et_phone, phone);
		type(login, R.id.login_et_pass, pass);
		tap(login, R.id.login_btn_login);
		return login;
	}

	/** Taps send code and waits for the stand-in to have sent it; returns the code. */
	private String sendCode(android.app.Activity a, int button, String phone) throws Exception {
		tap(a, button);
		waitFor(() -> backend.smsCode(phone) != null);
		return backend.smsCode(phone);
	}

	/** WeChat installed and answering code "c1" for one WeChat user; taps the WeChat button and runs WeChat's answer. */
	private LoginActivity weChatLogin() throws Exception {
		WXApp.install(true);
		WXApp.setAuthCode("c1");
		backend.weChatUser("c1", "o1", "u1", "微信饭友", backend.baseUrl() + "files/user.png", "2");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.login_btn_wx);
		next(WXEntryActivity.class);
		waitFor(login::isFinishing);
		return login;
	}

	@Test
	public void e1LogInWithPhoneFromTheMeTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main, R.id.main_btn_myInfo);
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.login_et_phone, "13800000002");
		type(login, R.id.login_et_pass, "123456");
		tap(login, R.id.login_btn_login);
		waitFor(login::isFinishing);
		assertEquals(666, shadowOf(login).getResultCode());
		assertEquals("登录成功~", ShadowToast.getTextOfLatestToast());
		assertEquals("102", config().loadString("cookiesId"));
		assertEquals("吃货小李", config().loadString("userName"));
		assertEquals("13800000002", config().loadString("phone"));
		assertEquals("102", JPushInterface.getAlias());
	}

	@Test
	public void e2LogInWithWeChat() throws Exception {
		weChatLogin();
		String id = config().loadString("cookiesId");
		assertTrue(id != null && !id.equals("101") && !id.equals("102"));
		assertEquals("微信饭友", config().loadString("userName"));
		assertEquals("o1", config().loadString("openid"));
		assertEquals("登录成功~", ShadowToast.getTextOfLatestToast());
	}
}
