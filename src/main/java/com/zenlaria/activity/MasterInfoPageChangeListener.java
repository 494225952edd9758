package com.zenlaria.activity;

import android.support.v4.view.ViewPager;

final class MasterInfoPageChangeListener implements
		ViewPager.OnPageChangeListener {
	final MasterInfo masterInfo;

	MasterInfoPageChangeListener(MasterInfo paramMasterInfo) {
		masterInfo = paramMasterInfo;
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
		// moveIndicator takes the page plus one, so page 0 becomes 1.
		masterInfo.moveIndicator(paramInt + 1);
	}
}
