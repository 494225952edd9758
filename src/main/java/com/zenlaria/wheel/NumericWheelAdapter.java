/*
 * Turns a range into strings for ArrayWheelAdapter: 1 to 12 gives twelve items, "1" to "12".
 */
package com.zenlaria.wheel;

import android.content.Context;

/**
 * Wheel items for the whole numbers from minValue to maxValue; index 0 is minValue.
 */
public class NumericWheelAdapter extends ArrayWheelAdapter<String> {
	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context, numbers(minValue, maxValue));
	}

	private static String[] numbers(int minValue, int maxValue) {
		// A max below min gives an empty array rather than a negative size.
		String[] numbers = new String[Math.max(0, maxValue - minValue + 1)];
		for (int i = 0; i < numbers.length; i++)
			numbers[i] = String.valueOf(minValue + i);
		return numbers;
	}
}
