/*
 * Retries a failed home-list page. HttpFail has already stepped page back, so the increment in
 * onLoadMore asks for the same page again.
 */
package com.zenlaria.fragment;

import com.zenlaria.pulltorefresh.LoadMoreListView;

//网络加载错误时的监听
final class LoadMoreErrorListener implements LoadMoreListView.LoadMoreErrorListener {
    final MainHomeFragment fragment;

    LoadMoreErrorListener(MainHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError() {
        fragment.onLoadMore();//重新执行加载方法
    }
}
