/*
 * Receives a chosen month; if it differs from the shown label, updates the label and reloads from
 * page one.
 */
package com.zenlaria.activity;

import com.zenlaria.callback.ValueCallback;

final class BuyRecordFilterCallback implements ValueCallback {

	final BuyRecordActivity activity;
	
	BuyRecordFilterCallback(BuyRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void accept(String month) {
		if (!month.equals(activity.monthText.getText().toString())) {
			activity.monthText.setText(month);
			activity.loadFirstPage();
		}
	}

}
