/*
 * Runs after each layout pass of DinnerDetails to check whether the last line of its state text is
 * ellipsized, and shows or hides the enter view to match.
 */
package com.zenlaria.activity;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

final class DinnerDetailsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final DinnerDetails dinnerDetails;

	DinnerDetailsLayoutListener(DinnerDetails dinnerDetails) {
		this.dinnerDetails = dinnerDetails;
	}

	@Override
	public final void onGlobalLayout() {
		Layout stateLayout = dinnerDetails.stateText.getLayout();
		if (stateLayout != null) {
			int totalLines = stateLayout.getLineCount();
			// Zero lines means no text has been laid out yet, so both views stay as they are until
			// a later pass.
			if (totalLines <= 0) {
				return;
			} else if (stateLayout.getEllipsisCount(totalLines - 1) <= 0) {
				dinnerDetails.enterView.setVisibility(View.GONE);
				return;
			}
		}
		// Also reached when no layout exists yet, so the enter view shows until a measured layout
		// proves the last line is not cut off.
		dinnerDetails.stateText.setOnClickListener(dinnerDetails);
		dinnerDetails.enterView.setVisibility(View.VISIBLE);
	}
}
