/*
 * Forwards the list's load-more event to BuyRecordActivity.loadNextPage, which owns the paging
 * state.
 */
package com.zenlaria.activity;

import com.zenlaria.pulltorefresh.LoadMoreListView;

final class BuyRecordLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

	final BuyRecordActivity activity;
	
	BuyRecordLoadMoreListener(BuyRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		activity.loadNextPage();
	}

}
