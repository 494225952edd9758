package com.zenlaria.activity;

import com.zenlaria.api.UserApi;
import com.zenlaria.utils.ToastUtils;
import com.zenlaria.utils.VerificationCodeButton;

/**
 * Runs before a bind code is requested. Only the phone's length is checked, and the request is
 * refused when the number equals oldPhone.
 */
final class BindingPhoneCodeCallback implements VerificationCodeButton.OnSendCodeListener {

	final BindingPhone phone;
	
	BindingPhoneCodeCallback(BindingPhone phone) {
		this.phone = phone;
	}
	
	@Override
	public void onSendCode() {
		if (phone.phoneInput.getText().length() != 11) {
			ToastUtils.showToast("请输入正确的手机号~");
			return;
		}
		
		if (phone.oldPhone != null && phone.phoneInput.getText().toString().equals(phone.oldPhone)) {
			ToastUtils.showToast("两次手机号不能一致~");
			return;
		}
		
		// The countdown starts before the request is sent, so the button stays locked even if
		// sending fails.
		phone.codeButton.startCountdown();
		phone.loading.show();
		MyApplication.getUserInfoApi();
		// The "3" type differs from the "5" that ChangePhone sends; phone receives the reply.
		UserApi.sendCode(0, phone.phoneInput.getText().toString(), "3", phone);
	}

}
