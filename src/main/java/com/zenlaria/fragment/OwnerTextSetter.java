package com.zenlaria.fragment;

import com.zenlaria.callback.ValueCallback;

final class OwnerTextSetter implements ValueCallback{
	final ApplyToMasterStep1Fragment owner;

	OwnerTextSetter(final ApplyToMasterStep1Fragment f) {
		owner = f;
	}

	@Override
	public final void accept(String value) {
		// Writes the picked value straight into the owner's industryText.
		owner.industryText.setText(value);
	}
}
