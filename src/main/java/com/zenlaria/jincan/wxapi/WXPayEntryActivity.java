/*
 * Receives WeChat payment results, both for a fresh launch and for an intent delivered to an
 * existing instance. onResp shows a toast for the outcome, reports it to VerifyOrder's static
 * instance when one is set, and closes.
 */
package com.zenlaria.jincan.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.zenlaria.activity.BaseAactivity;
import com.zenlaria.activity.MyApplication;
import com.zenlaria.activity.VerifyOrder;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.ToastUtils;

public class WXPayEntryActivity extends BaseAactivity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx);
		api = MyApplication.getWXapi();
		api.handleIntent(getIntent(), this);
	}

	/**
	 * Reuses the SDK handler from onCreate. setIntent keeps getIntent pointing at the latest
	 * result.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only codes 0, -1 and -2 are handled; any other code leaves the activity open with no
		// message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			ToastUtils.showToast("支付成功了~");
			if (VerifyOrder.instance != null) {
				VerifyOrder.instance.paySucceed();
			}
			finish();
			return;
		case -1:
			ToastUtils.showToast("支付失败了，请联系管理员~");
			if (VerifyOrder.instance != null) {
				VerifyOrder.instance.payFail();
			}
			finish();
			return;
		// A user cancel is reported to VerifyOrder through payFail, the same call as a failed
		// payment.
		case -2:
			ToastUtils.showToast("用户取消~");
			if (VerifyOrder.instance != null) {
				VerifyOrder.instance.payFail();
			}
			finish();
			return;
		}
	}
}
