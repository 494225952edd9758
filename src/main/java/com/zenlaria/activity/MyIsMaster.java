/*
 * Host dashboard that issues one myIsMaster.asp request from onCreate. On success it keeps the
 * returned MyIsMasterBean in masterInfo and shows the published-dinner count, points and income.
 * Six buttons open host screens. Only the income and reward buttons depend on masterInfo, passing
 * its getIsBindingWX value (and, for income, the income) as extras, so they do nothing until the
 * response arrives. Either callback dismisses the loading dialog shown before the request.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlaria.bean.MyIsMasterBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;

/**
 * 我是主人
 */
public class MyIsMaster extends BaseAactivity implements View.OnClickListener, HttpCallback {
	/**
	 * Null until the first successful response; the income and reward buttons read it and do
	 * nothing while it is null.
	 */
	private MyIsMasterBean masterInfo;	//主人的个人信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myismaster);
		context = this;
		loading = new LoadingDialog(this);
		findViewById(R.id.myIsMaster_btn_moneyIncome).setOnClickListener(this);
		findViewById(R.id.myIsMaster_btn_myPublishDinner).setOnClickListener(this);
		findViewById(R.id.myIsMaster_btn_publishNewDinner).setOnClickListener(this);
		findViewById(R.id.myIsMaster_reward).setOnClickListener(this);
		findViewById(R.id.myIsMaster_buy_record).setOnClickListener(this);
		findViewById(R.id.myIsMaster_analyse).setOnClickListener(this);
		loading.show();
		MyApplication.getMasterApi();
		HttpClient2.request("myIsMaster.asp", this, MyIsMasterBean.class);
        initBckTitle("我是主人");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myIsMaster_btn_myPublishDinner:
			Start_Activity(context, MyPublishDinner.class);	//我发起的饭局
			break;
		case R.id.myIsMaster_btn_moneyIncome:	//收入明细
			if (masterInfo == null) break;	// not loaded: nothing to pass on
			Intent moneyintent = new Intent(context, MoneyIncome.class);
			moneyintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The "income" extra carries the same value shown after the ￥ sign in the income text
			// view.
			moneyintent.putExtra("income", masterInfo.getIncome());
			moneyintent.putExtra("isBindingWX", masterInfo.getIsBindingWX());
			startActivity(moneyintent);
			openActivityAnim();
			break;
		case R.id.myIsMaster_reward:	//打赏饭币
			if (masterInfo == null) break;
			Intent rewardIntent = new Intent(context, RewardActivity.class);
			rewardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The reward screen is given only the isBindingWX value, not the income.
			rewardIntent.putExtra("isBindingWX", masterInfo.getIsBindingWX());
			startActivity(rewardIntent);
			openActivityAnim();
			break;
		case R.id.myIsMaster_buy_record:	//购买记录
			Start_Activity(context, BuyRecordActivity.class);
			break;
		case R.id.myIsMaster_analyse:		//经营分析
			Start_Activity(context, DinnerAnalysis.class);	
			break;
		case R.id.myIsMaster_btn_publishNewDinner: //发起新饭局
			Start_Activity(context, PublishNewDinner.class);  
			break;
		default:
			break;
		}
	}

	/** 返回主人的个人信息 */
	@Override
	public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
		// Stored before the views are filled, so the income and reward buttons can use it from
		// this point on.
		masterInfo = (MyIsMasterBean) bean;
		((TextView) findViewById(R.id.myIsMaster_tv_myPublishDinner)).setText(masterInfo.getPublishDinnerNum());
		((TextView) findViewById(R.id.myIsMaster_tv_integral)).setText(masterInfo.getIntegral());
		((TextView) findViewById(R.id.myIsMaster_tv_moneyIncome)).setText(new StringBuffer("￥").append(masterInfo.getIncome()));
		loading.dismiss();
	}

	@Override
	public void HttpFail(int requestCode) {
		// On failure masterInfo stays null, which leaves the income and reward buttons without
		// effect.
		loading.dismiss();
	}

}
