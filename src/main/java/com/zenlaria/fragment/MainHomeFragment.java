package com.zenlaria.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;
import com.zenlaria.activity.MyApplication;
import com.zenlaria.adapter.HomeDinnerAdapter;
import com.zenlaria.api.DinnerApi;
import com.zenlaria.bean.DinnerListBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.pulltorefresh.MySwipeRefreshLayout;
import com.zenlaria.utils.ConfigManager;
import com.zenlaria.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Home list of dinners. This fragment is its own refresh, load-more, location and HTTP callback,
 * so every dinner response lands in HttpSucceed/HttpFail whichever request sent it.
 */
public final class MainHomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BDLocationListener, HttpCallback, LoadMoreListView.LoadMoreListener {
	private MySwipeRefreshLayout swipeRefreshLayout;
	private LoadMoreListView listView;

	private TextView sortTimeView;
	private TextView sortPriceView;
	private TextView sortDistanceView;

	private HomeDinnerAdapter adapter;

	/**
	 * Pages start at 1. HttpSucceed treats page 1 as a full replace and any higher page as an
	 * append, so the page number decides how a response is applied.
	 */
	private int page = 1;//当前page号
	/**
	 * Values stored here are "0" to "3" only. The price button passes "4" to selectSort as a
	 * button code, which becomes "1" or "2" before it is stored.
	 */
	private String sortType = "0"; //排序方式：0时间，1价格升序，2价格降序，3距离
	List<DinnerListBean> dinners = new ArrayList<>();

