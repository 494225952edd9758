/*
 * Relabels TimePickerDialog's two buttons as its pager moves between pages, so the labels match
 * what onClick does on each page.
 */
package com.zenlaria.dialog;

import android.support.v4.view.ViewPager;

final class DefiniteTimePageListener implements ViewPager.OnPageChangeListener {
	final TimePickerDialog dialog;

	DefiniteTimePageListener(TimePickerDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Page 0 offers cancel and next, and page 1 offers back and confirm.
		if (position == 0) {
			dialog.cancelButton.setText("取消");
			dialog.okButton.setText("下一步");
		} else {
			dialog.cancelButton.setText("上一步");
			dialog.okButton.setText("确定");
		}
	}
}
