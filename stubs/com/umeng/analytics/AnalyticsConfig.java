package com.umeng.analytics;

import android.content.Context;

/** Stand-in for Umeng analytics' config: keeps the channel; nothing is reported. */
public class AnalyticsConfig {
	private static String channel;

	/**
	 * Does nothing here; in Umeng it turns on encryption of the reported data.
	 */
	public static void enableEncrypt(boolean enable) {
	}

	public static void setChannel(String channel) {
		AnalyticsConfig.channel = channel;
	}

	public static String getChannel(Context context) {
		return channel;
	}
}
