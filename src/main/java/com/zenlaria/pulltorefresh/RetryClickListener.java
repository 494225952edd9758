/*
 * Forwards a tap on the load-more footer to the list's error listener, if one is set, so the
 * caller can retry.
 */
package com.zenlaria.pulltorefresh;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final LoadMoreListView listView;

    RetryClickListener(LoadMoreListView loadMoreListView) {
        this.listView = loadMoreListView;
    }

    public final void onClick(View view) {
        if (this.listView.errorListener != null) {
            this.listView.errorListener.onError();
        }
    }
}
