package com.zenlaria.activity;

import android.os.Handler;
import android.os.Message;

final class DinnerStateHandlerCallback implements Handler.Callback {
	final DinnerStateActivity dinnerStateActivity;

	DinnerStateHandlerCallback(DinnerStateActivity dsa) {
		dinnerStateActivity = dsa;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		dinnerStateActivity.swipeRefreshLayout.setRefreshing(false);
		// Returning false lets the Handler's own handleMessage also run.
		return false;
	}
}
