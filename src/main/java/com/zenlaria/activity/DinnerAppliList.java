/*
 * Shows the people who signed up for one dinner, named by the "dinnerId" extra and an optional
 * "times" extra. Each pull-to-refresh asks the server for the sign-up details. The reply's users
 * are rebuilt into row beans, and a fresh adapter is set on the list. Tapping a row opens that
 * person's FriendHome page. Success and failure both end the refresh spinner.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zenlaria.api.PublishApi;
import com.zenlaria.bean.ApplyDetailsBean;
import com.zenlaria.bean.ApplyDetailsUserBean;
import com.zenlaria.bean.PeopleListBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.pulltorefresh.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类说明         已报名的人
 */
public class DinnerAppliList extends BaseAactivity implements SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener, HttpCallback {
	private MySwipeRefreshLayout swipeRefreshLayout;
	private LoadMoreListView listView;
	private com.zenlaria.adapter.PeopleListAdapter peopleAdapter;
	private List<PeopleListBean> peopleList = new ArrayList<>();
	/**
	 * 饭局id
	 */
	private String dinnerId;
	private String times;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dinnerapplilist);
		context = this;
		dinnerId = getIntent().getStringExtra("dinnerId");
		times = getIntent().getStringExtra("times");
		
		listView = (LoadMoreListView) findViewById(R.id.pullToRefresh_listView);
		swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.postRefresh();
		// Paging is off. onRefresh always asks for the list without a page number, and each reply
		// replaces what is shown.
		listView.setIsLoadMore(false);
		listView.setOnItemClickListener(this);
		initBckTitle("已报名的人");
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> void HttpSucceed(int requestCode, String data, T replyBean, String body) {
		// Clearing first makes a repeated refresh replace the rows rather than append to them. A
		// reply with no users leaves the list empty.
		peopleList.removeAll(peopleList);
		ApplyDetailsBean bean = (ApplyDetailsBean)replyBean;
		// Only care type, icon, id and name are copied into the row beans that the adapter shows.
		for (ApplyDetailsUserBean userBean : bean.getUser()) {
			PeopleListBean people = new PeopleListBean();
			people.setCareType(userBean.getCareType());
			people.setUserIcon(userBean.getUserIcon());
			people.setUserId(userBean.getUserId());
			people.setUserName(userBean.getUserName());
			peopleList.add(people);
		}
		peopleAdapter = new com.zenlaria.adapter.PeopleListAdapter(context, peopleList);
		listView.setAdapter(peopleAdapter);
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void HttpFail(int requestCode) {
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onRefresh() {
		// With no "times" extra, the details come through PublishApi. Otherwise
		// dinnerApplyDetails.asp is called with both dinnerId and times, using request code 0.
		if (TextUtils.isEmpty(times)) {
			MyApplication.getMasterApi();
			PublishApi.getApplyDetails(dinnerId, ApplyDetailsBean.class, this);
		} else {
			MyApplication.getMasterApi();
			Map<String, String> map = new HashMap<>();
			map.put("dinnerId", dinnerId);
			map.put("times", times);
			HttpClient2.requestBean("dinnerApplyDetails.asp", 0, this, map, ApplyDetailsBean.class);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent= new Intent(this,FriendHome.class);
		// The row bean at the tapped position supplies the user id passed as "friendId".
		intent.putExtra("friendId", ((PeopleListBean)peopleAdapter.getItem(position)).getUserId());
		startActivity(intent);
		openActivityAnim();
	}

}
