/*
 * Recomputes the birthday dialog's day wheel whenever its year or month wheel moves, reading the
 * wheels straight from the dialog's package-private fields.
 */
package com.zenlaria.dialog;

import com.zenlaria.wheel.OnWheelChangedListener;

/**
 * Wheel changed listener 滚轮变化后刷新日期
 */
final class BirthdayWheelListener implements OnWheelChangedListener {

	final BirthdayDialog dialog;

	BirthdayWheelListener(BirthdayDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onChanged() {
		BirthdayDialog.updateDays(dialog.context, dialog.yearWheel, dialog.monthWheel, dialog.dayWheel);
	}

}
