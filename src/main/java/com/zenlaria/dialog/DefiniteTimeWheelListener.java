/*
 * Recomputes TimePickerDialog's day wheel after its year or month wheel moves, using the dialog's
 * package-private context and wheel fields.
 */
package com.zenlaria.dialog;

import com.zenlaria.wheel.OnWheelChangedListener;

/**
 * Wheel changed listener 滚轮变化后刷新日期
 */
final class DefiniteTimeWheelListener implements OnWheelChangedListener {

	final TimePickerDialog dialog;

	DefiniteTimeWheelListener(TimePickerDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onChanged() {
		TimePickerDialog.updateDays(dialog.context, dialog.yearWheel, dialog.monthWheel, dialog.dayWheel);
	}

}
