/*
 * Requests a registration code. A phone number that is not exactly 11 characters gets a toast.
 * Otherwise the button countdown starts, the loading dialog shows, and UserApi sends a code for
 * the number with RegisterActivity as the callback.
 */
package com.zenlaria.activity;

import com.zenlaria.api.UserApi;
import com.zenlaria.utils.ToastUtils;
import com.zenlaria.utils.VerificationCodeButton;

final class RegisterCodeRequestListener implements
		VerificationCodeButton.OnSendCodeListener {
	final RegisterActivity registerActivity;

	RegisterCodeRequestListener(RegisterActivity registerActivity) {
		this.registerActivity = registerActivity;
	}

	@Override
	public final void onSendCode() {
		if (registerActivity.phoneEt.getText().length() != 11) {
			ToastUtils.showToast("请输入正确的手机号~");
		} else {
			registerActivity.sendCodeBtn.startCountdown();
			registerActivity.loading.show();
			MyApplication.getUserInfoApi();
			UserApi.sendCode(0, registerActivity.phoneEt.getText()
					.toString(), "1", registerActivity);
		}
	}
}
