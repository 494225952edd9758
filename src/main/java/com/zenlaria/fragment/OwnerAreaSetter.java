package com.zenlaria.fragment;

import com.zenlaria.callback.ValueCallback;

final class OwnerAreaSetter implements ValueCallback {
	final ApplyStep2Fragment owner;

	OwnerAreaSetter(final ApplyStep2Fragment f) {
		owner = f;
	}

	@Override
	public final void accept(String value) {
		// Shows the area picked in WheelDialog; onPause and buildAddressParams read it back from
		// areaText.
		owner.areaText.setText(value);
	}
}
