/*
 * Validates the registration form and posts it. Checks run in order: phone exactly 11 characters,
 * code exactly 4, password at least 6. The first failure shows its toast and stops.
 */
package com.zenlaria.activity;

import android.view.View;

import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

final class RegisterSubmitClickListener implements View.OnClickListener {
	final RegisterActivity registerActivity;

	RegisterSubmitClickListener(RegisterActivity registerActivity) {
		this.registerActivity = registerActivity;
	}

	@Override
	public final void onClick(View v) {
		if (registerActivity.phoneEt.getText().length() != 11)
			ToastUtils.showToast("请输入正确的手机号~");
		else if (registerActivity.codeEt.getText().length() != 4)
			ToastUtils.showToast("验证码不正确~");
		else if (registerActivity.passEt.getText().length() < 6)
			ToastUtils.showToast("密码不能低于6位~");
		else {
			// After all checks pass, phone, code and password go to regUser.asp with
			// RegisterActivity as the callback. The loading dialog is shown before the request
			// starts.
			registerActivity.loading.show();
			MyApplication.getUserInfoApi();
			String phone = registerActivity.phoneEt.getText().toString();
			String code = registerActivity.codeEt.getText().toString();
			String pass = registerActivity.passEt.getText().toString();
			Map<String, String> args = new HashMap<String, String>();
			args.put("phone", phone);
			args.put("code", code);
			args.put("pass", pass);
			HttpClient2.request("regUser.asp", 1, registerActivity, args);
		}
	}
}
