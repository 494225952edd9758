/*
 * Lists all evaluations of one dinner, page by page. Pull-to-refresh sets pageIndex to 1 and
 * reloads; scrolling to the end asks for the next page. Both requests share one callback and
 * request code, so HttpSucceed tells them apart only by pageIndex. Page 1 replaces the list and
 * builds a new adapter, while later pages are appended and the existing adapter is notified.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.zenlaria.api.DinnerApi;
import com.zenlaria.bean.DinnerEvaluateListBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.jincan.R;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.pulltorefresh.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明     评价列表
 */
public class EvaluateList extends BaseAactivity implements SwipeRefreshLayout.OnRefreshListener, HttpCallback, LoadMoreListView.LoadMoreListener{
	private MySwipeRefreshLayout swipeRefreshLayout;
	private LoadMoreListView listView;
	private com.zenlaria.adapter.DinnerEvaluateAdapter adapter;
	/**
	 * One-based number of the last page requested. It changes before the reply arrives, which is
	 * why a failure has to step it back.
	 */
	private int pageIndex = 1;
	private List<DinnerEvaluateListBean> evaluateList = new ArrayList<DinnerEvaluateListBean>();
	/**
	 * 饭局id
	 */
	private String dinnerId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluatelist);
		context = this;
		dinnerId = getIntent().getStringExtra("dinnerId");
		listView = (LoadMoreListView) findViewById(R.id.pullToRefresh_listView);
		swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
		listView.setOnLoadMoreListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.postRefresh();
		
		initBckTitle("所有评价");
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> void HttpSucceed(int requestCode, String data, T replyBean, String body) {
		DinnerEvaluateListBean[] array = (DinnerEvaluateListBean[])replyBean;
		if (pageIndex == 1) {
			evaluateList.removeAll(evaluateList);
			for (DinnerEvaluateListBean bean : array) {
				evaluateList.add(bean);
			}
			// The size of the first page is handed to the list, which uses it to decide whether
			// more can be loaded.
			listView.setIsLoadMore(array.length);
			adapter = new  com.zenlaria.adapter.DinnerEvaluateAdapter(context, evaluateList); 
			listView.setAdapter(adapter);
			swipeRefreshLayout.setRefreshing(false);
		} else {
			for (DinnerEvaluateListBean bean : array) {
				evaluateList.add(bean);
			}
			// The new page's size is passed on when loading finishes, again for deciding whether
			// to keep loading.
			listView.finishLoading(array.length);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void HttpFail(int requestCode) {
		swipeRefreshLayout.setRefreshing(false);
		// A failed later page is asked for again on the next scroll to the end.
		if (pageIndex > 1) { pageIndex--; listView.finishLoading(); }
	}
	
	@Override
	public final void onLoadMore() {
		// For example, with pages 1 and 2 shown, this asks for page 3.
		pageIndex += 1;
		MyApplication.getDinnerApi();
		DinnerApi.getDinnerEvaluateList(0, dinnerId, pageIndex, DinnerEvaluateListBean[].class, this);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		MyApplication.getDinnerApi();
		DinnerApi.getDinnerEvaluateList(0, dinnerId, pageIndex, DinnerEvaluateListBean[].class, this);
	}
}
