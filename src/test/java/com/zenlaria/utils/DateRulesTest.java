/*
 * Checks BirthdayUtils and DateUtils against fixed local times. The sign must change on each
 * sign's first day. getRuleTime must read its argument as seconds, while formatDateTime,
 * formatTimeParts and isFutureTime take milliseconds.
 */
package com.zenlaria.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class DateRulesTest {

	/**
	 * clear() zeroes the seconds and milliseconds, so each value is an exact minute in the default
	 * zone. The month argument is 1-based, hence month - 1 for Calendar.
	 */
	private static long millis(int year, int month, int day, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day, hour, minute);
		return calendar.getTimeInMillis();
	}

	private static String seconds(long millis) {
		return String.valueOf(millis / 1000);
	}

	@Test
	public void constellationTurnsOnTheFirstDayOfEachSign() {
		assertEquals("摩羯座", BirthdayUtils.getConstellation(seconds(millis(1990, 1, 19, 0, 0))));
		assertEquals("水瓶座", BirthdayUtils.getConstellation(seconds(millis(1990, 1, 20, 0, 0))));
		assertEquals("双子座", BirthdayUtils.getConstellation(seconds(millis(1990, 6, 21, 12, 0))));
		assertEquals("巨蟹座", BirthdayUtils.getConstellation(seconds(millis(1990, 6, 22, 12, 0))));
		assertEquals("射手座", BirthdayUtils.getConstellation(seconds(millis(1990, 12, 21, 0, 0))));
		assertEquals("摩羯座", BirthdayUtils.getConstellation(seconds(millis(1990, 12, 22, 0, 0))));
	}

	@Test
	public void secondsAndMillisecondsAreReadAsTheCallersPassThem() {
		long time = millis(2017, 7, 14, 15, 5);
		assertEquals("2017-07-14 15:05", DateUtils.getRuleTime(seconds(time), "yyyy-MM-dd HH:mm"));
		assertEquals("2017-07-14 周五 15:05", DateUtils.formatDateTime(time));
		assertArrayEquals(new String[] { "周五", "7月14日", "下午", "3:05" }, DateUtils.formatTimeParts(time));

		long now = System.currentTimeMillis();
		// isFutureTime gets millisecond text and 3600. A time 3700 s ahead passes and one 3500 s
		// ahead does not, so the gap is compared in seconds.
		assertTrue(DateUtils.isFutureTime(String.valueOf(now + 3700 * 1000L), 3600L));
		assertFalse(DateUtils.isFutureTime(String.valueOf(now + 3500 * 1000L), 3600L));
	}
}
