package com.zenlaria.activity;

import android.view.View;

import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.utils.NetworkUtils;
import com.zenlaria.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

final class WithdrawDepositSubmitClickListener implements
		View.OnClickListener {
	final WithdrawDeposit withdrawDeposit;

	WithdrawDepositSubmitClickListener(
			WithdrawDeposit withdrawDeposit) {
		this.withdrawDeposit = withdrawDeposit;
	}

	@Override
	public final void onClick(View v) {
		// The amount must be a whole number of at least 1, so "" and "0" are rejected. It is
		// checked as text, so a number of any length can't overflow.
		if (withdrawDeposit.priceEdit.getText().toString().matches("\\d*[1-9]\\d*")) {
			withdrawDeposit.loading.show();
			MyApplication.getMasterApi();
			// type comes from the activity; price is sent exactly as typed, along with the device
			// IP.
			String type = withdrawDeposit.type;
			String price = withdrawDeposit.priceEdit.getText()
					.toString();
			String ip = NetworkUtils
					.getIpAddress(withdrawDeposit.context);
			Map<String, String> args = new HashMap<String, String>();
			args.put("type", type);
			args.put("price", price);
			args.put("ip", ip);
			HttpClient2.request("withdrawDeposit.asp", 1, withdrawDeposit,
					args);
		} else {
			ToastUtils.showToast("提现金额不能为空或者小于1元");
		}
	}
}
