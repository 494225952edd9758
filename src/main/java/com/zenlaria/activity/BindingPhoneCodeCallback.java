/*
 * Validates the phone number before asking the server for a verification code on the binding
 * screen. An input whose length is not 11, or one equal to oldPhone, gets a toast and no request.
 * For an accepted input, the countdown starts and the loading dialog shows before UserApi.sendCode
 * runs.
 */
package com.zenlaria.activity;

import com.zenlaria.api.UserApi;
import com.zenlaria.utils.ToastUtils;
import com.zenlaria.utils.VerificationCodeButton;

final class BindingPhoneCodeCallback implements VerificationCodeButton.OnSendCodeListener {

	final BindingPhone activity;
	
	BindingPhoneCodeCallback(BindingPhone activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSendCode() {
		if (activity.phoneInput.getText().length() != 11) {
			ToastUtils.showToast("请输入正确的手机号~");
			return;
		}
		
		// When oldPhone is null there is no earlier number to compare, so only the length check
		// applies.
		if (activity.oldPhone != null && activity.phoneInput.getText().toString().equals(activity.oldPhone)) {
			ToastUtils.showToast("两次手机号不能一致~");
			return;
		}
		
		activity.codeButton.startCountdown();
		activity.loading.show();
		MyApplication.getUserInfoApi();
		// The "3" type differs from the "5" that ChangePhone sends; activity receives the reply.
		UserApi.sendCode(0, activity.phoneInput.getText().toString(), "3", activity);
	}

}
