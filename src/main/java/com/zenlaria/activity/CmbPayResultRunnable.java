/*
 * Holds a JSON string for the pay-state callback. When run, it sets payStatus to "0" first, then
 * parses the string only if it is non-empty. A JSONException is printed, and payStatus stays "0".
 */
package com.zenlaria.activity;

import org.apache.http.util.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class CmbPayResultRunnable implements Runnable {

	final CmbOrderActivity.CMBpayStateCallBack callback;
	final String json;
	
	CmbPayResultRunnable(CmbOrderActivity.CMBpayStateCallBack callback, String json) {
		this.callback = callback;
		this.json = json;
	}
	
	@Override
	public void run() {
		try {
			callback.payStatus = "0";
			if (!TextUtils.isEmpty(json)) {
				new JSONObject(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
