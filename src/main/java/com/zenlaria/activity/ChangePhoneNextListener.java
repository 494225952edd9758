package com.zenlaria.activity;

import android.content.Intent;
import android.view.View;

import com.zenlaria.utils.ToastUtils;

/**
 * Advances to BindingPhone after local checks only: 11-character phone, 4-character code.
 */
final class ChangePhoneNextListener implements View.OnClickListener {

	final ChangePhone phone;
	
	ChangePhoneNextListener(ChangePhone phone) {
		this.phone = phone;
	}
	
	@Override
	public void onClick(View v) {
		if (phone.phoneInput.getText().length() != 11) {
			ToastUtils.showToast("请输入正确的手机号~");
			return;
		}
		if (phone.codeInput.getText().length() != 4) {
			ToastUtils.showToast("验证码不正确~");
			return;
		}
		// The phone and code are passed on as oldPhone/oldCode, which BindingPhone sends as
		// changePhone/changeCode.
		phone.startActivity(new Intent(phone.context, BindingPhone.class).putExtra("oldPhone", phone.phoneInput.getText().toString()).putExtra("oldCode", phone.codeInput.getText().toString()));
		// This screen is finished so that Back does not return to it.
		phone.finish();
		phone.openActivityAnim();
	}

}
