/*
 * Applies a picked month to the income screen.
 */
package com.zenlaria.activity;

import com.zenlaria.callback.ValueCallback;

final class IncomeInfoValueCallback implements ValueCallback {
	final IncomeInfo incomeInfo;

	IncomeInfoValueCallback(IncomeInfo incomeInfo) {
		this.incomeInfo = incomeInfo;
	}

	@Override
	public final void accept(String value) {
		// A refresh runs only when the picked month differs from the one shown, so picking the
		// same month again reloads nothing.
		if (!value
				.equals(incomeInfo.chooseMonthText.getText().toString())) {
			incomeInfo.chooseMonthText.setText(value);
			incomeInfo.refreshLayout.postRefresh();
		}
	}
}
