/*
 * Guest dashboard that reads the user's verification status from the launching intent, wires five
 * buttons to their screens and fetches summary numbers once from myIsGuest.asp. The loading dialog
 * shown in onCreate is dismissed by either HttpSucceed or HttpFail. On success, the review-count,
 * points and spending text views are filled from MyIsGuestBean.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlaria.bean.MyIsGuestBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.utils.ToastUtils;

/**
 * 我是客人
 */
public class MyIsGuest extends BaseAactivity implements View.OnClickListener, HttpCallback {
	/**
	 * Status code taken from the "userStatus" extra. The code treats "0" and "3" as able to apply,
	 * "1" as already a host and "2" as under review.
	 */
	private String userStatus;		//认证状态
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myisguest);
		context = this;
		loading = new LoadingDialog(this);
		userStatus = getIntent().getStringExtra("userStatus");
		// With status "1" the apply button is hidden, so onClick's apply case is reached only for
		// the other statuses.
		if (userStatus.equals("1")) {
			findViewById(R.id.MyIsGuest_btn_applyToMaster).setVisibility(View.GONE);
		}
		findViewById(R.id.MyIsGuest_btn_MyCollect).setOnClickListener(this);
		findViewById(R.id.MyIsGuest_btn_moneyExpend).setOnClickListener(this);
		findViewById(R.id.MyIsGuest_btn_MyJoinDinner).setOnClickListener(this);
		findViewById(R.id.MyIsGuest_btn_applyToMaster).setOnClickListener(this);
		findViewById(R.id.MyIsGuest_btn_evaluateOrderList).setOnClickListener(this);
		MyApplication.getGuestApi();
		HttpClient2.request("myIsGuest.asp", this, MyIsGuestBean.class);
		loading.show();
        initBckTitle("我是客人");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 我的收藏
		case R.id.MyIsGuest_btn_MyCollect:
			Start_Activity(context, MyCollect.class);
			break;
		// 支出明细
		case R.id.MyIsGuest_btn_moneyExpend:
			Intent moneyIntent = new Intent(context, MoneyExpend.class);
			// The "type" extra "0" goes to MoneyExpend. If MoneyExpend is already in the task,
			// CLEAR_TOP closes the activities above it instead of stacking a second copy.
			moneyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			moneyIntent.putExtra("type", "0");
			startActivity(moneyIntent);
			openActivityAnim();
			break;
		// 我参加的饭局
		case R.id.MyIsGuest_btn_MyJoinDinner:
			Start_Activity(context, MyJoinDinner.class);
			break;
		// 我要当主人
		case R.id.MyIsGuest_btn_applyToMaster:
			if (userStatus.equals("2")) { // 验证中
				Start_Activity(context, ApplyToMasterStatus.class);
			} else if (userStatus.equals("0") || userStatus.equals("3")) { // 未验证,未通过,
				Start_Activity(context, ApplyToMaster.class);
			} else { // 已验证
				ToastUtils.showToast("当前已是主人~");
			}
			break;
		// 评价订单列表
		case R.id.MyIsGuest_btn_evaluateOrderList:
			Start_Activity(context, EvaluateOrderList.class);
			break;
		}
	}

	@Override
	public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
		MyIsGuestBean myGuestBean = (MyIsGuestBean) bean;
		((TextView) findViewById(R.id.MyIsGuest_tv_evaluateOrderList)).setText(myGuestBean.getEvaluateOrderNum());
		((TextView) findViewById(R.id.MyIsGuest_tv_integral)).setText(myGuestBean.getIntegral());
		((TextView) findViewById(R.id.MyIsGuest_tv_moneyExpend)).setText(new StringBuffer("￥").append(myGuestBean.getExpend()));
		loading.dismiss();
	}

	@Override
	public void HttpFail(int requestCode) {
		loading.dismiss();
	}

}
