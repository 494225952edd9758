/*
 * Writes the value picked in a chooser into the refund screen's reason view, unchanged.
 */
package com.zenlaria.activity;

import com.zenlaria.callback.ValueCallback;

final class ApplyRefundValueCallback implements ValueCallback {
	final ApplyRefund applyRefund;
	
	ApplyRefundValueCallback(ApplyRefund applyRefund) {
		this.applyRefund = applyRefund;
	}
	
	@Override
	public final void accept(String value) {
		applyRefund.reasonView.setText(value);
	}
}
