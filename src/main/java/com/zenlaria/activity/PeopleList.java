/*
 * Shows a paged list of a user's fans or of the users they follow; the "type" extra selects which.
 * Types "0", "00" and "01" load fans, and every other type loads followed users. A refresh
 * requests page 1 and rebuilds the adapter. Each load-more raises the page number and appends
 * results to the same list. A failed load-more rolls the page number back.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import com.zenlaria.adapter.PeopleListAdapter;
import com.zenlaria.bean.PeopleListBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.jincan.R;
import com.zenlaria.pulltorefresh.BlankLayout;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.pulltorefresh.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PeopleList extends BaseAactivity implements SwipeRefreshLayout.OnRefreshListener,HttpCallback,LoadMoreListView.LoadMoreListener{

	private LoadMoreListView listView;
	private MySwipeRefreshLayout refreshLayout;
	/**
	 * Page number of the latest request. HttpSucceed treats 1 as a replace and any higher number
	 * as an append.
	 */
	private int page = 1;
	/**
	 * The one backing list shared with the adapter. Appends followed by notifyDataSetChanged
	 * depend on the adapter holding this same instance.
	 */
	private List<PeopleListBean> peopleList = new ArrayList<PeopleListBean>();
	private PeopleListAdapter adapter;
	private BlankLayout blankLayout;
	/**
	 * The default is overwritten by the intent extra in onCreate.
	 */
	private String type = "0";// 0为粉丝 1为关注
	private ImageView emptyImage;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peoplelist);
		this.context = this;
		
		type = getIntent().getStringExtra("type");
		userId = getIntent().getStringExtra("userId");
		
		listView = (LoadMoreListView) this.findViewById(R.id.pullToRefresh_listView);
		refreshLayout = (MySwipeRefreshLayout) this.findViewById(R.id.pullToRefresh_swipeLayout);
		blankLayout = (BlankLayout) findViewById(R.id.pullToRefresh_blankLayout);
		emptyImage = (ImageView) findViewById(R.id.peoplelist_empty);
		
		if (type.equals("0")) {
			blankLayout.setText("TA还没有粉丝哦~ ");
		}else {
			blankLayout.setText("TA还没有关注任何人哦~");
		}
		
		listView.setOnLoadMoreListener(this);
		
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.postRefresh();
		
		// The title shows "fans" for the same type codes that load fans in onRefresh and
		// onLoadMore.
		if (type.equals("0")||type.equals("01")||type.equals("00")) {
			initBckTitle("粉丝");
		} else{
			initBckTitle("关注");
		}
	}


	@Override
	public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
		PeopleListBean[] list = (PeopleListBean[]) bean;
		if (page==1) {
			// Removing the list from itself empties it before page 1 is refilled.
			peopleList.removeAll(peopleList);
			for (PeopleListBean m:list) {
				peopleList.add(m);
			}
			listView.setIsLoadMore(list.length);
			adapter = new PeopleListAdapter(context, peopleList);
			listView.setAdapter(adapter);
			
			// An empty page 1 of type "01", "00" or "10" shows a type-specific image. Any other
			// type hides the image and lets blankLayout show the text set in onCreate.
			if (peopleList.size()==0) {
				if (type.equals("01")) {
					emptyImage.setImageResource(R.drawable.empty_fans_master);
				}else if (type.equals("00")) {
					emptyImage.setImageResource(R.drawable.empty_fans_guest);
				}else if (type.equals("10")) {
					emptyImage.setImageResource(R.drawable.empty_care_guest);
				}else {
					emptyImage.setVisibility(View.GONE);
					blankLayout.updateVisibility(peopleList.size());
				}
			} else {
				// A filled list hides what an earlier empty one showed.
				emptyImage.setImageDrawable(null);
				blankLayout.updateVisibility(peopleList.size());
			}
			
			refreshLayout.setRefreshing(false);
		}else {
			for (PeopleListBean m:list) {
				peopleList.add(m);
			}
			listView.finishLoading(list.length);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void HttpFail(int requestCode) {
		refreshLayout.setRefreshing(false);
		// Going back one page makes the next load-more request the same page again. A failed page
		// 1 only stops the refresh spinner.
		if (page > 1) {
			page--;
			listView.finishLoading();
		}
	}

	@Override
	public final void onLoadMore() {
		// The page number is raised before the request, so HttpSucceed sees page > 1 and appends.
		page++;
		if (type.equals("0")||type.equals("00")||type.equals("01")) {
			MyApplication.getUserInfoApi().getUserFans(userId,page, PeopleListBean[].class, PeopleList.this);
		} else {
			MyApplication.getUserInfoApi().getUserCare(userId,page, PeopleListBean[].class, PeopleList.this);
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		if (type.equals("0")||type.equals("00")||type.equals("01")) {
			MyApplication.getUserInfoApi().getUserFans(userId,page, PeopleListBean[].class, PeopleList.this);
		} else {
			MyApplication.getUserInfoApi().getUserCare(userId,page, PeopleListBean[].class, PeopleList.this);
		}
		
	}
	
}
