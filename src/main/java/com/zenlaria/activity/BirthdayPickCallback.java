package com.zenlaria.activity;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.zenlaria.callback.ValueCallback;

final class BirthdayPickCallback implements ValueCallback {
	final EditMyData editMyData;

	BirthdayPickCallback(EditMyData paramEditMyData) {
		editMyData = paramEditMyData;
	}

	@Override
	public final void accept(String paramString) {
		// Input is epoch milliseconds; the stored birthday is whole seconds, e.g. 946684800000
		// becomes 946684800.
		editMyData.userInfo.setUserBirthday(String
				.valueOf((Long.parseLong(paramString)) / 1000L));
		SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		editMyData.birthdayText.setText(localSimpleDateFormat
				.format(new Date(Long.parseLong(paramString))));
	}
}
