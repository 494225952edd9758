package com.umeng.analytics;

import android.content.Context;

/** Stand-in for Umeng analytics' agent: page and session tracking are not reported anywhere. */
public class MobclickAgent {
	public static void openActivityDurationTrack(boolean track) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
