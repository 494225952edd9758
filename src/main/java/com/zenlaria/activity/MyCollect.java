/*
 * Shows the user's saved dinners in a paged list with pull-to-refresh and load-more. onRefresh
 * resets page to 1 and onLoadMore raises it, and each then asks DinnerApi.getMyCollect for that
 * page with this activity as the callback. HttpSucceed reads the page field to choose its path:
 * page 1 rebuilds the list and the adapter, and any later page appends to the shared dinners list.
 * HttpFail steps page back so a failed load-more can be retried.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;

import com.zenlaria.adapter.HomeDinnerAdapter;
import com.zenlaria.api.DinnerApi;
import com.zenlaria.bean.DinnerListBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.jincan.R;
import com.zenlaria.pulltorefresh.BlankLayout;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.pulltorefresh.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollect extends BaseAactivity implements SwipeRefreshLayout.OnRefreshListener, HttpCallback, LoadMoreListView.LoadMoreListener {
	private LoadMoreListView listView;         			//带有加载更多控件的ListView
	private BlankLayout blankLayout;					//空白界面
	private MySwipeRefreshLayout swipeLayout;			//下拉刷新控件
	private HomeDinnerAdapter adapter;					//饭局列表适配器
	/**
	 * Changed only by onRefresh (set to 1), onLoadMore (+1) and HttpFail (-1 after a failed later
	 * page). For example, if loading more from page 2 fails, page goes from 3 back to 2 and the
	 * next scroll asks for 3 again.
	 */
	private int page = 1;								//请求的页数
	/**
	 * Holds every row loaded so far. Page 1 empties and refills it, later pages append to it, and
	 * it is the list handed to each new HomeDinnerAdapter.
	 */
	List<DinnerListBean> dinners = new ArrayList<DinnerListBean>();	//饭局项对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollect);
		context = this;
		
		listView = (LoadMoreListView) findViewById(R.id.pullToRefresh_listView);		//获取控件
		blankLayout = (BlankLayout) findViewById(R.id.pullToRefresh_blankLayout);		//获取控件
		swipeLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout); //获取控件
		
		// 绑定加载更多事件
		listView.setOnLoadMoreListener(this);
		// 绑定下拉监听
		swipeLayout.setOnRefreshListener(this);
		// 自动获取下拉刷新
		swipeLayout.postRefresh();
		
		SpannableStringBuilder value = new SpannableStringBuilder("还没有收藏任何饭局，去逛逛吧~");	
		blankLayout.setSpannedText(value);				//更新空白界面
		blankLayout.setOnTextClickListener(new MyCollectHomeClickListener(this));
		listView.setOnItemClickListener(new MyCollectItemClickListener(this)); //item的点击事件
        initBckTitle("我的收藏");
	}

	@Override
	public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
		DinnerListBean[] dinnersArray = (DinnerListBean[]) bean;
		// The current page value picks the branch, not requestCode: page 1 replaces the list and any
		// later page appends to it.
		if (1 == page) { // 第一页的数据，下拉刷新的数据
			// Passing the list itself to removeAll empties it, so a refresh replaces the earlier
			// rows rather than adding to them.
			dinners.removeAll(dinners);
			for (DinnerListBean dinner : dinnersArray) {
				dinners.add(dinner);
			}
			blankLayout.updateVisibility(dinnersArray.length); //更新空白界面
			listView.setIsLoadMore(dinnersArray.length);       //更新加载更多控件
			// 设置适配器
			adapter = new HomeDinnerAdapter(context, dinners); 
			listView.setAdapter(adapter);
			swipeLayout.setRefreshing(false);
		} else {
			// 更多页的数据
			// 添加新的数据
			for (DinnerListBean dinner : dinnersArray) {
				dinners.add(dinner);
			}
			listView.finishLoading(dinnersArray.length);
			// 通知适配器有更新添加
			adapter.notifyDataSetChanged();
		}
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void HttpFail(int requestCode) {
		swipeLayout.setRefreshing(false);
		// A failed later page is asked for again on the next scroll to the end.
		if (page > 1) { page--; listView.finishLoading(); }
	}

	@Override
	public final void onLoadMore() {
		// Raised before the request so that HttpSucceed, which checks page, treats this response
		// as a later page to append.
		page++;
		MyApplication.getDinnerApi();
		DinnerApi.getMyCollect(page, DinnerListBean[].class, this);
	}

	@Override
	public void onRefresh() {
		page = 1;
		MyApplication.getDinnerApi();
		DinnerApi.getMyCollect(page, DinnerListBean[].class, this);
	}

}
