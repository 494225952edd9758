/*
 * Turns off DinnerStateActivity's swipe-refresh spinner for any message its handler receives,
 * whatever the message code.
 */
package com.zenlaria.activity;

import android.os.Handler;
import android.os.Message;

final class DinnerStateHandlerCallback implements Handler.Callback {
	final DinnerStateActivity dinnerStateActivity;

	DinnerStateHandlerCallback(DinnerStateActivity dinnerStateActivity) {
		this.dinnerStateActivity = dinnerStateActivity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		dinnerStateActivity.swipeRefreshLayout.setRefreshing(false);
		// Returning false lets the Handler pass the message on to its own handleMessage as well.
		return false;
	}
}
