/*
 * Order confirmation and payment screen. It loads an order by id and shows its title, unit price,
 * head count, total and a payment countdown, lets the user toggle a deduction, and requests WeChat
 * pay parameters to launch payment. Server replies arrive in HttpSucceed keyed by request code: 0
 * for order details, 1 for an updated price, 2 for pay info. orderDetails is set by code 0 and
 * then read by code 1 and by paySucceed, so those need the details to have loaded first. The
 * static instance lets other classes reach paySucceed and payFail once a payment result is known.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.zenlaria.bean.OrderDetailsBean;
import com.zenlaria.bean.WXPayBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.utils.FlagUtils;
import com.zenlaria.utils.MyCountdownView;
import com.zenlaria.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VerifyOrder extends BaseAactivity implements View.OnClickListener,
		HttpCallback {
	/**
	 * Points at the most recently created instance; it is set in onCreate.
	 */
	public static VerifyOrder instance;
	private String orderId;
	private TextView payPriceText;
	private TextView deductionText;
	private OrderDetailsBean orderDetails;
	/**
	 * Starts false. Each tap on the deduction checkbox flips it and sends the matching flag to the
	 * server.
	 */
	private boolean deductionChecked;
	private ImageView deductionCheckbox;
	private MyCountdownView countdownView;
	private ImageView picImage;
	private View deductionIconLayout;
	private View deductionTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verifyorder);
		context = this;
		instance = this;
		loading = new LoadingDialog(this);
		orderId = getIntent().getStringExtra("orderId");
		
		payPriceText = (TextView) findViewById(R.id.verifyOrder_tv_payPrice);
		findViewById(R.id.verifyOrder_tv_payPrice_layout).setOnClickListener(this);
		deductionText = (TextView) findViewById(R.id.verifyOrder_cb);
		deductionCheckbox = (ImageView) findViewById(R.id.verifyOrder_cb2);
		deductionIconLayout = findViewById(R.id.verifyOrder_cb1);
		deductionTip = findViewById(R.id.verifyOrder_cb_tip);
		countdownView = (MyCountdownView) findViewById(R.id.verifyorder_countdownview);
		picImage = (ImageView) findViewById(R.id.verifyorder_pic);
		
		deductionCheckbox.setOnClickListener(this);

		// The picture URL comes from the launching intent, not from the order details.
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("pic"), picImage);
		
		// The dialog stays up until the details reply or HttpFail dismisses it.
		loading.show();
		MyApplication.getDinnerApi().getOrderDetails(orderId,
				OrderDetailsBean.class, this);
		initBckTitle("下单成功");
	}

	@Override
	public <T> void HttpSucceed(int requestCode, String data, T bean,
			String body) {
		// requestCode 2 is the pay-info request code sent from onClick. Case 0 fills the screen from
		// order details, and case 1 reads an updated needPayPrice.
		switch (requestCode) {
		case 0:
			// Kept in a field because later replies and paySucceed read it.
			orderDetails = (OrderDetailsBean) bean;
			((TextView) findViewById(R.id.verifyOrder_tv_title))
					.setText(orderDetails.getTitle());
			((TextView) findViewById(R.id.verifyOrder_tv_price))
					.setText(new StringBuffer(orderDetails.getPrice())
							.append("元/位"));
			((TextView) findViewById(R.id.verifyOrder_tv_peopleNum))
					.setText(new StringBuffer("X").append(orderDetails
							.getPeopleNum()));
			((TextView) findViewById(R.id.verifyOrder_tv_toldpice))
					.setText(new StringBuffer("￥").append(orderDetails
							.getPayPrice()));

			// When the order allows no deduction, the checkbox, icon and amount are hidden and the
			// tip is shown. The amount text is still filled in below.
			if (!FlagUtils.isOne(orderDetails.getIsDeduction())) {
				deductionText.setVisibility(View.GONE);
				deductionCheckbox.setVisibility(View.GONE);
				deductionIconLayout.setVisibility(View.GONE);
				deductionTip.setVisibility(View.VISIBLE);
			}
			deductionText.setText(new StringBuffer("-￥").append(orderDetails
					.getDeductionPrice()));

			payPriceText.setText(new StringBuffer("还需支付￥").append(orderDetails
					.getPayPrice()));
			
			// remaining time of the 10-minute payment window; createTime is in seconds
			long countdownLong = 600000 - (System.currentTimeMillis() - Long.valueOf(orderDetails.getCreateTime())*1000);
			// Example: an order created 4 minutes ago gives 600000 - 240000 = 360000 ms left. Once
			// more than 10 minutes have passed, the value is negative and is passed on unchanged.
			countdownView.start(countdownLong);
			
			orderDetails.getPayTime();
			loading.dismiss();
			break;

		case 1:
			try {
				JSONObject json = new JSONObject(data);
				// needPayPrice replaces the order's pay price, which paySucceed later forwards. A
				// malformed reply leaves the old price and text in place.
				orderDetails.setPayPrice(json.getString("needPayPrice"));

				payPriceText.setText(new StringBuffer("还需支付￥")
						.append(orderDetails.getPayPrice()));
			} catch (Exception e) {
			}
			loading.dismiss();
			break;

		case 2:
			// Copies each pay field into a WeChat PayReq and sends it through the app's WeChat
			// API. The loading dialog is left showing here; paySucceed, payFail or HttpFail close
			// it.
			WXPayBean payInfo = (WXPayBean) bean;
			PayReq req = new PayReq();
			req.appId = payInfo.getAppId();
			req.partnerId = payInfo.getPartnerid();
			req.prepayId = payInfo.getPrepayid();
			req.packageValue = payInfo.getPackages();
			req.nonceStr = payInfo.getNonceStr();
			req.timeStamp = payInfo.getTimeStamp();
			req.sign = payInfo.getSign();
			MyApplication.getWXapi().sendReq(req);
			break;
		default:
			break;
		}
	}

	@Override
	public void HttpFail(int requestCode) {
		loading.dismiss();
	}

	/**
	 * Opens PaySucceed with the order id, current pay price and deduction price, then finishes
	 * this screen. It needs orderDetails to be loaded, or the price lookups fail.
	 */
	public void paySucceed() {
		loading.dismiss();
		Intent intent = new Intent(context, PaySucceed.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("orderId", orderId);
		intent.putExtra("price", orderDetails.getPayPrice());
		intent.putExtra("deductionPrice", orderDetails.getDeductionPrice());
		startActivity(intent);
		finish();
		openActivityAnim();
	}

	public void payFail() {
		loading.dismiss();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.verifyOrder_tv_payPrice_layout:
			loading.show();
			MyApplication.getDinnerApi();
			// The IP is added only when one is found. The server's reply comes back as request
			// code 2 with the WeChat pay fields.
			String ip = NetworkUtils.getIpAddress(context);
			Map<String, String> params = new HashMap<String, String>();
			if (ip != null) {
				params.put("ip", ip);
			}
			params.put("orderId", orderId);
			HttpClient2.requestWithParams("getPayInfo.asp", 2, this, params, WXPayBean.class);
			break;

		case R.id.verifyOrder_cb2:
			loading.show();
			// Each tap flips deductionChecked and swaps the icon. It sends flag "1" if the box was
			// checked before the tap and "0" if it was not. The dialog shown above closes on the
			// reply or on HttpFail.
			if (deductionChecked) {
				deductionChecked = false;
				deductionCheckbox.setImageResource(R.drawable.credit_pic);
				MyApplication.getDinnerApi().deductionOrder(orderId, "1", this);
			} else {
				deductionChecked = true;
				deductionCheckbox.setImageResource(R.drawable.icon_no_select);
				MyApplication.getDinnerApi().deductionOrder(orderId, "0", this);
			}
			break;

		default:
			break;
		}
	}
}
