/*
 * Takes a picked birthday as milliseconds in text, stores it on the user info in seconds, and
 * shows it formatted as yyyy-MM-dd.
 */
package com.zenlaria.activity;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.zenlaria.callback.ValueCallback;

final class BirthdayPickCallback implements ValueCallback {
	final EditMyData editMyData;

	BirthdayPickCallback(EditMyData editMyData) {
		this.editMyData = editMyData;
	}

	@Override
	public final void accept(String value) {
		// Integer division drops the milliseconds, so "90061000" is stored as "90061"; non-numeric
		// text throws NumberFormatException.
		editMyData.userInfo.setUserBirthday(String
				.valueOf((Long.parseLong(value)) / 1000L));
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		editMyData.birthdayText.setText(dateFormat
				.format(new Date(Long.parseLong(value))));
	}
}
