/*
 * Files a complaint about the order whose id arrives as the "orderId" extra. The user picks one of
 * the fixed reasons through a WheelDialog and may add text, then the toolbar's right text submits.
 * Submission posts orderId, reason and content to complaintOrder.asp with request code 0; success
 * closes the screen with a toast, failure only hides the loading dialog.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.dialog.WheelDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ComplaintOrder extends BaseAactivity implements View.OnClickListener, HttpCallback {
    private TextView submitButton;

    TextView reasonView;
    private EditText contentInput;
    private String orderId;

    /**
     * Options offered by the reason picker, in display order.
     */
    private String[] reasons = {"卫生条件不好", "主人招待不周", "吃后身体不适", "实物与图片相差大", "其他"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_complaintorder);
        context = this;
        loading = new LoadingDialog(this);
        orderId = getIntent().getStringExtra("orderId");
        submitButton = (TextView) findViewById(R.id.toolbar_common_right_tv);
        contentInput = (EditText) findViewById(R.id.complaintOrder_et_content);
        reasonView = (TextView) findViewById(R.id.complaintOrder_tv_reason);

        submitButton.setText("提交");
        submitButton.setOnClickListener(this);
        reasonView.setOnClickListener(this);
        initBckTitle("投诉");
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        // Closes the screen with the exit animation after any successful reply.
        ToastUtils.showToast("投诉内容已提交~");
        finish();
        closeActivityAnim();
    }

    @Override
    public void HttpFail(int requestCode) {
        // The screen stays open, so the user can submit again.
        loading.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complaintOrder_tv_reason:
                new WheelDialog(context, reasons, new ComplaintOrderCallback(this)).show();
                break;
            case R.id.toolbar_common_right_tv:
                // The reason label starts empty, so an empty label means no reason was picked and
                // submission stops here.
                if (reasonView.getText().length() == 0) {
                    ToastUtils.showToast("请选择投诉理由~");
                    break;
                }
                loading.show();
                MyApplication.getGuestApi();
                String reason = reasonView.getText().toString();
                String content = contentInput.getText().toString();
                Map<String, String> params = new HashMap<>();
                params.put("orderId", orderId);
                params.put("reason", reason);
                if (content != null) {
                    params.put("content", content);
                }
                HttpClient2.request("complaintOrder.asp", 0, this, params);
                break;
        }
    }
}
