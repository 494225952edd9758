package com.zenlaria.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlaria.wheel.ArrayWheelAdapter;

/**
 * String wheel adapter that shows its items in a sans-serif typeface
 *
 */
public final class TypefaceStringWheelAdapter extends ArrayWheelAdapter<String> {
	// Index of the item currently being built
	int currentIndex;

	int selectedIndex;

	/**
	 * Constructor
	 *
	 * @param context the current context
	 * @param items   the items
	 * @param selectedIndex the selected index
	 */

	public TypefaceStringWheelAdapter(Context context, String[] items,int selectedIndex) {
		super(context, items);
		this.selectedIndex = selectedIndex;
	}

	/**
	 * Calls super first, so only the typeface replaces the base styling.
	 */
	@Override
	protected final void styleTextView(TextView view) {
		super.styleTextView(view);
		view.setTypeface(Typeface.SANS_SERIF);
	}

	/**
	 * Records the index before the base class builds the view, so it matches the item being built
	 * during this call.
	 */
	@Override
	public final View getItem(int index, View convertView, ViewGroup parent) {
		currentIndex = index;
		return super.getItem(index, convertView, parent);
	}
}
