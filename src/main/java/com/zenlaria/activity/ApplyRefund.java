/*
 * Refund request screen for one order. Tapping the reason field opens a wheel of the fixed
 * reasons, and the choice is handed to ApplyRefundValueCallback. Tapping the toolbar's submit text
 * posts the order id and the shown reason to applyRefund.asp with request code 0. Success shows a
 * toast and closes the screen; failure only closes the loading dialog.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.dialog.WheelDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 退款申请类
 */
public class ApplyRefund extends BaseAactivity implements View.OnClickListener, HttpCallback {

    private String orderId;
    private TextView submitText;
    TextView reasonView;
    private String[] reasons = {"临时有事去不了", "不想去了", "拍错了重拍", "其他"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyrefund);
        context = this;
        loading = new LoadingDialog(this);
        orderId = getIntent().getStringExtra("orderId");
        submitText = (TextView) findViewById(R.id.toolbar_common_right_tv);
        reasonView = (TextView) findViewById(R.id.applyRefund_tv_reason);
        submitText.setText("提交");
        submitText.setOnClickListener(this);
        reasonView.setOnClickListener(this);
        initBckTitle("申请退款");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_right_tv:
                // An empty reason stops here, before the loading dialog is shown, so no request
                // goes out without a reason.
                if (reasonView.getText().length() == 0) {
                    ToastUtils.showToast("请选择退款理由~");
                    return;
                }
                loading.show();
                MyApplication.getGuestApi();
                Map<String, String> map = new HashMap<>();
                map.put("orderId", orderId);
                // The reason is sent as the displayed text, e.g. 不想去了, not as an index into
                // reasons.
                map.put("reason", reasonView.getText().toString());
                HttpClient2.request("applyRefund.asp", 0, this, map);
                break;
            case R.id.applyRefund_tv_reason:
                new WheelDialog(context, reasons, new ApplyRefundValueCallback(this)).show();
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        ToastUtils.showToast("退款申请已提交~");
        finish();
        closeActivityAnim();
    }

    @Override
    public void HttpFail(int requestCode) {
        loading.dismiss();
    }

}
