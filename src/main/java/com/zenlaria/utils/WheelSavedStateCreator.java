/*
 * Parcelable creator that rebuilds ProgressWheel.WheelSavedState from a parcel and allocates typed
 * arrays of it for unparcelling.
 */
package com.zenlaria.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class WheelSavedStateCreator implements Parcelable.Creator {
	WheelSavedStateCreator() {
	}

	@Override
	public final Object[] newArray(int size) {
		return new ProgressWheel.WheelSavedState[size];
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new ProgressWheel.WheelSavedState(parcel, (byte) 0);
	}
}
