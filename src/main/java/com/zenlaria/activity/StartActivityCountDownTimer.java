/*
 * Waits one second and then starts the location client. The timer runs for 1000 ms with 2 ms
 * ticks, and the ticks do nothing.
 */
package com.zenlaria.activity;

import android.os.CountDownTimer;

final class StartActivityCountDownTimer extends CountDownTimer {
	final StartActivity startActivity;

	StartActivityCountDownTimer(StartActivity startActivity) {
		super(1000L, 2L);
		this.startActivity = startActivity;
	}

	@Override
	public final void onFinish() {
		startActivity.locationClient.start();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}
}
