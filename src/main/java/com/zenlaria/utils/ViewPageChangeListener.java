/*
 * Adds nothing to ViewPager.OnPageChangeListener; it only gives that interface a local name.
 */
package com.zenlaria.utils;

import android.support.v4.view.ViewPager;

public abstract interface ViewPageChangeListener extends
		ViewPager.OnPageChangeListener {
}
