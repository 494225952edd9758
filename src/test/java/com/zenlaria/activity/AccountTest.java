/*
 * Walks through the account flows on the real screens: phone login, WeChat login, registration,
 * password recovery, binding and changing the phone, and logging out. Each flow types into
 * EditTexts, taps buttons and follows the activities the app starts with next, while waitFor lets
 * the backend's replies arrive. Results are checked in ConfigManager, which holds the session
 * (cookiesId) and the profile, and in toasts. SMS codes are read back from the backend with
 * smsCode, and WeChat's side is played by the WXApp flags and the WXEntryActivity the app opens.
 * The last tests check that bad input or a refused reply stores no session.
 */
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
		// Builds the screen directly rather than through next, so it works whether or not another
		// screen started it.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_et_phone, phone);
		type(login, R.id.login_et_pass, pass);
		tap(login, R.id.login_btn_login);
		return login;
	}

	/** Taps send code and waits for the stand-in to have sent it; returns the code. */
	private String sendCode(android.app.Activity a, int button, String phone) throws Exception {
		tap(a, button);
		// The code is sent asynchronously, and smsCode stays null until the backend has received
		// the request.
		waitFor(() -> backend.smsCode(phone) != null);
		return backend.smsCode(phone);
	}

	/** WeChat installed and answering code "c1" for one WeChat user; taps the WeChat button and runs WeChat's answer. */
	private LoginActivity weChatLogin() throws Exception {
		WXApp.install(true);
		WXApp.setAuthCode("c1");
		// Registers a WeChat user on the backend for auth code "c1", with openid "o1" and the
		// nickname the app later stores as userName.
		backend.weChatUser("c1", "o1", "u1", "微信饭友", backend.baseUrl() + "files/user.png", "2");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.login_btn_wx);
		// Building the entry activity delivers the "c1" answer, and the login screen finishes once
		// the backend has returned a session.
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
		// 666 is the result code the login screen returns to its caller on success.
		assertEquals(666, shadowOf(login).getResultCode());
		assertEquals("登录成功~", ShadowToast.getTextOfLatestToast());
		assertEquals("102", config().loadString("cookiesId"));
		assertEquals("吃货小李", config().loadString("userName"));
		assertEquals("13800000002", config().loadString("phone"));
		// The password is never stored, only the session and the profile; the push alias is set to
		// the user id.
		assertNull(config().loadString("pass"));
		assertEquals("102", JPushInterface.getAlias());
	}

	@Test
	public void e2LogInWithWeChat() throws Exception {
		weChatLogin();
		String id = config().loadString("cookiesId");
		// A WeChat user new to the backend gets a fresh id, different from both seed users.
		assertTrue(id != null && !id.equals("101") && !id.equals("102"));
		assertEquals("微信饭友", config().loadString("userName"));
		assertEquals("o1", config().loadString("openid"));
		assertEquals("登录成功~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void e3RegisterWithSmsCode() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.login_btn_help);
		// The help button opens a dialog in which item 1 leads to registration and item 0, used in
		// e4, leads to password recovery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		RegisterActivity reg = next(RegisterActivity.class);
		type(reg, R.id.register_et_phone, "13900000003");
		String code = sendCode(reg, R.id.register_btn_sendCode, "13900000003");
		type(reg, R.id.register_et_code, code);
		type(reg, R.id.register_et_pass, "abcdef");
		tap(reg, R.id.toolbar_common_right_tv);
		// The new user's name is built from the last four digits of the phone, so 13900000003
		// gives 0003; once that name appears, registration has finished.
		waitFor(() -> "饭友0003".equals(config().loadString("userName")));
		next(MainActivity.class);
		assertEquals("注册成功了~", ShadowToast.getTextOfLatestToast());
		assertNull(config().loadString("pass"));
		String id = config().loadString("cookiesId");
		// Dropping the session and logging in with the new password proves the account exists on
		// the backend under the same id.
		config().remove("cookiesId");
		waitFor(login("13900000003", "abcdef")::isFinishing);
		assertEquals(id, config().loadString("cookiesId"));
	}

	@Test
	public void e4RecoverThePassword() throws Exception {
		config().putString("phone", "13800000002");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.login_btn_help);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ForgetPass forget = next(ForgetPass.class);
		// The login screen passes the stored phone on, so the field is already filled in.
		assertEquals("13800000002", ((EditText) forget.findViewById(R.id.forgetPass_et_phone)).getText().toString());
		type(forget, R.id.forgetPass_et_code, sendCode(forget, R.id.forgetPass_btn_code, "13800000002"));
		tap(forget, R.id.toolbar_common_right_tv);
		SetNewPass set = next(SetNewPass.class);
		type(set, R.id.setNewPass_et_pass, "654321");
		type(set, R.id.setNewPass_et_passTwo, "654321");
		tap(set, R.id.toolbar_common_right_tv);
		waitFor(() -> "找回密码成功！".equals(ShadowToast.getTextOfLatestToast()));
		next(LoginActivity.class);
		// From here on, only the new password 654321 logs user 102 in.
		waitFor(login("13800000002", "654321")::isFinishing);
		assertEquals("102", config().loadString("cookiesId"));
	}

	@Test
	public void e5BindAPhoneToAWeChatAccount() throws Exception {
		weChatLogin();
		String id = config().loadString("cookiesId");
		// An empty userPhone extra marks a user with no phone, so the button opens BindingPhone
		// instead of ChangePhone.
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
				new Intent(app, SettingActivity.class).putExtra("userPhone", "")).setup().get();
		tap(setting, R.id.setting_btn_bindingPhone);
		BindingPhone bind = next(BindingPhone.class);
		type(bind, R.id.bindingPhone_et_phone, "13900000005");
		type(bind, R.id.bindingPhone_et_code, sendCode(bind, R.id.bindingPhone_btn_code, "13900000005"));
		type(bind, R.id.bindingPhone_et_pass, "abcdef");
		tap(bind, R.id.toolbar_common_right_tv);
		waitFor(() -> "13900000005".equals(config().loadString("phone")));
		assertEquals("绑定手机成功！", ShadowToast.getTextOfLatestToast());
		// After binding, the settings screen is started again with the new phone.
		assertEquals("13900000005", next(SettingActivity.class).getIntent().getStringExtra("userPhone"));
		config().remove("cookiesId");
		waitFor(login("13900000005", "abcdef")::isFinishing);
		assertEquals(id, config().loadString("cookiesId"));
	}

	@Test
	public void e6ChangeTheBoundPhone() throws Exception {
		loginAs("102");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
				new Intent(app, SettingActivity.class).putExtra("userPhone", "13800000002")).setup().get();
		tap(setting, R.id.setting_btn_bindingPhone);
		ChangePhone change = next(ChangePhone.class);
		type(change, R.id.changePhone_et_phone, "13800000002");
		type(change, R.id.changePhone_et_code, sendCode(change, R.id.changePhone_btn_sendCode, "13800000002"));
		tap(change, R.id.toolbar_common_right_tv);
		BindingPhone bind = next(BindingPhone.class);
		// Coming from ChangePhone, where the old phone was already verified, BindingPhone hides
		// its password row. The password stays 123456, as the login below shows.
		assertEquals(View.INVISIBLE, bind.findViewById(R.id.bindingPhone_layout_pass).getVisibility());
		type(bind, R.id.bindingPhone_et_phone, "13900000006");
		type(bind, R.id.bindingPhone_et_code, sendCode(bind, R.id.bindingPhone_btn_code, "13900000006"));
		tap(bind, R.id.toolbar_common_right_tv);
		waitFor(() -> "13900000006".equals(config().loadString("phone")));
		config().remove("cookiesId");
		waitFor(login("13900000006", "123456")::isFinishing);
		assertEquals("102", config().loadString("cookiesId"));
	}

	@Test
	public void e7LogOut() throws Exception {
		waitFor(login("13800000002", "123456")::isFinishing);
		config().putString("pushSetting", "1");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		tap(setting, R.id.setting_btn_exit);
		// Logging out removes the session, the profile and the push setting from ConfigManager.
		for (String key : new String[] { "cookiesId", "userName", "userIcon", "userStatus", "pass", "pushSetting" }) {
			assertNull(key, config().loadString(key));
		}
		// The mask checks only that CLEAR_TOP is set, whatever other flags the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next(MainActivity.class).getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertNull(MyApplication.getLoginBean().getCookiesId());
	}

	private static void toasts(String toast, android.app.Activity a, int button) {
		// Resets the toast record first, so the assertion sees the toast from this tap and not an
		// earlier one.
		ShadowToast.reset();
		tap(a, button);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void inputChecksToastAndSendNothing() throws Exception {
		// Ten digits, one short, fails the phone check before any request is sent.
		LoginActivity login = login("1380000000", "123456");
		assertEquals("请输入正确的手机号~", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_et_phone, "13800000002");
		type(login, R.id.login_et_pass, "12345");
		toasts("密码的长度不能低于6位~", login, R.id.login_btn_login);

		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.register_et_phone, "1390000000");
		toasts("请输入正确的手机号~", reg, R.id.register_btn_sendCode);
		type(reg, R.id.register_et_phone, "13900000003");
		// A 3-digit code is refused, while 4 digits pass that check, so the 5-character password
		// is what fails next.
		type(reg, R.id.register_et_code, "123");
		toasts("验证码不正确~", reg, R.id.toolbar_common_right_tv);
		type(reg, R.id.register_et_code, "1234");
		type(reg, R.id.register_et_pass, "abcde");
		toasts("密码不能低于6位~", reg, R.id.toolbar_common_right_tv);

		SetNewPass set = Robolectric.buildActivity(SetNewPass.class,
				new Intent(app, SetNewPass.class).putExtra("phone", "13800000002").putExtra("code", "1234")).setup().get();
		type(set, R.id.setNewPass_et_pass, "12345");
		// SetNewPass accepts 6 to 20 characters and then requires both fields to match.
		toasts("密码长度必须在6~20位之间", set, R.id.toolbar_common_right_tv);
		type(set, R.id.setNewPass_et_pass, "654321");
		type(set, R.id.setNewPass_et_passTwo, "654320");
		toasts("两次密码不一致！", set, R.id.toolbar_common_right_tv);

		BindingPhone bind = Robolectric.buildActivity(BindingPhone.class,
				new Intent(app, BindingPhone.class).putExtra("oldPhone", "13800000002").putExtra("oldCode", "1234")).setup().get();
		type(bind, R.id.bindingPhone_et_phone, "13800000002");
		// Binding the same number as oldPhone is refused before any code is sent.
		toasts("两次手机号不能一致~", bind, R.id.bindingPhone_btn_code);
		BindingPhone first = Robolectric.buildActivity(BindingPhone.class).setup().get();
		type(first, R.id.bindingPhone_et_phone, "13900000005");
		type(first, R.id.bindingPhone_et_code, "1234");
		type(first, R.id.bindingPhone_et_pass, "abcde");
		toasts("密码长度不能低于6位~", first, R.id.toolbar_common_right_tv);

		// Gives any stray request 300 ms to reach the backend before checking that no code went
		// out and no session was stored.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		assertNull(backend.smsCode("13800000002"));
		assertNull(config().loadString("cookiesId"));
		assertTrue(!login.isFinishing() && !set.isFinishing());
	}

	@Test
	public void refusedLoginOrRegistrationStoresNoSession() throws Exception {
		LoginActivity login = login("13800000002", "654321");
		// Once the loading dialog closes, the backend's refusal has arrived.
		waitFor(() -> !login.loading.isShowing());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(!login.isFinishing());

		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.register_et_phone, "13900000003");
		String code = sendCode(reg, R.id.register_btn_sendCode, "13900000003");
		// Whatever code was sent, this picks a different one, so the backend must refuse it.
		type(reg, R.id.register_et_code, code.equals("0000") ? "0001" : "0000");
		type(reg, R.id.register_et_pass, "abcdef");
		tap(reg, R.id.toolbar_common_right_tv);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(config().loadString("cookiesId"));
		assertNull(config().loadString("userName"));
	}

	@Test
	public void weChatAbsentOrCancelledLeavesTheUserOut() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.login_btn_wx);
		assertEquals("没有安装微信或者微信版本不支持", ShadowToast.getTextOfLatestToast());
		WXApp.install(true);
		tap(login, R.id.login_btn_wx);
		// WeChat is installed but no auth code is set, so the entry activity finishes without an
		// answer, the loading dialog closes and the user stays logged out.
		assertTrue(login.loading.isShowing());
		assertTrue(next(WXEntryActivity.class).isFinishing());
		assertTrue(!login.loading.isShowing() && !login.isFinishing());
		assertNull(config().loadString("cookiesId"));
	}

	@Test
	public void storedWeChatTokenIsCheckedThenRefreshedWhenExpired() throws Exception {
		weChatLogin();
		String id = config().loadString("cookiesId"), token = config().loadString("access_token");
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(again, R.id.login_btn_wx);
		waitFor(again::isFinishing);
		// A stored token that is still valid is reused, so the second login leaves access_token
		// unchanged.
		assertEquals(token, config().loadString("access_token"));
		// 7201 s is one second past two hours. It moves the backend clock past the stored token's
		// lifetime, so the next WeChat login has to refresh the token.
		backend.shiftClock(7201);
		// With the session removed, only the WeChat login can store cookiesId again, so finding
		// the same id proves the refreshed token led to the same user.
		config().remove("cookiesId");
		LoginActivity expired = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(expired, R.id.login_btn_wx);
		waitFor(expired::isFinishing);
		assertTrue(!token.equals(config().loadString("access_token")));
		assertEquals(id, config().loadString("cookiesId"));
	}
}
