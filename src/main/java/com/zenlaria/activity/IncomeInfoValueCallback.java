package com.zenlaria.activity;

import com.zenlaria.callback.ValueCallback;

final class IncomeInfoValueCallback implements ValueCallback {
	final IncomeInfo incomeInfo;

	IncomeInfoValueCallback(IncomeInfo paramIncomeInfo) {
		incomeInfo = paramIncomeInfo;
	}

	@Override
	public final void accept(String paramString) {
		// Picking the month already shown does nothing, so no redundant refresh runs.
		if (!paramString
				.equals(incomeInfo.chooseMonthText.getText().toString())) {
			incomeInfo.chooseMonthText.setText(paramString);
			incomeInfo.refreshLayout.postRefresh();
		}
	}
}
