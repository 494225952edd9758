/*
 * Enables the order submit button only while the phone field holds exactly 11 characters and the
 * code field exactly 4, and rechecks both on every text change.
 */
package com.zenlaria.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class AddOrderPhoneWatcher implements TextWatcher {
	final AddOrder addOrder;

	AddOrderPhoneWatcher(AddOrder addOrder) {
		this.addOrder = addOrder;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s,
			int start, int before, int count) {
		// Both fields are read, not just the one that changed, so 11 phone characters with 3 code
		// characters leaves the button disabled.
		if ((addOrder.phoneInput.getText().length() == 11)
				&& (addOrder.codeInput.getText().length() == 4)) {
			addOrder.submitButton.setEnabled(true);
		} else {
			addOrder.submitButton.setEnabled(false);
		}
	}
}
