package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Umeng's update agent (an online service, absent here). update() answers the
 * listener, if any, "no update" (status 1, no response) on the main looper.
 */
public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	/**
	 * Ignored here; Umeng then checks only over Wi-Fi.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		UmengUpdateAgent.listener = listener;
	}

	public static void update(Context context) {
		final UmengUpdateListener listener = UmengUpdateAgent.listener;
		if (listener == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(1, null);
			}
		});
	}

	/**
	 * Shows nothing; Umeng opens its update dialog.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
