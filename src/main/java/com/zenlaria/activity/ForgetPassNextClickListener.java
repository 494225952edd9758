/*
 * Moves from the reset-code screen to SetNewPass once the phone is 11 characters and the code is
 * 4, passing both as the "phone" and "code" extras.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.view.View;

import com.zenlaria.utils.ToastUtils;

final class ForgetPassNextClickListener implements
		View.OnClickListener {
	final ForgetPass forgetPass;

	ForgetPassNextClickListener(ForgetPass forgetPass) {
		this.forgetPass = forgetPass;
	}

	@Override
	public final void onClick(View v) {
		if (forgetPass.phoneEdit.getText().length() != 11) {
			ToastUtils.showToast("请输入正确的手机号~");
		} else if (forgetPass.codeEdit.getText().length() != 4) {
			ToastUtils.showToast("验证码不正确~");
		} else {
			Intent intent = new Intent(forgetPass.context,
					SetNewPass.class);
			intent.putExtra("phone", forgetPass.phoneEdit.getText()
					.toString());
			intent.putExtra("code", forgetPass.codeEdit.getText()
					.toString());
			forgetPass.startActivity(intent);
			// Finishing here removes this screen from the back stack, so pressing back on
			// SetNewPass does not return to it.
			forgetPass.finish();
			forgetPass.openActivityAnim();
		}
	}
}
