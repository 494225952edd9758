/*
 * Drives the two-step new-dinner form. Step 1 moves to step 2 only when the info fragment
 * validates. Any other step submits only when the settings fragment validates.
 */
package com.zenlaria.activity;

import android.view.View;

final class PublishNewDinnerSubmitClickListener implements View.OnClickListener {
	final PublishNewDinner publishNewDinner;

	PublishNewDinnerSubmitClickListener(
			PublishNewDinner publishNewDinner) {
		this.publishNewDinner = publishNewDinner;
	}

	@Override
	public final void onClick(View v) {
		if (publishNewDinner.step == 1) {
			if (publishNewDinner.infoFragment.validate()) {
				publishNewDinner.showStep(2);
			}
		} else if (publishNewDinner.settingsFragment.validate()) {
			PublishNewDinner.submitDinner(publishNewDinner);
		}
	}
}
