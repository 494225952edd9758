/*
 * Accepts a picked registration deadline when republishing a dinner. If DateUtils.isFutureTime
 * passes with a margin of 30 * 60 = 1800, the time is stored in seconds in endTime and its four
 * text parts are shown. Otherwise a toast rejects it.
 */
package com.zenlaria.activity;

import com.zenlaria.callback.ValueCallback;
import com.zenlaria.utils.DateUtils;
import com.zenlaria.utils.ToastUtils;

final class PublishAnewDinnerDeadlineCallback implements ValueCallback {
	final PublishAnewDinner publishAnewDinner;

	PublishAnewDinnerDeadlineCallback(
			PublishAnewDinner publishAnewDinner) {
		this.publishAnewDinner = publishAnewDinner;
	}

	@Override
	public final void accept(String value) {
		if (DateUtils.isFutureTime(value,
				30 * 60L)) {
			// value is milliseconds as text, so "90061000" is stored as "90061".
			publishAnewDinner.endTime = String.valueOf((Long
					.parseLong(value)) / 1000L);
			String[] timeStrings = DateUtils
					.splitTime(Long.valueOf(value));
			// The parts returned by splitTime go, in order, to the weekday, day, Pm and hour
			// views.
			publishAnewDinner.endTimeWeekdayTv
					.setText(timeStrings[0]);
			publishAnewDinner.endTimeDayTv.setText(timeStrings[1]);
			publishAnewDinner.endTimePmTv.setText(timeStrings[2]);
			publishAnewDinner.endTimeHourTv.setText(timeStrings[3]);
			return;
		}
		ToastUtils.showToast("饭局截止报名时间必须在三十分钟~");
	}
}
