/*
 * Re-verifies the dinner with the new people count each time the number control changes. The
 * loading dialog is shown first, and AddOrder receives the verification result as the callback.
 */
package com.zenlaria.activity;

import com.zenlaria.api.DinnerApi;
import com.zenlaria.utils.NumberControl;

final class AddOrderPeopleNumListener implements NumberControl.OnNumberChangeListener {
	final AddOrder addOrder;

	AddOrderPeopleNumListener(AddOrder addOrder) {
		this.addOrder = addOrder;
	}

	@Override
	public final void onPeopleNumChanged() {
		addOrder.loading.show();
		MyApplication.getDinnerApi();
		DinnerApi.verifyDinner(addOrder.dinnerId,
				addOrder.numberControl.getNum(), addOrder);
	}
}
