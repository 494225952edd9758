/*
 * Static helpers that turn timestamps into display text through SimpleDateFormat and Calendar,
 * both in the device's default zone and locale. getRuleTime takes seconds as text and isFutureTime
 * milliseconds as text, while the rest take milliseconds as a long. splitTime and splitDinnerTime
 * return the same array as formatTimeParts. Each call makes a new SimpleDateFormat, so no
 * formatter is shared between threads.
 */
package com.zenlaria.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {

	/**
	 * time is epoch seconds as text, formatted in the device's time zone, e.g. ("1500000000",
	 * "yyyy-MM-dd HH:mm") gives "2017-07-14 10:40" in China.
	 */
	public static String getRuleTime(String time, String pattern) {
		// Seconds times 1000, because Date takes milliseconds.
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time) * 1000L));
	}

	/**
	 * time is epoch milliseconds as text; true when it lies at least minSeconds after now.
	 */
	public static boolean isFutureTime(String time, long minSeconds) {
		// minSeconds is turned into milliseconds, e.g. 3600 requires time to be at least an hour
		// past now; being exactly at that point counts as true.
		return Long.parseLong(time) >= System.currentTimeMillis() + minSeconds * 1000L;
	}

	// From here on, time is epoch milliseconds.
	private static final String[] WEEKDAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	private static String weekday(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), hence the - 1 into WEEKDAYS, which
		// starts with 周日.
		return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	// e.g. "2017-07-14 周五 10:40"
	public static String formatDateTime(long time) {
		// Built from three parts so the weekday comes from WEEKDAYS and not from the locale's
		// names.
		return format("yyyy-MM-dd ", time) + weekday(time) + format(" HH:mm", time);
	}

	public static String formatDate(long time) {
		return format("yyyy-MM-dd", time);
	}

	public static String formatTime(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	/**
	 * Weekday, day, half of the day and 12-hour clock, e.g. {"周五", "7月14日", "上午", "10:40"}.
	 */
	public static String[] formatTimeParts(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// AM_PM picks the half of the day, and "h:mm" then gives the 12-hour clock, 1 to 12, with
		// no leading zero on the hour.
		String half = calendar.get(Calendar.AM_PM) == Calendar.AM ? "上午" : "下午";
		return new String[] { weekday(time), format("M月d日", time), half, format("h:mm", time) };
	}

	public static String[] splitTime(long time) {
		return formatTimeParts(time);
	}

	public static String[] splitDinnerTime(long time) {
		return formatTimeParts(time);
	}

	// 1 to 12
	public static int getCurrentMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}
}
