package com.zenlaria.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenlaria.adapter.MoneyExpendAdapter;
import com.zenlaria.api.OrderApi;
import com.zenlaria.bean.PriceBillBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.dialog.WheelDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.pulltorefresh.BlankLayout;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.pulltorefresh.MySwipeRefreshLayout;
import com.zenlaria.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomeInfo extends BaseAactivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,HttpCallback{

	TextView chooseMonthText;
	private TextView incomeText,outText;
	
	MySwipeRefreshLayout refreshLayout;
	private LoadMoreListView listView;
	private String[] months;
	private BlankLayout blankLayout;
	
	private int page;
	MoneyExpendAdapter adapter;
	private List<PriceBillBean> bills = new ArrayList<PriceBillBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_info);
		initBckTitle("收入明细");
		loading = new LoadingDialog(this);
		findViewById(R.id.incomeinfo_choosemonth).setOnClickListener(this);
		
		chooseMonthText = (TextView) findViewById(R.id.incomeinfo_choosemonth_tv);
		incomeText = (TextView) findViewById(R.id.incomeinfo_income);
		outText = (TextView) findViewById(R.id.incomeinfo_out);
		chooseMonthText.setText(DateUtils.getCurrentMonth() + "月");
		
		blankLayout = (BlankLayout) findViewById(R.id.pullToRefresh_blankLayout);
		blankLayout.setText("当月没有记录~");
		refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.postRefresh();
		
		listView = (LoadMoreListView) findViewById(R.id.pullToRefresh_listView);
		listView.setOnLoadMoreListener(new IncomeInfoLoadMoreListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.incomeinfo_choosemonth:
			new WheelDialog(this, buildMonths(), new IncomeInfoValueCallback(this)).show();
			break;

		default:
			break;
		}
	}

	private String[] buildMonths() {
		List<String> months_list = new ArrayList<String>();
		for (int i = 1; i < DateUtils.getCurrentMonth() + 1; i++) {
			months_list.add(i + "月");
		}
		Collections.reverse(months_list);
		months = new String[months_list.size()];
		for (int i = 0; i < months_list.size(); i++) {
			months[i] = months_list.get(i);
		}
		return months;
	}
	public final void loadMore() {
		page++;
		MyApplication.getGuestApi();
		OrderApi.getPriceBillByDate(1, "1", page, getMonthOffset(), PriceBillBean[].class, this);
	}

	private String getMonthOffset() {
		int month = Integer.valueOf(chooseMonthText.getText().toString().replace("月", ""));
		return String.valueOf(DateUtils.getCurrentMonth() - month);
	}
	@Override
	public void onRefresh() {
		page = 1;
		MyApplication.getGuestApi();
		OrderApi.getPriceBillByDate(0, "1", page, getMonthOffset(), PriceBillBean[].class, this);
	}
	@Override
	public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
		PriceBillBean[] billBeans = (PriceBillBean[]) bean;
		switch (requestCode) {
		case 0:
			try {
				JSONObject object = new JSONObject(body);
				if (!TextUtils.isEmpty(object.getString("allIncome"))) {
					incomeText.setText("￥" + object.getString("allIncome"));
				}
				if (!TextUtils.isEmpty(object.getString("withdraw"))) {
					outText.setText("￥" + object.getString("withdraw"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			blankLayout.updateVisibility(billBeans.length);
			bills.removeAll(bills);
			for (PriceBillBean billBean : billBeans) {
				bills.add(billBean);
			}
			adapter = new MoneyExpendAdapter(IncomeInfo.this, "1", bills);
			listView.setAdapter(adapter);
			listView.setIsLoadMore(billBeans.length);
			refreshLayout.setRefreshing(false);
			break;
		case 1:
			for (PriceBillBean billBean : billBeans) {
				bills.add(billBean);
			}
			listView.finishLoading(billBeans.length);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	@Override
	public void HttpFail(int requestCode) {
		refreshLayout.setRefreshing(false);
		loading.dismiss();
		if (page > 1) { page--; listView.finishLoading(); }
	}
}
