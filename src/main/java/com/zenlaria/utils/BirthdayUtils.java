/*
 * Maps a birthday to a star-sign name: toCalendar turns the seconds into a Calendar in the
 * device's zone, and getConstellation compares the day of the month with that month's start day.
 */
package com.zenlaria.utils;

import java.util.Calendar;

/**
 * The birthday is epoch seconds as text, or "" when none is given.
 */
public final class BirthdayUtils {
	// The first day of the second sign of each month: January 20 starts 水瓶座.
	private static final int[] SIGN_START = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
	/**
	 * Thirteen entries: index m is the sign before month m's start day and m + 1 the one after, so
	 * the last days of month 11 reach index 12.
	 */
	private static final String[] SIGNS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
			"处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };

	private static Calendar toCalendar(String birthday) {
		Calendar calendar = Calendar.getInstance();
		// Seconds times 1000 gives the milliseconds that Calendar takes.
		calendar.setTimeInMillis(Long.parseLong(birthday) * 1000L);
		return calendar;
	}

	/** An empty birthday (none given) has no sign: "". */
	public static String getConstellation(String birthday) {
		if (birthday == null || birthday.isEmpty()) {
			return "";
		}
		Calendar calendar = toCalendar(birthday);
		int month = calendar.get(Calendar.MONTH);
		// MONTH is 0-based: day 25 of month 11 is not below SIGN_START[11] = 22, so SIGNS[12] is
		// chosen.
		return calendar.get(Calendar.DAY_OF_MONTH) < SIGN_START[month] ? SIGNS[month] : SIGNS[month + 1];
	}
}
