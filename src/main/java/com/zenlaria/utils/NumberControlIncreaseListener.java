/*
 * Click handler that increases a NumberControl unless it is at or above maxNumber, showing a toast
 * with the maximum instead; a maxNumber of 0 means no upper limit.
 */
package com.zenlaria.utils;

import android.view.View;

final class NumberControlIncreaseListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		if(this.numberControl.maxNumber != 0 && this.numberControl.getNumber() >= this.numberControl.maxNumber){
			ToastUtils.showToast("当前数目不能大于"+this.numberControl.maxNumber);
		}else{
			this.numberControl.increase();
		}
	}

	 NumberControlIncreaseListener(NumberControl numbercontrol) {
		numberControl = numbercontrol;
	}

	private final NumberControl numberControl;

}
