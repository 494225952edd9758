/*
 * Click handler that decreases a NumberControl unless its number is already at or below minNumber,
 * in which case a toast names the minimum.
 */
package com.zenlaria.utils;

import android.view.View;

final class NumberControlDecreaseListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		if(this.numberControl.getNumber() <= this.numberControl.minNumber){
			ToastUtils.showToast("当前数目不能小于"+this.numberControl.minNumber);
		}else{
			this.numberControl.decrease();
		}
	}

	NumberControlDecreaseListener(NumberControl numbercontrol) {
		numberControl = numbercontrol;
	}
	private final NumberControl numberControl;

}
