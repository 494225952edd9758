/*
 * Submits a new order. It shows the loading dialog and gathers dinner id, phone, code, people
 * count and remark as text into a request map. It saves the phone number through ConfigManager
 * under "phone_number", then posts the map to createOrder.asp with AddOrder as the callback.
 */
package com.zenlaria.activity;

import android.view.View;

import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.utils.ConfigManager;

import java.util.HashMap;
import java.util.Map;

final class AddOrderSubmitClickListener implements
		View.OnClickListener {
	final AddOrder addOrder;

	AddOrderSubmitClickListener(AddOrder addOrder) {
		this.addOrder = addOrder;
	}

	@Override
	public final void onClick(View v) {
		addOrder.loading.show();
		Map<String, String> args = new HashMap<String, String>();
		args.put("dinnerId", addOrder.dinnerId);
		args.put("phone", addOrder.phoneInput.getText().toString());
		args.put("code", addOrder.codeInput.getText().toString());
		args.put("peopleNum", addOrder.numberControl.getNum());
		args.put("remark", addOrder.stateInput.getText().toString());
		// The phone number is stored before the request is sent, so it is kept even if the order
		// request later fails.
		ConfigManager.getInstance(addOrder.getApplicationContext())
				.putString("phone_number",
						addOrder.phoneInput.getText().toString());
		MyApplication.getDinnerApi();
		HttpClient2.request("createOrder.asp", 2, addOrder, args);
	}
}