	private LocationClient locationClient = null;
	private String latitude = null;//纬度
	private String longitude = null;//经度

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_main_home, null, true);
		loading = new LoadingDialog(getActivity());

		//初始化页面控件对象
		listView = (LoadMoreListView) view.findViewById(R.id.pullToRefresh_listView);
		swipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.pullToRefresh_swipeLayout);

		sortTimeView = (TextView) view.findViewById(R.id.main_home_btn_sort_time);
		sortPriceView = (TextView) view.findViewById(R.id.main_home_btn_sort_price);
		sortDistanceView = (TextView) view.findViewById(R.id.main_home_btn_sort_distance);

		sortTimeView.setOnClickListener(this);
		sortPriceView.setOnClickListener(this);
		sortDistanceView.setOnClickListener(this);

		listView.setOnLoadMoreListener(this);//设置上拉加载监听器
		swipeRefreshLayout.setOnRefreshListener(this);//设置刷新监听器

		//获取上次定位的坐标
		latitude = ConfigManager.getInstance(getActivity()).loadString("lat");
		longitude = ConfigManager.getInstance(getActivity()).loadString("lng");

		// Triggers the first load with the default time sort.
		swipeRefreshLayout.postRefresh();//刷新列表

		//主页列表点击事件监听器
		listView.setOnItemClickListener(new DinnerItemClickListener(this));
		//网络加载错误时的监听
		listView.setOnLoadMoreErroListener(new LoadMoreErrorListener(this));

		//初始化百度定位控制类
		locationClient = new LocationClient(getActivity().getApplicationContext());
		//设置监听
		locationClient.registerLocationListener(this);
		//配置定位SDK
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精确模式
		option.setCoorType("gcj02");//设置定位返回的坐标类型
		// Fixes repeat every 5000 ms while the client runs, but onReceiveLocation stops the client
		// after its first callback.
		option.setScanSpan(5000);//设置发起定位请求的间隔时间为5s
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		locationClient.setLocOption(option);

		return view;
	}

	/**
	 * Resets to the first page so the response replaces the list. Distance sort also sends the
	 * coordinates; other sorts send only the sort code.
	 */
	@Override
	public void onRefresh() {//刷新方法
		page = 1;//刷新后第一页
		if (sortType.equals("3")) {//如果当前排序方式是距离排序，执行距离排序 api
			MyApplication.getDinnerApi();
			DinnerApi.getDinnerListByDistance(latitude, longitude, page, DinnerListBean[].class, this);//距离排序
		} else {//否则执行其他排序
			MyApplication.getDinnerApi();
			DinnerApi.getDinnerListBySort(sortType, page, DinnerListBean[].class, this);
		}
	}

	/**
	 * Advances before the request so HttpSucceed sees a page above 1 and appends. Uses the same
	 * sort branch as onRefresh so appended pages keep the current order.
	 */
	@Override
	public void onLoadMore() {//加载更多
		page++;
		if (sortType.equals("3")) {//判断当前排序方式
			MyApplication.getDinnerApi();
			DinnerApi.getDinnerListByDistance(latitude, longitude, page, DinnerListBean[].class, this);//距离排序
		} else {
			MyApplication.getDinnerApi();
			DinnerApi.getDinnerListBySort(sortType, page, DinnerListBean[].class, this);
		}
	}

	@Override
	public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {//http请求成功
		// The cast holds because every request from this fragment passes DinnerListBean[].class.
		DinnerListBean[] beans = (DinnerListBean[]) bean;
		if (page == 1) {//第一页
			dinners.removeAll(dinners);//清空原数据
			for (DinnerListBean dinner : beans) {
				// Addresses are shown only under distance sort.
				if (sortType.equals("3")) {
					dinner.setIsShowAddress(true);
				} else {
					dinner.setIsShowAddress(false);
				}
				dinners.add(dinner);
			}
			// The size of the first page tells the list whether more pages may follow.
			listView.setIsLoadMore(beans.length);
			// A new adapter is built on each first page over the same dinners list. Later pages
			// only notify it, so an append needs a first page to have arrived.
			adapter = new HomeDinnerAdapter(getActivity(), dinners);//初始化适配器
			listView.setAdapter(adapter);
			swipeRefreshLayout.setRefreshing(false);
		} else {//其他页
			for (DinnerListBean dinner : beans) {
				dinners.add(dinner);
				if (sortType.equals("3")) {
					dinner.setIsShowAddress(true);
				} else {
					dinner.setIsShowAddress(false);
				}
			}
			// Ends the load-more footer and hands the page size to the list so it can stop on a
			// short or empty page.
			listView.finishLoading(beans.length);
			adapter.notifyDataSetChanged();//更新数据
		}
	}

	@Override
	public void HttpFail(int requestCode) {//请求失败，停止刷新
		// Stops the pull-to-refresh spinner; a failed later page is asked for again on the next
		// scroll to the end or footer tap.
		swipeRefreshLayout.setRefreshing(false);
		if (page > 1) { page--; listView.finishLoading(); }
	}

	/**
	 * type must be numeric since it is parsed. Only 0, 3 and 4 are handled; other codes change
	 * nothing.
	 */
	private void selectSort(String type) {//点击事件，根据传入标识判定点击不同的按钮
		switch (Integer.parseInt(type)) {
			case 0://时间排序
				sortTimeView.setTextColor(getResources().getColor(R.color.colorYellowBtn));
				sortPriceView.setTextColor(getResources().getColor(R.color.colorGraySuitable));
				sortDistanceView.setTextColor(getResources().getColor(R.color.colorGraySuitable));
				// Reloads only when the sort actually changes.
				if (!sortType.equals("0")) swipeRefreshLayout.postRefresh();
				sortType = type;
				break;
			case 3://距离排序
				// With no cached fix, the sort stays as it was until onReceiveLocation gets a fix
				// with an address and selects distance sort again.
				if (latitude != null && longitude != null) {//检查本地是否有经纬度缓存，有则代表之前定位过，直接查询
					if (!sortType.equals("3")) swipeRefreshLayout.postRefresh();//不是距离排序要重新刷新
				} else {//否则需要重新定位。
					locationClient.start();
					loading.show();
					break;
				}
				sortDistanceView.setTextColor(getResources().getColor(R.color.colorYellowBtn));
				sortTimeView.setTextColor(getResources().getColor(R.color.colorGraySuitable));
				sortPriceView.setTextColor(getResources().getColor(R.color.colorGraySuitable));
				sortType = type;
				break;
			case 4://价格排序
				sortPriceView.setTextColor(getResources().getColor(R.color.colorYellowBtn));
				sortTimeView.setTextColor(getResources().getColor(R.color.colorGraySuitable));
				sortDistanceView.setTextColor(getResources().getColor(R.color.colorGraySuitable));
				// Each price press toggles between ascending "1" and descending "2". Coming from
				// time or distance it starts ascending. It always reloads, because every press
				// changes the order.
				if (sortType.equals("1")) {
					sortType = "2";
					sortPriceView.setText("价格▼");
				} else {
					sortType = "1";
					sortPriceView.setText("价格▲");
				}
				swipeRefreshLayout.postRefresh();
				break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.main_home_btn_sort_time:
				selectSort("0");
				break;
			case R.id.main_home_btn_sort_price:
				selectSort("4");
				break;
			case R.id.main_home_btn_sort_distance:
				selectSort("3");
				break;
		}
	}

	/**
	 * A fix counts only when it carries an address. Its coordinates go both to the fields and to
	 * ConfigManager so a later launch can skip locating, and distance sort is selected. Either way
	 * the client is stopped after this one callback; a null result or a fix without an address
	 * leaves the list and its sort as they were.
	 */
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		loading.dismiss();
		if (bdLocation == null) {
			ToastUtils.showToast("定位失败了~");
			locationClient.stop();
		} else {
			if (bdLocation.getAddrStr() != null) {//地址详情不为空
				latitude = String.valueOf(bdLocation.getLatitude());
				longitude = String.valueOf(bdLocation.getLongitude());
				selectSort("3");
				ConfigManager.getInstance(getActivity()).putString("city", bdLocation.getCity());//缓存城市信息
				ConfigManager.getInstance(getActivity()).putString("lat", String.valueOf(bdLocation.getLatitude()));
				ConfigManager.getInstance(getActivity()).putString("lng", String.valueOf(bdLocation.getLongitude()));
			}
			locationClient.stop();//停止百度定位
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking must stay paired with onPageEnd under the same page name.
		MobclickAgent.onPageStart("MainHome");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainHome");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// No fix may arrive after the view that onCreateView built is gone.
		locationClient.stop();
	}
}
