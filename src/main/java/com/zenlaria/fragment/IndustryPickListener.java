/*
 * Receives a value picked for ApplyToMasterStep1Fragment and writes it unchanged into that
 * fragment's industryText.
 */
package com.zenlaria.fragment;

import com.zenlaria.callback.ValueCallback;

final class IndustryPickListener implements ValueCallback{
	final ApplyToMasterStep1Fragment owner;

	IndustryPickListener(final ApplyToMasterStep1Fragment f) {
		owner = f;
	}

	@Override
	public final void accept(String value) {
		// Writes the picked value straight into the owner's industryText.
		owner.industryText.setText(value);
	}
}
