/*
 * Sets the sticky layout's bottom height from the bottom bar's measured height. That height is 0
 * until measured, so this must run after layout.
 */
package com.zenlaria.activity;

final class MasterInfoLayoutRunnable implements Runnable {
	final MasterInfo masterInfo;

	MasterInfoLayoutRunnable(MasterInfo masterInfo) {
		this.masterInfo = masterInfo;
	}

	@Override
	public final void run() {
		masterInfo.stickyNavLayout.setBottomHeight(masterInfo.bottomLayout
				.getMeasuredHeight());
	}
}
