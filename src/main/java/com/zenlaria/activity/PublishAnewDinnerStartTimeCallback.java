/*
 * Accepts a picked start time when republishing a dinner. If DateUtils.isFutureTime passes with a
 * margin of 60 * 60 = 3600, the time is stored in seconds in startTime and its four text parts are
 * shown. Otherwise a toast rejects it.
 */
package com.zenlaria.activity;

import com.zenlaria.callback.ValueCallback;
import com.zenlaria.utils.DateUtils;
import com.zenlaria.utils.ToastUtils;

final class PublishAnewDinnerStartTimeCallback implements ValueCallback {
	final PublishAnewDinner publishAnewDinner;

	PublishAnewDinnerStartTimeCallback(
			PublishAnewDinner publishAnewDinner) {
		this.publishAnewDinner = publishAnewDinner;
	}

	@Override
	public final void accept(String value) {
		if (DateUtils.isFutureTime(value,
				60 * 60L)) {
			// value is milliseconds as text, so "90061000" is stored as "90061".
			publishAnewDinner.startTime = String.valueOf((Long
					.parseLong(value)) / 1000L);
			String[] timeStrings = DateUtils
					.splitTime(Long.valueOf(value));
			// The parts returned by splitTime go, in order, to the weekday, day, Pm and hour
			// views.
			publishAnewDinner.startTimeWeekdayTv
					.setText(timeStrings[0]);
			publishAnewDinner.startTimeDayTv.setText(timeStrings[1]);
			publishAnewDinner.startTimePmTv.setText(timeStrings[2]);
			publishAnewDinner.startTimeHourTv.setText(timeStrings[3]);
			return;
		}
		ToastUtils.showToast("饭局开始时间必须在一小时之后~");
	}
}
