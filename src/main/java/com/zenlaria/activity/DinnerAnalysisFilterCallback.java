/*
 * Takes a chosen month; when it differs from the label, updates monthText and reloads
 * DinnerAnalysis from its first page.
 */
package com.zenlaria.activity;

import com.zenlaria.callback.ValueCallback;

final class DinnerAnalysisFilterCallback implements ValueCallback {

	final DinnerAnalysis analysis;
	
	DinnerAnalysisFilterCallback(DinnerAnalysis analysis) {
		this.analysis = analysis;
	}
	
	@Override
	public void accept(String month) {
		if (!month.equals(analysis.monthText.getText().toString())) {
			analysis.monthText.setText(month);
			analysis.loadFirstPage();
		}
	}

}
