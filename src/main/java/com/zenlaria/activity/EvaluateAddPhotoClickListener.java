/*
 * Opens the photo selector in multi-select mode when the last cell of the picture grid is tapped;
 * taps on other cells do nothing.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class EvaluateAddPhotoClickListener implements AdapterView.OnItemClickListener {
	final EvaluateOrder evaluateOrder;

	EvaluateAddPhotoClickListener(EvaluateOrder evaluateOrder) {
		this.evaluateOrder = evaluateOrder;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Only the last adapter position counts as the add-photo cell, for example index 3 when
		// the adapter holds 4 items. The selection returns to EvaluateOrder under request code 0.
		if (position + 1 == evaluateOrder.pictureAdapter.getCount()) {
			Intent intent = new Intent(evaluateOrder.context,
					PhotoSelectorActivity.class);
			intent.putExtra("isMoreSelect", "1");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			evaluateOrder.startActivityForResult(intent, 0);
			evaluateOrder.openActivityAnim();
		}
	}
}
