/*
 * Lists the dinners the user joined, filtered by three radio buttons (awaiting payment, awaiting
 * attendance, attended) whose code is kept in statusType. Each button sets statusType and posts a
 * refresh. onRefresh and onLoadMore pass statusType and page to OrderApi.getMyJoinDinner, and
 * HttpSucceed rebuilds or extends the dinners list depending on page. A new MyJoinDinnerAdapter is
 * built on every first-page response, so it gets the statusType current at that moment.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RadioButton;

import com.zenlaria.adapter.MyJoinDinnerAdapter;
import com.zenlaria.api.OrderApi;
import com.zenlaria.bean.MyJoinDinnerBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.jincan.R;
import com.zenlaria.pulltorefresh.BlankLayout;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.pulltorefresh.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我参加的饭局
 * 
 */
public class MyJoinDinner extends BaseAactivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, HttpCallback, LoadMoreListView.LoadMoreListener {
	private LoadMoreListView listView;                 		//带有加载更多控件的ListView
	private BlankLayout blankLayout;					 	//空白界面
	private MySwipeRefreshLayout swipeLayout;			    //下拉刷新控件
	private MyJoinDinnerAdapter adapter;					//我加入的饭局列表适配器
	private RadioButton waitPayButton, waitJoinButton, alreadyJoinButton;	//待付款,待参加,已参加
	private int page = 1;								 	//请求的页数
	/**
	 * Filter code sent with each request: "0" awaiting payment, "1" awaiting attendance, "2"
	 * attended. It defaults to "0", so the first load lists dinners awaiting payment.
	 */
	private String statusType = "0";						//状态
	/**
	 * Rows loaded so far for the current filter. Page 1 clears it, so switching tabs drops the old
	 * tab's rows once the new first page arrives.
	 */
	List<MyJoinDinnerBean> dinners = new ArrayList<MyJoinDinnerBean>();	//我加入的饭局项对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myjoindinner);
		context = this;

		waitPayButton = (RadioButton) findViewById(R.id.myJoinDinner_btn_waitPay);  //待付款
		waitJoinButton = (RadioButton) findViewById(R.id.myJoinDinner_btn_waitJoin);  //待参加
		alreadyJoinButton = (RadioButton) findViewById(R.id.myJoinDinner_btn_alreadyJoin);  //已参加
		listView = (LoadMoreListView) findViewById(R.id.pullToRefresh_listView);  //获取控件
		blankLayout = (BlankLayout) findViewById(R.id.pullToRefresh_blankLayout);  //获取控件
		swipeLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout); //获取控件
		// 设置空白界面文字
		blankLayout.setText("您还没有相关饭局，去首页逛逛吧~");
		// 绑定加载更多事件
		listView.setOnLoadMoreListener(this);
		// 绑定下拉监听
		swipeLayout.setOnRefreshListener(this);
		// 自动获取下拉刷新
		swipeLayout.postRefresh();
		// 设置按钮点击事件
		waitPayButton.setOnClickListener(this);
		waitJoinButton.setOnClickListener(this);
		alreadyJoinButton.setOnClickListener(this);
		// 设置item的点击事件
		listView.setOnItemClickListener(new MyJoinDinnerItemClickListener(this));	
		initBckTitle("我参加的饭局");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myJoinDinner_btn_waitPay:
			// Keeps the radio selection in line with statusType. statusType is set before the
			// refresh is posted, so onRefresh sends the new filter.
			waitPayButton.setChecked(true);
			statusType = "0";  		//待付款
			swipeLayout.postRefresh();
			break;
		case R.id.myJoinDinner_btn_waitJoin:
			waitJoinButton.setChecked(true);
			statusType = "1";       //待参加
			swipeLayout.postRefresh();
			break;
		case R.id.myJoinDinner_btn_alreadyJoin:
			alreadyJoinButton.setChecked(true);
			statusType = "2";       //已参加
			swipeLayout.postRefresh();
			break;
		default:
			break;
		}

	}

	@Override
	public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
		MyJoinDinnerBean[] dinnersArray = (MyJoinDinnerBean[]) bean;
		// page, not requestCode, picks the branch: 1 replaces the list and higher values append to it.
		if (1 == page) { // 第一页的数据，下拉刷新的数据
			dinners.removeAll(dinners);
			for (MyJoinDinnerBean dinnerBean : dinnersArray) {
				dinners.add(dinnerBean);
			}
			blankLayout.updateVisibility(dinnersArray.length); //更新空白界面
			listView.setIsLoadMore(dinnersArray.length);       //更新加载更多控件
			// 设置适配器
			adapter = new MyJoinDinnerAdapter(context, statusType, dinners);
			listView.setAdapter(adapter);
			swipeLayout.setRefreshing(false);
		} else {
			// 更多页的数据
			// 添加新的数据
			for (MyJoinDinnerBean dinnerBean : dinnersArray) {
				dinners.add(dinnerBean);
			}
			listView.finishLoading(dinnersArray.length);
			// 通知适配器有更新添加
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void HttpFail(int requestCode) {
		swipeLayout.setRefreshing(false);
		// A failed later page is asked for again on the next scroll to the end.
		if (page > 1) { page--; listView.finishLoading(); }
	}

	@Override
	public final void onLoadMore() {
		// Raising page first makes HttpSucceed take the append path for this response; HttpFail
		// lowers it again if the request fails.
		page++;
		MyApplication.getGuestApi();
		OrderApi.getMyJoinDinner(statusType, page, MyJoinDinnerBean[].class, this);
	}

	@Override
	public void onRefresh() {
		// Reset to 1 so the response replaces the list and recreates the adapter.
		page = 1;
		MyApplication.getGuestApi();
		OrderApi.getMyJoinDinner(statusType, page, MyJoinDinnerBean[].class, this);
	}
}
