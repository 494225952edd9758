/*
 * Forwards the list's load-more event to DinnerAnalysis.loadNextPage, which tracks paging.
 */
package com.zenlaria.activity;

import com.zenlaria.pulltorefresh.LoadMoreListView;

final class DinnerAnalysisLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

	final DinnerAnalysis analysis;
	
	DinnerAnalysisLoadMoreListener(DinnerAnalysis analysis) {
		this.analysis = analysis;
	}
	
	@Override
	public void onLoadMore() {
		analysis.loadNextPage();
	}

}
