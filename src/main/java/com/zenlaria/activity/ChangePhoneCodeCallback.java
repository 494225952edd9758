/*
 * Requests a verification code for the entered number on the change-phone screen. Only an
 * 11-character input passes. The countdown and loading dialog start before the request, and the
 * reply goes to the activity.
 */
package com.zenlaria.activity;

import com.zenlaria.api.UserApi;
import com.zenlaria.utils.ToastUtils;
import com.zenlaria.utils.VerificationCodeButton;

final class ChangePhoneCodeCallback implements VerificationCodeButton.OnSendCodeListener {

	final ChangePhone activity;
	
	ChangePhoneCodeCallback(ChangePhone activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSendCode() {
		if (activity.phoneInput.getText().length() != 11) {
			ToastUtils.showToast("请输入正确的手机号~");
			return;
		}
		activity.sendCodeButton.startCountdown();
		activity.loading.show();
		MyApplication.getUserInfoApi();
		UserApi.sendCode(0, activity.phoneInput.getText().toString(), "5", activity);
	}

}
