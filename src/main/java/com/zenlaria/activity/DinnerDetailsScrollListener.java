/*
 * Swaps two headers while the list scrolls. While row 0 is visible, topLayout shows and
 * topLayoutHead is gone. Once the first visible row is 1 or more, it is the reverse. Both are set
 * on every callback.
 */
package com.zenlaria.activity;

import android.view.View;
import android.widget.AbsListView;

final class DinnerDetailsScrollListener implements AbsListView.OnScrollListener {

	final DinnerDetails details;
	
	DinnerDetailsScrollListener(DinnerDetails details) {
		this.details = details;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem > 0) {
			details.topLayout.setVisibility(View.GONE);
			details.topLayoutHead.setVisibility(View.VISIBLE);
		} else {
			details.topLayout.setVisibility(View.VISIBLE);
			details.topLayoutHead.setVisibility(View.GONE);
		}
	}

}
