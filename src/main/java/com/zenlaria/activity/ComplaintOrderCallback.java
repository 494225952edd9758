/*
 * Shows the chosen string in ComplaintOrder's reasonView, replacing any earlier choice.
 */
package com.zenlaria.activity;

import com.zenlaria.callback.ValueCallback;

final class ComplaintOrderCallback implements ValueCallback {
	
	final ComplaintOrder order;
	
	ComplaintOrderCallback(ComplaintOrder order) {
		this.order = order;
	}

	@Override
	public void accept(String value) {
		order.reasonView.setText(value);
	}

}
