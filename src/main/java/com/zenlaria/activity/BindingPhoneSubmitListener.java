/*
 * Checks the binding form and posts it to bindingPhone.asp. It runs in one of two modes. Without a
 * non-empty oldCode and an oldPhone, it is a plain binding that also sends a new password. With
 * both present, it sends changeCode and changePhone instead of a password. Each failed check shows
 * a toast and sends nothing.
 */
package com.zenlaria.activity;

import android.view.View;

import com.zenlaria.okhttp.HttpRequest;
import com.zenlaria.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

final class BindingPhoneSubmitListener implements View.OnClickListener {
	
	final BindingPhone activity;

	BindingPhoneSubmitListener(BindingPhone activity) {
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
		// This uses the same condition as the mode choice below, so the six-character password
		// minimum applies only when newPass is sent. An empty oldCode counts as absent even when
		// oldPhone is set.
		if ((activity.oldCode == null || activity.oldCode.equals("") || activity.oldPhone == null) && activity.passwordInput.getText().length() < 6) {
			ToastUtils.showToast("密码长度不能低于6位~");
			return;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		if (activity.oldCode == null || activity.oldCode.equals("") || activity.oldPhone == null) {
			map.put("newPass", activity.passwordInput.getText().toString());
		} else {
			map.put("changeCode", activity.oldCode);
			map.put("changePhone", activity.oldPhone);
		}
		// Both modes send the new code and phone.
		map.put("code", activity.codeInput.getText().toString());
		map.put("phone", activity.phoneInput.getText().toString());
		
		activity.loading.show();
		MyApplication.getUserInfoApi();
		// Request type 1 is used, and activity receives the response.
		HttpRequest.request("bindingPhone.asp", 1, activity, map);
	}

}
