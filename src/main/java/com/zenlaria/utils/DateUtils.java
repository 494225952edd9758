package com.zenlaria.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {

	/**
	 * time is epoch seconds as text, formatted in the device's time zone, e.g. ("1500000000",
	 * "yyyy-MM-dd HH:mm") gives "2017-07-14 10:40" in China.
	 */
	public static String getRuleTime(String time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time) * 1000L));
	}

	/**
	 * time is epoch milliseconds as text; true when it lies at least minSeconds after now.
	 */
	public static boolean isFutureTime(String time, long minSeconds) {
		return Long.parseLong(time) >= System.currentTimeMillis() + minSeconds * 1000L;
	}
}
