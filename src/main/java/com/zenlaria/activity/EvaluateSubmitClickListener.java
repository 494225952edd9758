/*
 * Validates and submits a review. The text must be at least 5 characters and at least one
 * impression must be chosen; otherwise a toast names the problem. With the loading dialog shown,
 * any pictures are uploaded first through UploadService, and with no pictures the review is
 * submitted directly.
 */
package com.zenlaria.activity;

import android.view.View;

import com.zenlaria.okhttp.UploadService;
import com.zenlaria.utils.ToastUtils;

final class EvaluateSubmitClickListener implements View.OnClickListener {
	final EvaluateOrder evaluateOrder;

	EvaluateSubmitClickListener(EvaluateOrder evaluateOrder) {
		this.evaluateOrder = evaluateOrder;
	}

	@Override
	public final void onClick(View v) {
		if (evaluateOrder.contentEdit.getText().length() < 5) {
			ToastUtils.showToast("评价字数不能低于5~");
		} else if (evaluateOrder.selectedImpressions.size() == 0) {
			ToastUtils.showToast("至少给个印象吧~");
		} else {
			evaluateOrder.loading.show();
			if (evaluateOrder.pictures.size() > 0) {
				new UploadService(evaluateOrder).uploadListToServer(
						evaluateOrder.pictures, 750.0F, "reviews", 1);
			} else {
				EvaluateOrder.submitWithoutPictures(evaluateOrder);
			}
		}
	}
}
