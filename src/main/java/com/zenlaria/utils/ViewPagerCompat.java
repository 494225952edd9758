/*
 * Adds nothing to ViewPager; it supplies the inflation constructor so layouts can use it by this
 * name.
 */
package com.zenlaria.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the date-and-time dialog; its pages hold the wheels.
 */
public class ViewPagerCompat extends ViewPager {
	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
