/*
 * Handles taps in the published-dinner list. A dinner whose type is "0" only shows a toast asking
 * the user to wait for review. Any other dinner opens DinnerDetails with its dinner id.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlaria.utils.ToastUtils;

final class MyPublishDinnerItemClickListener implements
		AdapterView.OnItemClickListener {
	final MyPublishDinner myPublishDinner;

	MyPublishDinnerItemClickListener(MyPublishDinner myPublishDinner) {
		this.myPublishDinner = myPublishDinner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (myPublishDinner.dinners.get(position).getType()
				.equals("0")) {
			ToastUtils.showToast("请耐心等待审核通过~");
		} else {
			Intent intent = new Intent(myPublishDinner.context,
					DinnerDetails.class);
			intent.putExtra("dinnerId", myPublishDinner.dinners
					.get(position).getDinnerId());
			// CLEAR_TOP finishes screens above an existing DinnerDetails in the task rather than
			// stacking another one on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			myPublishDinner.startActivity(intent);
			myPublishDinner.openActivityAnim();
		}
	}
}
