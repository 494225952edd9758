/*
 * Opens DinnerDetails for the tapped favourite, passing its dinner id as the "dinnerId" extra.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MyCollectItemClickListener implements AdapterView.OnItemClickListener {
	final MyCollect myCollect;

	MyCollectItemClickListener(MyCollect myCollect) {
		this.myCollect = myCollect;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(myCollect.context,
				DinnerDetails.class);
		// position indexes dinners directly, so the list and the adapter's rows must stay in the
		// same order.
		intent.putExtra("dinnerId",
				myCollect.dinners.get(position).getDinnerId());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		myCollect.startActivity(intent);
		myCollect.openActivityAnim();
	}
}
