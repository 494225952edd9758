package com.zenlaria.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlaria.wheel.NumericWheelAdapter;

/**
 * Numeric wheel adapter that shows its items in a sans-serif typeface
 *
 */
public final class TypefaceNumericWheelAdapter extends NumericWheelAdapter {
	// Index of the item currently being built
	int currentIndex;

	int selectedIndex;

	/**
	 * Constructor
	 *
	 * @param context the current context
	 * @param minVal  the minimum value
	 * @param max     the maximum value
	 * @param selectedIndex the selected index
	 */

	public TypefaceNumericWheelAdapter(Context context, int minVal,int max,int selectedIndex) {
		// Stores selectedIndex as given, with no range check against minVal and max.
		super(context,minVal, max);
		this.selectedIndex = selectedIndex;
	}

	/**
	 * Calls super first, so the base styling is kept and only the typeface is replaced.
	 */
	@Override
	protected final void styleTextView(TextView view) {
		super.styleTextView(view);
		view.setTypeface(Typeface.SANS_SERIF);
	}

	/**
	 * Records the index before the base class builds the view, so currentIndex matches the item
	 * being built during this call.
	 */
	@Override
	public final View getItem(int index, View convertView, ViewGroup parent) {
		currentIndex = index;
		return super.getItem(index, convertView, parent);
	}
}
