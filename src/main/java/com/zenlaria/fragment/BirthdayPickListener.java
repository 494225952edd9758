/*
 * Turns a picked millisecond value into a yyyy-MM-dd date and writes it to
 * ApplyToMasterStep1Fragment's birthdayText.
 */
package com.zenlaria.fragment;

import com.zenlaria.callback.ValueCallback;
import com.zenlaria.utils.DateUtils;

final class BirthdayPickListener implements ValueCallback {
	final ApplyToMasterStep1Fragment owner;

	BirthdayPickListener(final ApplyToMasterStep1Fragment f) {
		owner = f;
	}

	@Override
	public final void accept(String value) {
		// value is in milliseconds and getRuleTime gets seconds, e.g. "1500000000000" becomes
		// "1500000000"; non-numeric text throws NumberFormatException.
		String date = String.valueOf(Long.parseLong(value) / 1000);
		owner.birthdayText.setText(DateUtils.getRuleTime(date, "yyyy-MM-dd"));
	}
}
