/*
 * Supplies the item count and one styled TextView per item for a wheel, showing each item through
 * String.valueOf, so a null item shows "null".
 */
package com.zenlaria.wheel;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel items from an array, each shown as a TextView of its string.
 */
public class ArrayWheelAdapter<T> {
	private final Context context;
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	/**
	 * Centred 18 sp text in an opaque dark grey; a subclass can override this to restyle.
	 */
	protected void styleTextView(TextView view) {
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		view.setTextColor(0xFF333333);
	}

	/**
	 * Reuses convertView when given one.
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Only a TextView is reused; style and text are applied again each time, so a reused view
		// shows the new item. index must be within the array.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		styleTextView(view);
		view.setText(String.valueOf(items[index]));
		return view;
	}
}
