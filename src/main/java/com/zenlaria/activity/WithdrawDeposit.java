/*
 * Withdrawal screen that loads balances to fill the amount hint and hands the submit button to
 * WithdrawDepositSubmitClickListener. The type extra chooses the hint: "1" shows the fund balance,
 * and any other value shows the general balance. A reply with request code 1 confirms a submitted
 * request and closes the screen. The loading dialog is dismissed after every reply.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.utils.ToastUtils;

import org.json.JSONObject;

public class WithdrawDeposit extends BaseAactivity implements HttpCallback {
	EditText priceEdit;
	/**
	 * Read once in onCreate. If the extra is missing, type.equals throws inside the try and the
	 * hint stays at its layout default.
	 */
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawdeposit);
		context = this;
		loading = new LoadingDialog(this);
		priceEdit = (EditText) findViewById(R.id.withdrawDeposit_et_price);
		type = getIntent().getStringExtra("type");
		findViewById(R.id.withdrawDeposit_btn_ok).setOnClickListener(
				new WithdrawDepositSubmitClickListener(this));
		loading.show();
		MyApplication.getMasterApi();
		HttpClient2.request("getBalance.asp", 0, this);
		initBckTitle("提现");
	}

	@Override
	public <T> void HttpSucceed(int requestCode, String data, T bean,
			String body) {
		if (requestCode == 0) {
			try {
				JSONObject json = new JSONObject(data);

				if (type.equals("1")) {
					priceEdit.setHint(new StringBuffer("当前洗碗基金为").append(json.getString("fundsBalance")).append("元"));
				} else {
					priceEdit.setHint(new StringBuffer("可提现金额为").append(json.getString("balance")).append("元"));
				}
			} catch (Exception e) {
			}
		} else if (requestCode == 1) {
			ToastUtils.showToast("提现申请已提交！");
			finish();
			closeActivityAnim();
		}
		// Runs for every request code, including codes other than 0 and 1.
		loading.dismiss();
	}

	@Override
	public void HttpFail(int requestCode) {
		loading.dismiss();
	}

}
