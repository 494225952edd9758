/*
 * Requests a password-reset code. A phone number that is not exactly 11 characters gets a toast.
 * Otherwise the button countdown starts, the loading dialog shows, and UserApi sends a code with
 * ForgetPass as the callback.
 */
package com.zenlaria.activity;

import com.zenlaria.api.UserApi;
import com.zenlaria.utils.ToastUtils;
import com.zenlaria.utils.VerificationCodeButton;

final class ForgetPassCodeRequestListener implements
		VerificationCodeButton.OnSendCodeListener {
	final ForgetPass forgetPass;

	ForgetPassCodeRequestListener(ForgetPass forgetPass) {
		this.forgetPass = forgetPass;
	}

	@Override
	public final void onSendCode() {
		if (forgetPass.phoneEdit.getText().length() != 11) {
			ToastUtils.showToast("请输入正确的手机号~");
		} else {
			forgetPass.codeButton.startCountdown();
			forgetPass.loading.show();
			MyApplication.getUserInfoApi();
			UserApi.sendCode(0, forgetPass.phoneEdit.getText().toString(),
					"2", forgetPass);
		}
	}
}
