/*
 * Confirms a payment using the "price" and "deductionPrice" extras. From here the user can go back
 * to the main screen or open the paid order's details.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlaria.jincan.R;

public class PaySucceed extends BaseAactivity implements View.OnClickListener{

	private String price;
	private String deductionPrice;
	private TextView priceText;
	private TextView deductionText;
	private String orderId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paysucceed);
		this.context = this;
		price = getIntent().getStringExtra("price");
		orderId = getIntent().getStringExtra("orderId");
		deductionPrice = getIntent().getStringExtra("deductionPrice");
		priceText = (TextView) findViewById(R.id.paySucceed_tv_price);
		deductionText = (TextView) findViewById(R.id.paySucceed_tv_deductionPrice);
		// Both amounts are shown exactly as passed in the intent extras.
		priceText.setText(new StringBuffer("您已成功支付￥").append(price).toString());
		deductionText.setText(new StringBuffer("含近餐的积分抵扣￥").append(deductionPrice).toString());
		findViewById(R.id.paySucceed_btn_left).setOnClickListener(this);
		findViewById(R.id.paySucceed_btn_right).setOnClickListener(this);
		initBckTitle("支付成功");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paySucceed_btn_left:
			startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			openActivityAnim();
			break;
		case R.id.paySucceed_btn_right:
			// Opens the paid order's details with its orderId and finishes this screen so that
			// Back does not return to it. The left button does not finish this screen.
			startActivity(new Intent(context, OrderDetails.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("orderId", orderId));
		    finish();
			openActivityAnim();
			break;
		}
	}
}
