/*
 * Lists bill records page by page: expenses when the "type" extra is "0", income otherwise.
 * onRefresh and onLoadMore set pageNumber and request that page. HttpSucceed reads pageNumber to
 * decide whether the reply replaces the list and adapter (page 1) or is appended to them. HttpFail
 * steps back a failed page.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.zenlaria.adapter.MoneyExpendAdapter;
import com.zenlaria.bean.PriceBillBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.jincan.R;
import com.zenlaria.pulltorefresh.BlankLayout;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.pulltorefresh.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 支出明细页面
 */
public class MoneyExpend extends BaseAactivity implements
		SwipeRefreshLayout.OnRefreshListener, HttpCallback, LoadMoreListView.LoadMoreListener {

	private BlankLayout blankLayout;
	private LoadMoreListView listView;
	private MySwipeRefreshLayout swipeLayout;
	private MoneyExpendAdapter adapter;
	
	private String billType = "0";
	/**
	 * The page the last request asked for; 1 means a refresh.
	 */
	private int pageNumber = 1;
	
	private List<PriceBillBean> listBeans = new ArrayList<PriceBillBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moneyexpend);
		context = this;
		billType = getIntent().getStringExtra("type");
		
		listView = (LoadMoreListView) findViewById(R.id.pullToRefresh_listView);
		blankLayout = (BlankLayout) findViewById(R.id.pullToRefresh_blankLayout);
		swipeLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
		// The "type" extra is required here, and any value other than "0" is shown as income.
		if(billType.equals("0")){
			blankLayout.setText("您还没有任何支出。");
		} else {
			blankLayout.setText("您还没有任何收入。");
		}
		listView.setOnLoadMoreListener(this);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.postRefresh();
		initBckTitle(billType.equals("0") ? "支出" : "收入");
	}

	@Override
	public <T> void HttpSucceed(int requestCode, String replyData, T bean,
			String body) {
		// The request passes PriceBillBean[].class, so the bean arrives as an array.
		PriceBillBean[] data = (PriceBillBean[]) bean;
		if (pageNumber == 1) {
			// Empties the list in place before refilling it from page 1.
			listBeans.removeAll(listBeans);
			for (PriceBillBean tempBean : data) {
				listBeans.add(tempBean);
			}
			// The size of the first page drives both the empty view and whether loading more is
			// offered.
			blankLayout.updateVisibility(data.length);
			listView.setIsLoadMore(data.length);
			adapter = new MoneyExpendAdapter(context, billType, listBeans);
			listView.setAdapter(adapter);
			swipeLayout.setRefreshing(false);
		} else {
			// Later pages extend listBeans, the list the page-1 adapter holds, so a change notice
			// is enough to show them.
			for (PriceBillBean tempBean : data) {
				listBeans.add(tempBean);
			}
			listView.finishLoading(data.length);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void HttpFail(int requestCode) {
		swipeLayout.setRefreshing(false);
		// Steps pageNumber back so the next load-more asks for the same page. For example, a
		// failed page 3 leaves pageNumber at 2, and the next onLoadMore requests page 3 again.
		if (pageNumber > 1) { pageNumber--; listView.finishLoading(); }
	}

	@Override
	public final void onLoadMore() {
		pageNumber = pageNumber + 1;
		MyApplication.getGuestApi().getPriceBill(billType, pageNumber, PriceBillBean[].class, this);
	}

	@Override
	public void onRefresh() {
		pageNumber = 1;
		MyApplication.getGuestApi().getPriceBill(billType, pageNumber, PriceBillBean[].class, this);
	}
}
