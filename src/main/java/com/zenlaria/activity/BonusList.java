/*
 * Shows a paged list of bonus records with pull-to-refresh and load-more. A refresh asks for page
 * 1 and a load-more asks for the next page, both through PublishApi with the same array type.
 * HttpSucceed decides whether to replace or append by the current page number, and HttpFail takes
 * a failed load-more back one page.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.zenlaria.adapter.BonusListAdapter;
import com.zenlaria.api.PublishApi;
import com.zenlaria.bean.BonusListBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.jincan.R;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.pulltorefresh.MySwipeRefreshLayout;
import com.zenlaria.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BonusList extends BaseAactivity implements SwipeRefreshLayout.OnRefreshListener,
        HttpCallback, LoadMoreListView.LoadMoreListener {
    private LoadMoreListView listView;
    private BonusListAdapter adapter;
    /**
     * Page 1 replaces the list and any higher page appends. onRefresh resets the number,
     * onLoadMore advances it before each request and HttpFail takes a failed one back.
     */
    private int pageNumber = 1;
    private List<BonusListBean> beans = new ArrayList<>();
    private MySwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonuslist);
        context = this;
        listView = (LoadMoreListView) findViewById(R.id.pullToRefresh_listView);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
        // Transparent dividers 10 dp high leave a gap between cards.
        listView.setDivider(getResources().getDrawable(R.color.colorTransparent));
        listView.setDividerHeight(ScreenUtils.dp2px(context, 10));
        listView.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.postRefresh();
        initBckTitle("票根详情");
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T replyBean, String body) {
        // This cast holds because both requests pass BonusListBean[].class.
        BonusListBean[] listData = (BonusListBean[]) replyBean;
        if (pageNumber == 1) {
            // Passing the list to its own removeAll empties it before page 1 is filled again.
            beans.removeAll(beans);
            for (BonusListBean bean : listData) {
                beans.add(bean);
            }
            // Passes the count of the first page to the list view, along with a new adapter over
            // the refilled list.
            listView.setIsLoadMore(listData.length);
            adapter = new BonusListAdapter(context, beans);
            listView.setAdapter(adapter);
            refreshLayout.setRefreshing(false);
        } else {
            for (BonusListBean bean : listData) {
                beans.add(bean);
            }
            // Ends the load-more state with this page's count, then refreshes the existing
            // adapter.
            listView.finishLoading(listData.length);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void HttpFail(int requestCode) {
        // Stops the spinner; the list keeps its current rows.
        refreshLayout.setRefreshing(false);
        if (pageNumber > 1) { pageNumber--; listView.finishLoading(); }
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        MyApplication.getMasterApi();
        PublishApi.getBonusList(pageNumber,
                BonusListBean[].class, this);
    }

    @Override
    public final void onLoadMore() {
        // Advanced before the request. For example, loading more from page 1 asks for page 2, and
        // if that fails HttpFail returns the number to 1.
        pageNumber++;
        MyApplication.getMasterApi();
        PublishApi.getBonusList(pageNumber,
                BonusListBean[].class, this);
    }
}
