/*
 * Returns to MainActivity on click. FLAG_ACTIVITY_CLEAR_TOP finishes any screens sitting above an
 * existing MainActivity in the task.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.view.View;

final class MyCollectHomeClickListener implements View.OnClickListener {
	final MyCollect myCollect;

	MyCollectHomeClickListener(MyCollect myCollect) {
		this.myCollect = myCollect;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(myCollect.context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		myCollect.startActivity(intent);
		myCollect.openActivityAnim();
	}
}
