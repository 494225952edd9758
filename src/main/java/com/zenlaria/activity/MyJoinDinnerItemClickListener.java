/*
 * Opens OrderDetails with the order id of a tapped joined dinner.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MyJoinDinnerItemClickListener implements
		AdapterView.OnItemClickListener {
	final MyJoinDinner myJoinDinner;

	MyJoinDinnerItemClickListener(MyJoinDinner myJoinDinner) {
		this.myJoinDinner = myJoinDinner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Rows whose type is "0" are skipped: the tap opens nothing and shows no message, unlike
		// the published-dinner list, which shows a toast for that type.
		if (!myJoinDinner.dinners.get(position).getType().equals("0")) {
			Intent intent = new Intent(myJoinDinner.context,
					OrderDetails.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("orderId",
					myJoinDinner.dinners.get(position).getOrderId());
			myJoinDinner.startActivity(intent);
			myJoinDinner.openActivityAnim();
		}
	}
}
