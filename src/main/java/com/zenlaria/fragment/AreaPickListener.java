/*
 * Receives a value picked for ApplyStep2Fragment and writes it into that fragment's areaText,
 * reached through the final owner field.
 */
package com.zenlaria.fragment;

import com.zenlaria.callback.ValueCallback;

final class AreaPickListener implements ValueCallback {
	final ApplyStep2Fragment owner;

	AreaPickListener(final ApplyStep2Fragment f) {
		owner = f;
	}

	@Override
	public final void accept(String value) {
		// Shows the area picked in WheelDialog; onPause and buildAddressParams read it back from
		// areaText.
		owner.areaText.setText(value);
	}
}
