/*
 * Shows the spinner, then calls the stored refresh listener itself, since setRefreshing alone does
 * not notify it.
 */
package com.zenlaria.pulltorefresh;

final class RefreshRunnable implements Runnable {
    final MySwipeRefreshLayout layout;

    RefreshRunnable(MySwipeRefreshLayout mySwipeRefreshLayout) {
        this.layout = mySwipeRefreshLayout;
    }

    public final void run() {
        this.layout.setRefreshing(true);
        if (this.layout.refreshListener != null) {
            this.layout.refreshListener.onRefresh();
        }
    }
}
