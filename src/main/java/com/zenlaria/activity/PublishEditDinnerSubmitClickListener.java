/*
 * Drives the two-step edit form. On step 1, a valid info fragment advances the form to step 2. On
 * any other step, a valid settings fragment submits the dinner. Invalid input keeps the current
 * step.
 */
package com.zenlaria.activity;

import android.view.View;

final class PublishEditDinnerSubmitClickListener implements View.OnClickListener {
	final PublishEditDinner publishEditDinner;

	PublishEditDinnerSubmitClickListener(
			PublishEditDinner publishEditDinner) {
		this.publishEditDinner = publishEditDinner;
	}

	@Override
	public final void onClick(View v) {
		if (publishEditDinner.step == 1) {
			if (publishEditDinner.infoFragment.validate()) {
				publishEditDinner.showStep(2);
			}
		} else if (publishEditDinner.settingsFragment.validate()) {
			PublishEditDinner.submitDinner(publishEditDinner);
		}
	}
}
