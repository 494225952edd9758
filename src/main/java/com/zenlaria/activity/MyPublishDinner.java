/*
 * Lists the dinners the user published, split into three tabs (awaiting review, ongoing, expired)
 * chosen through indicator layouts whose code is kept in statusType. A tab click sets statusType,
 * moves the underline through updateIndicator and posts a refresh. onRefresh and onLoadMore send
 * statusType and page to PublishApi.getMyPublishDinner. On the first page, HttpSucceed also reads
 * each tab's count from the raw response body, then replaces the list and adapter; later pages are
 * appended. HttpFail stops the refresh and steps page back after a failed load-more.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenlaria.adapter.MyPublishDinnerAdapter;
import com.zenlaria.api.PublishApi;
import com.zenlaria.bean.MyPublishDinnerBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.jincan.R;
import com.zenlaria.pulltorefresh.BlankLayout;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.pulltorefresh.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我发起的饭局
 */
public class MyPublishDinner extends BaseAactivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, HttpCallback, LoadMoreListView.LoadMoreListener {

	private LoadMoreListView listView;                 		//带有加载更多控件的ListView
	private BlankLayout blankLayout;					 	//空白界面
	private MySwipeRefreshLayout swipeLayout;			    //下拉刷新控件
	private MyPublishDinnerAdapter adapter;					//我发起的饭局列表适配器
	/**
	 * One underline per tab; updateIndicator shows exactly one of them and hides the other two.
	 */
	private View leftLine,centerLine,rightLine;	//导航条
	private TextView auditCount, ongoingCount, expiredCount;	//auditCount:待审核的数量， ongoingCount:进行中 , expiredCount:已过期
	private int page = 1;								 	//请求的页数
	/**
	 * Tab code sent with each request: "0" awaiting review, "1" ongoing, "2" expired, matching the
	 * left, center and right indicators.
	 */
	private String statusType = "0";						//状态
	List<MyPublishDinnerBean> dinners = new ArrayList<MyPublishDinnerBean>();	//我发起的饭局项对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypublishdinner);
		context = this;
		//设置3个导航条的点击事件
		findViewById(R.id.indicator_left_layout).setOnClickListener(this);
		findViewById(R.id.indicator_center_layout).setOnClickListener(this);
		findViewById(R.id.indicator_right_layout).setOnClickListener(this);
		leftLine = findViewById(R.id.indicator_left_line);
		centerLine = findViewById(R.id.indicator_center_line);
		rightLine = findViewById(R.id.indicator_right_line);
		//获得3个导航条的控件
		auditCount = (TextView) findViewById(R.id.mypublish_audit);
		ongoingCount = (TextView) findViewById(R.id.mypublish_ongoing);
		expiredCount = (TextView) findViewById(R.id.mypublish_expired);
		//饭局列表
		listView = (LoadMoreListView) findViewById(R.id.pullToRefresh_listView);
		//空白界面
		blankLayout = (BlankLayout) findViewById(R.id.pullToRefresh_blankLayout);
		//下拉刷新
		swipeLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout); //获取控件
		// 绑定加载更多事件
		listView.setOnLoadMoreListener(this);
		// 绑定下拉监听
		swipeLayout.setOnRefreshListener(this);
		blankLayout.setText("您还木有发起饭局哦~");
		// 自动获取下拉刷新
		swipeLayout.postRefresh();
		//设置ListView点击事件
		listView.setOnItemClickListener(new MyPublishDinnerItemClickListener(this));	
		initBckTitle("我发起的饭局");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.indicator_left_layout:
			// statusType changes before postRefresh, so the indicator and the refresh request both
			// use the new tab.
			statusType = "0";  	
			updateIndicator(statusType);
			swipeLayout.postRefresh();
			break;
		case R.id.indicator_center_layout:
			statusType = "1";  	
			updateIndicator(statusType);
			swipeLayout.postRefresh();
			break;
		case R.id.indicator_right_layout:
			statusType = "2";      
			updateIndicator(statusType);
			swipeLayout.postRefresh();
			break;
		default:
			break;
		}

	}
	
	/**更新导航条 */
	private void updateIndicator(String currentStatus){
		// Picks the visible underline from the code: "2" shows the right one, "1" the center one,
		// and any other value, including "0", the left one.
		if (currentStatus.equals("2")) {
			leftLine.setVisibility(View.GONE);
			centerLine.setVisibility(View.GONE);
			rightLine.setVisibility(View.VISIBLE);			
		} else if (currentStatus.equals("1")) {
			leftLine.setVisibility(View.GONE);
			centerLine.setVisibility(View.VISIBLE);
			rightLine.setVisibility(View.GONE);			
		} else {
			leftLine.setVisibility(View.VISIBLE);
			centerLine.setVisibility(View.GONE);
			rightLine.setVisibility(View.GONE);			
		}
		
	}

	@Override
	public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
		MyPublishDinnerBean[] dinnersArray = (MyPublishDinnerBean[]) bean;
		//第一页的数据，下拉刷新的数据
		if (1 == page) { 
			//设置导航条文字
			try {
				// body carries the raw response text; the per-tab counts type0Num, type1Num and
				// type2Num are read from it only on the first page.
				JSONObject jsonObject = new JSONObject(body);
				// org.json's getString throws JSONException when a key is absent, so a missing
				// type0Num also skips reading the other two counts. An empty value only leaves
				// that tab's earlier count in place.
				if (!TextUtils.isEmpty(jsonObject.getString("type0Num"))) {
					auditCount.setText(jsonObject.getString("type0Num"));
				}
				if (!TextUtils.isEmpty(jsonObject.getString("type1Num"))) {
					ongoingCount.setText(jsonObject.getString("type1Num"));
				}
				if (!TextUtils.isEmpty(jsonObject.getString("type2Num"))) {
					expiredCount.setText(jsonObject.getString("type2Num"));
				}
			} catch (JSONException e) {
				// The exception is only logged and the list below is still updated, so a response
				// without counts still shows its rows.
				e.printStackTrace();
			}
			//更新饭局列表
			dinners.removeAll(dinners);
			// The list was emptied just above, so after this loop it holds exactly the first page.
			for (MyPublishDinnerBean iPublishDinnerBean : dinnersArray) {
				dinners.add(iPublishDinnerBean);
			}
			//更新空白界面
			blankLayout.updateVisibility(dinnersArray.length); 
			//更新加载更多控件
			listView.setIsLoadMore(dinnersArray.length);       
			// 设置适配器
			adapter = new MyPublishDinnerAdapter(context, dinners);
			//更新ListView
			listView.setAdapter(adapter);
			swipeLayout.setRefreshing(false);
		} else {
			// 更多页的数据
			// 添加新的数据
			for (MyPublishDinnerBean iPublishDinnerBean : dinnersArray) {
				dinners.add(iPublishDinnerBean);
			}
			listView.finishLoading(dinnersArray.length);
			// 通知适配器有更新添加
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void HttpFail(int requestCode) {
		swipeLayout.setRefreshing(false);
		// Steps page back after a failed later page; for example, 4 returns to 3, so the next
		// load-more asks for 4 again. A failed first page keeps page at 1.
		if (page > 1) { page--; listView.finishLoading(); }
	}

	@Override
	public final void onLoadMore() {
		// Raised before the request so that HttpSucceed, which checks page, appends this response.
		page++;
		MyApplication.getMasterApi();
		PublishApi.getMyPublishDinner(statusType, page, MyPublishDinnerBean[].class, this);
	}

	@Override
	public void onRefresh() {
		// Reset here, so every tab switch or pull starts again from the first page and reads the
		// tab counts again.
		page = 1;
		MyApplication.getMasterApi();
		PublishApi.getMyPublishDinner(statusType, page, MyPublishDinnerBean[].class, this);
	}
}
