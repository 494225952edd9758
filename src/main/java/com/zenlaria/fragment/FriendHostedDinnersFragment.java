/*
 * Lists the dinners a friend hosted, one page at a time. newInstance puts the friend id into the
 * arguments, and onCreateView reads it and requests page 1. Each reply appends to the shared
 * dinners list, updates the blank view and the list footer with that page's count, then creates
 * the adapter once or refreshes it. onLoadMore moves to the next page and requests again, and
 * FriendHostedItemClickListener reads dinners by position.
 */
package com.zenlaria.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlaria.activity.MyApplication;
import com.zenlaria.adapter.HomeDinnerAdapter;
import com.zenlaria.bean.DinnerListBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.jincan.R;
import com.zenlaria.pulltorefresh.BlankLayout;
import com.zenlaria.pulltorefresh.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友发起的饭局列表
 *
 */
public final class FriendHostedDinnersFragment extends BaseFragment implements HttpCallback, LoadMoreListView.LoadMoreListener {

	private LoadMoreListView listView;
	private HomeDinnerAdapter adapter;
	private BlankLayout blankLayout;
	private String friendId;
	/**
	 * Package-visible so the item click listener can map a position to a dinner. Entries are only
	 * ever appended.
	 */
	List<DinnerListBean> dinners = new ArrayList<>();
	/**
	 * Pages start at 1 and move forward before each load-more request.
	 */
	private int pageIndex = 1;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_dinner_evaluate, null, true);
		// Needs the arguments set by newInstance, or getArguments returns null and this throws.
		friendId = getArguments().getString("friendId");
		blankLayout = ( (BlankLayout) view.findViewById(R.id.pullToRefresh_blankLayout) );
		listView = ( (LoadMoreListView) view.findViewById(R.id.stickynavlayout_viewpager_childView) );
		listView.setIsLoadMore(false);
		listView.setOnItemClickListener(new FriendHostedItemClickListener(this));
		MyApplication.getUserInfoApi().getUserPublishDinner(0, friendId, pageIndex, DinnerListBean[].class, this);
		blankLayout.setText("Ta还没有发起饭局哦~");
		return view;
	}

	public static Fragment newInstance(String friendId) {
		FriendHostedDinnersFragment friendHostedDinnersFragment = new FriendHostedDinnersFragment();
		Bundle bundle = new Bundle();
		bundle.putString("friendId",friendId);
		friendHostedDinnersFragment.setArguments(bundle);
		return friendHostedDinnersFragment;
	}

	@Override
	public final <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
		// The cast holds because every request here passes DinnerListBean[].class.
		DinnerListBean[] dinnersArr  = (DinnerListBean[] ) bean;
		for (DinnerListBean dinner : dinnersArr) {
			dinners.add(dinner);
		}
		// Both get only this page's count, not the running total.
		blankLayout.updateVisibility(dinnersArr.length);
		listView.finishLoading(dinnersArr.length); // 本次加载的条数
		// The adapter wraps the same dinners list, so later pages need only notifyDataSetChanged.
		if (adapter == null) {
			adapter = new HomeDinnerAdapter(getActivity(), dinners);
			listView.setAdapter(adapter);
		}
		else
			adapter.notifyDataSetChanged();
	}

	@Override
	public final void HttpFail(int requestCode) {
	}

	@Override
	public final void onLoadMore() {
		// The page number moves forward before the request and is never rolled back, since
		// HttpFail does nothing.
		pageIndex ++;
		MyApplication.getUserInfoApi().getUserPublishDinner(0, friendId, pageIndex, DinnerListBean[].class, this);
	}
}
