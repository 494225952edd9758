/*
 * Opens OrderDetails for the tapped row of the evaluation order list, passing that row's order id
 * as the "orderId" extra and playing the screen's opening animation.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class EvaluateOrderListItemClickListener implements
		AdapterView.OnItemClickListener {
	final EvaluateOrderList evaluateOrderList;

	EvaluateOrderListItemClickListener(EvaluateOrderList evaluateOrderList) {
		this.evaluateOrderList = evaluateOrderList;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		Intent intent = new Intent(evaluateOrderList.context,
				OrderDetails.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// position is used directly as an index into orderList, so the list and the rows shown
		// must stay in the same order.
		intent.putExtra("orderId", evaluateOrderList.orderList.get(position)
				.getOrderId());
		evaluateOrderList.startActivity(intent);
		evaluateOrderList.openActivityAnim();
	}
}
