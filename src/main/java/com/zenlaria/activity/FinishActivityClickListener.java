/*
 * A click handler that finishes the given activity and then calls its closeActivityAnim.
 */
package com.zenlaria.activity;

import android.view.View;

final class FinishActivityClickListener implements View.OnClickListener {

	final BaseAactivity activity;

	FinishActivityClickListener(BaseAactivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
		activity.closeActivityAnim();
	}

}
