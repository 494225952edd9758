package com.zenlaria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlaria.bean.MyJoinDinnerBean;

final class EvaluateOrderListItemClickListener implements
		AdapterView.OnItemClickListener {
	final EvaluateOrderList evaluateOrderList;

	EvaluateOrderListItemClickListener(EvaluateOrderList paramEvaluateOrderList) {
		evaluateOrderList = paramEvaluateOrderList;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		Intent localIntent = new Intent(evaluateOrderList.context,
				OrderDetails.class);
		localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The click position indexes orderList directly with no header offset, so the list must
		// match the adapter's rows one to one.
		localIntent.putExtra("orderId", ((MyJoinDinnerBean) evaluateOrderList.orderList.get(paramInt))
				.getOrderId());
		evaluateOrderList.startActivity(localIntent);
		evaluateOrderList.openActivityAnim();
	}
}
