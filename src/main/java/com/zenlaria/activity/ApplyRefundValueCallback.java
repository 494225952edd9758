package com.zenlaria.activity;

import com.zenlaria.callback.ValueCallback;

final class ApplyRefundValueCallback implements ValueCallback {
	final ApplyRefund applyRefund;
	
	ApplyRefundValueCallback(ApplyRefund paramApplyRefund) {
		applyRefund = paramApplyRefund;
	}
	
	@Override
	public final void accept(String paramString) {
		// Shows the chosen refund reason text as it is.
		applyRefund.reasonView.setText(paramString);
	}
}
