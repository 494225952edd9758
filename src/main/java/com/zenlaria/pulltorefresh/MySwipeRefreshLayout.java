/*
 * A SwipeRefreshLayout that can start a refresh from code and that disables its pull gesture while
 * a LoadMoreListView child is loading another page.
 */
package com.zenlaria.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zenlaria.jincan.R;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * A copy of the listener given to setOnRefreshListener, read by RefreshRunnable.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener;

    private boolean refreshEnabled = true;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(getContext().getResources().getColor(R.color.colorYellowBtn));//设置刷新箭头的颜色
    }

    public final void postRefresh() {
        // Posting runs the start later, on the view's UI-thread queue, not inside the caller.
        post(new RefreshRunnable(this));
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        super.setOnRefreshListener(onRefreshListener);
        this.refreshListener = onRefreshListener;
    }

    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The enabled state is rechecked on every move. Child 0 is the
        // layout's own spinner, added in its constructor, so the list is child 1.
        if (this.refreshEnabled && motionEvent.getAction() == MotionEvent.ACTION_MOVE && getChildCount() > 1 && (getChildAt(1) instanceof LoadMoreListView)) {
            // The layout is disabled while a page load runs and re-enabled on the first move after
            // it ends, so a pull can't start a refresh during a load.
            if (((LoadMoreListView) getChildAt(1)).isNowLoadMore()) {
                if (isEnabled()) {
                    setEnabled(false);
                }
            } else if (!isEnabled()) {
                setEnabled(true);
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }
}
