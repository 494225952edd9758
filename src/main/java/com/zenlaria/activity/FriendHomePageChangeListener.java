package com.zenlaria.activity;

import android.support.v4.view.ViewPager;

final class FriendHomePageChangeListener implements ViewPager.OnPageChangeListener {
	final FriendHome friendHome;

	FriendHomePageChangeListener(FriendHome paramFriendHome) {
		friendHome = paramFriendHome;
	}

	@Override
	public final void onPageScrollStateChanged(int paramInt) {
	}

	@Override
	public final void onPageScrolled(int paramInt1, float paramFloat,
			int paramInt2) {
	}

	@Override
	public final void onPageSelected(int paramInt) {
		// Keeps the tab buttons in step with swipes. Page 0 checks publish and page 1 checks join;
		// other pages change nothing.
		switch (paramInt) {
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
