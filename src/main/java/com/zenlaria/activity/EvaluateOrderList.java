/*
 * Shows a paged list of orders that the guest API returns for the category "3", with
 * pull-to-refresh to reload and scroll-to-end to fetch more. onRefresh and onLoadMore set pageNo
 * and send the request. HttpSucceed reads pageNo to choose between replacing the list with a new
 * adapter and appending to it, and HttpFail rolls a later page back. The request code is never
 * checked, so the shared pageNo is the only link between a reply and its request.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.zenlaria.adapter.MyJoinDinnerAdapter;
import com.zenlaria.bean.MyJoinDinnerBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.jincan.R;
import com.zenlaria.pulltorefresh.BlankLayout;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.pulltorefresh.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 待评价订单列表
 *
 */
public class EvaluateOrderList extends BaseAactivity implements SwipeRefreshLayout.OnRefreshListener,HttpCallback,LoadMoreListView.LoadMoreListener{

    private MySwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView listView;
    private BlankLayout blankLayout;
    private MyJoinDinnerAdapter adapter;
    /**
     * The same list instance is handed to every adapter, so appending to it and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    List<MyJoinDinnerBean> orderList = new ArrayList<>();
    /**
     * One-based index of the page most recently requested; it must be set before the request goes
     * out because the reply handler branches on it.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluateorderlist);
        context = this;

        listView = (LoadMoreListView) findViewById(R.id.pullToRefresh_listView);
        blankLayout = (BlankLayout)findViewById(R.id.pullToRefresh_blankLayout);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
        blankLayout.setText("您还没有相关订单，去首页逛逛吧~");
        listView.setOnLoadMoreListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The first load starts only from here; nothing else in onCreate sends a request.
        swipeRefreshLayout.postRefresh();

        listView.setOnItemClickListener(new EvaluateOrderListItemClickListener(this));

        initBckTitle("待评价订单");
    }
    @Override
    public <T> void HttpSucceed(int requestCode, String replyData, T replyBean, String body) {
        MyJoinDinnerBean[] data = (MyJoinDinnerBean[]) replyBean;
        if (pageNo == 1) {
            // Removing the list's own elements empties it, so a refresh replaces the rows: 20
            // shown rows followed by a refreshed page of 8 leaves 8.
            orderList.removeAll(orderList);
            for (MyJoinDinnerBean bean : data) orderList.add(bean);
            blankLayout.updateVisibility(data.length);
            listView.setIsLoadMore(data.length);

            // Each refresh builds a new adapter over the same list, using the same "3" that the
            // requests send.
            adapter = new MyJoinDinnerAdapter(context, "3", orderList);
            listView.setAdapter(adapter);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // A later page goes after the existing rows: 10 rows plus a second page of 10 gives
            // 20.
            for (MyJoinDinnerBean bean : data) orderList.add(bean);
            listView.finishLoading(data.length);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void HttpFail(int requestCode) {
        swipeRefreshLayout.setRefreshing(false);
        // A failed later page is asked for again on the next scroll to the end.
        if (pageNo > 1) { pageNo--; listView.finishLoading(); }
    }

    @Override
    public final void onLoadMore() {
        // The increment comes before the request so the reply sees a page above 1 and appends.
        pageNo++;
        MyApplication.getGuestApi().getMyJoinDinner("3", pageNo, MyJoinDinnerBean[].class, this);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the reply clear the list instead of appending to it.
        pageNo = 1;
        MyApplication.getGuestApi().getMyJoinDinner("3", pageNo, MyJoinDinnerBean[].class, this);
    }

}
