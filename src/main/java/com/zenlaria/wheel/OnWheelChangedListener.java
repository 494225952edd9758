/*
 * Callback with no arguments; the new index is read from the wheel.
 */
package com.zenlaria.wheel;

/**
 * Told each time a wheel's current item changes.
 */
public interface OnWheelChangedListener {
	void onChanged();
}
