/*
 * Parcelable creator that rebuilds CirclePageIndicator.SavedState from a parcel and allocates
 * typed arrays of it for unparcelling.
 */
package com.zenlaria.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class CirclePageIndicatorSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CirclePageIndicator.SavedState(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CirclePageIndicator.SavedState[size];
    }
}
