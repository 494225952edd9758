/*
 * Moves the MasterInfo indicator when a page is selected, passing the position plus one, so
 * selecting page 0 moves indicator 1. Scroll events are ignored.
 */
package com.zenlaria.activity;

import android.support.v4.view.ViewPager;

final class MasterInfoPageChangeListener implements
		ViewPager.OnPageChangeListener {
	final MasterInfo masterInfo;

	MasterInfoPageChangeListener(MasterInfo masterInfo) {
		this.masterInfo = masterInfo;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		masterInfo.moveIndicator(position + 1);
	}
}
