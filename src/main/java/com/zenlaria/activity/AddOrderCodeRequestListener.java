/*
 * Handles the send-code button on the order screen. A phone number that is not exactly 11
 * characters gets a toast. Otherwise the loading dialog shows, UserApi is asked to send a code
 * with AddOrder as the callback, and the button countdown starts.
 */
package com.zenlaria.activity;

import com.zenlaria.api.UserApi;
import com.zenlaria.utils.ToastUtils;
import com.zenlaria.utils.VerificationCodeButton;

final class AddOrderCodeRequestListener implements
		VerificationCodeButton.OnSendCodeListener {
	final AddOrder addOrder;

	AddOrderCodeRequestListener(AddOrder addOrder) {
		this.addOrder = addOrder;
	}

	@Override
	public final void onSendCode() {
		if (addOrder.phoneInput.getText().length() != 11) {
			ToastUtils.showToast("情输入正确的手机号~");
		} else {
			addOrder.loading.show();
			MyApplication.getUserInfoApi();
			UserApi.sendCode(1,
					addOrder.phoneInput.getText().toString(), "4",
					addOrder);
			addOrder.codeButton.startCountdown();
		}
	}
}
