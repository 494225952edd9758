/*
 * Checks an 11-character phone and a 4-character code locally. It then opens BindingPhone with
 * them as the extras oldPhone and oldCode. The code is not sent to the server here.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.view.View;

import com.zenlaria.utils.ToastUtils;

final class ChangePhoneNextListener implements View.OnClickListener {

	final ChangePhone activity;
	
	ChangePhoneNextListener(ChangePhone activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.phoneInput.getText().length() != 11) {
			ToastUtils.showToast("请输入正确的手机号~");
			return;
		}
		if (activity.codeInput.getText().length() != 4) {
			ToastUtils.showToast("验证码不正确~");
			return;
		}
		activity.startActivity(new Intent(activity.context, BindingPhone.class).putExtra("oldPhone", activity.phoneInput.getText().toString()).putExtra("oldCode", activity.codeInput.getText().toString()));
		// Finishing after the start removes ChangePhone from the back stack, so back does not
		// return to it.
		activity.finish();
		activity.openActivityAnim();
	}

}
