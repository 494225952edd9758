package com.zenlaria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class EvaluateAddPhotoClickListener implements AdapterView.OnItemClickListener {
	final EvaluateOrder evaluateOrder;

	EvaluateAddPhotoClickListener(EvaluateOrder paramEvaluateOrder) {
		evaluateOrder = paramEvaluateOrder;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View paramView,
			int paramInt, long paramLong) {
		// Only the last grid cell reacts. With getCount() 4, position 3 opens the multi-select
		// photo picker.
		if (paramInt + 1 == evaluateOrder.pictureAdapter.getCount()) {
			Intent localIntent = new Intent(evaluateOrder.context,
					PhotoSelectorActivity.class);
			localIntent.putExtra("isMoreSelect", "1");
			localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			evaluateOrder.startActivityForResult(localIntent, 0);
			evaluateOrder.openActivityAnim();
		}
	}
}
