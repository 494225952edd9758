/*
 * Forwards each load-more event from the list view to IncomeInfo.loadMore and keeps no state of
 * its own.
 */
package com.zenlaria.activity;

import com.zenlaria.pulltorefresh.LoadMoreListView;

final class IncomeInfoLoadMoreListener implements LoadMoreListView.LoadMoreListener {
	final IncomeInfo incomeInfo;

	IncomeInfoLoadMoreListener(IncomeInfo incomeInfo) {
		this.incomeInfo = incomeInfo;
	}

	@Override
	public final void onLoadMore() {
		incomeInfo.loadMore();
	}
}
