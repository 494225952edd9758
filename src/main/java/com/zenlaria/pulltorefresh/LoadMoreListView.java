/*
 * A ListView that asks for the next page when scrolled to its last row. Its loadState moves from
 * INIT to LOADING in onScrollChanged, which then calls the LoadMoreListener; the caller must call
 * finishLoading to return it to INIT, or no further page is requested. Paging stays on only while
 * the last page held at least pageSize items, and the spinning footer is removed while it is off.
 */
package com.zenlaria.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class LoadMoreListView extends ListView {
    public static final int INIT = 0;
    public static final int LOADING = 1;
    public static final int REFRESH = 2;
    private int pageSize = 10;
    private BaseFooter footer = null;
    private boolean loadMore = false;
    private int loadState = INIT;
    private LoadMoreListener loadMoreListener = null;
    /**
     * Package-private so RetryClickListener can call it.
     */
    LoadMoreErrorListener errorListener = null;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LoadMoreListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.footer = new LoadingFooter(getContext());
        this.footer.setOnClickListener(new RetryClickListener(this));
        addFooterView(this.footer, null, false);
    }

    /**
     * Sizes of zero or less are ignored, leaving the current value.
     */
    public void setPageSize(int pageSize) {
        if (pageSize > 0) {
            this.pageSize = pageSize;
        }
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnLoadMoreErroListener(LoadMoreErrorListener loadMoreErrorListener) {
        this.errorListener = loadMoreErrorListener;
    }

    /**
     * Set while the footer is removed, so it is added back only once.
     */
    private boolean footerHidden = false;
    public void setIsLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        if (loadMore) {
            if (footerHidden) {
                addFooterView(this.footer, null, false);
                footerHidden = false;
            }
        } else {
            removeFooterView(this.footer);
            footerHidden = true;
        }
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The state is set before the listener runs, so scroll events during the load don't
        // request the same page again.
        if (this.loadMore && reachBottom() && loadState != LOADING) {
            loadState = LOADING;
            this.footer.restartAnimation();
            if (this.loadMoreListener != null) {
                this.loadMoreListener.onLoadMore();
            }
        }
    }

    /**
     * With pageSize 10, a page of 10 or more keeps paging on; a page of 7 turns it off and removes
     * the footer.
     */
    public void setIsLoadMore(int count) {
        if (count >= this.pageSize) {
            this.loadMore = true;
        } else {
            this.loadMore = false;
        }
        setIsLoadMore(this.loadMore);
    }

    public boolean isNowLoadMore() {
        return this.loadState == LOADING;
    }

    public boolean reachBottom() {
        if (getCount() >= this.pageSize && getLastVisiblePosition() == getCount() - 1) {
            // While the parent is refreshing, the bottom is not reported and the state becomes
            // REFRESH rather than LOADING, so a later scroll can still start a load.
            if (getParent() != null && (getParent() instanceof MySwipeRefreshLayout) && ((MySwipeRefreshLayout) getParent()).isRefreshing()) {
                this.loadState = REFRESH;
                this.footer.restartAnimation();
                return false;
            }
            return true;
        }
        return false;
    }

    public void finishLoading() {
        if (this.footer == null) {
            throw new NullPointerException("加载更多的布局不能为空~");
        }
        this.loadState = INIT;
        this.footer.restartAnimation();
    }

    public void finishLoading(int count) {
        if (count >= this.pageSize) {
            this.loadMore = true;
        } else {
            this.loadMore = false;
        }
        setIsLoadMore(this.loadMore);
        finishLoading();
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface OnLoadMoreListener extends LoadMoreListener {
    }

    public interface LoadMoreErrorListener {
        void onError();
    }
}
