/*
 * Posts a new password for the reset flow once it is at least 6 characters and matches the
 * confirmation field.
 */
package com.zenlaria.activity;

import android.view.View;

import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

final class SetNewPassSubmitClickListener implements
		View.OnClickListener {
	final SetNewPass setNewPass;

	SetNewPassSubmitClickListener(SetNewPass setNewPass) {
		this.setNewPass = setNewPass;
	}

	@Override
	public final void onClick(View v) {
		if (setNewPass.passEt.getText().length() < 6) {
			ToastUtils.showToast("密码长度必须在6~20位之间");
		} else if (!setNewPass.passEt.getText().toString().equals(
				setNewPass.passTwoEt.getText().toString())) {
			ToastUtils.showToast("两次密码不一致！");
		} else {
			setNewPass.loading.show();
			MyApplication.getUserInfoApi();
			// phone and code are held by SetNewPass, which ForgetPassNextClickListener starts with
			// those values as extras. Together with the new password they are posted to
			// forgetPass.asp.
			String phone = setNewPass.phone;
			String code = setNewPass.code;
			String newPass = setNewPass.passEt.getText().toString();
			Map<String, String> args = new HashMap<String, String>();
			args.put("phone", phone);
			args.put("code", code);
			args.put("newPass", newPass);
			HttpClient2.request("forgetPass.asp", 0, setNewPass, args);
		}
	}
}
