/*
 * Keeps the two tab buttons in step with the pager: selecting page 0 checks the publish button,
 * and selecting page 1 checks the join button.
 */
package com.zenlaria.activity;

import android.support.v4.view.ViewPager;

final class FriendHomePageChangeListener implements ViewPager.OnPageChangeListener {
	final FriendHome friendHome;

	FriendHomePageChangeListener(FriendHome friendHome) {
		this.friendHome = friendHome;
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
		switch (position) {
		// Any other page leaves both buttons unchanged, and scroll events are ignored.
		default:
			break;
		case 0:
			friendHome.publishDinnerButton.setChecked(true);
			break;
		case 1:
			friendHome.joinDinnerButton.setChecked(true);
			break;
		}
	}

}
