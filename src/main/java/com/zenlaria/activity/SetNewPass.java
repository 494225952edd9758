/*
 * Last step of password recovery: it receives the phone and the code from the intent, shows the
 * phone, and gives the submit listener this activity. Any success reply shows a toast and returns
 * to LoginActivity, clearing the screens above it.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.ToastUtils;

public class SetNewPass extends BaseAactivity implements HttpCallback {
    private TextView submitTv;
    EditText passEt,passTwoEt;
    String phone,code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setnewpass);
        context = this;
        loading = new LoadingDialog(this);

        // Both values are kept in package-visible fields alongside the two password inputs.
        code = getIntent().getStringExtra("code");
        phone = getIntent().getStringExtra("phone");
        setText(R.id.setNewPass_tv_phone, phone);

        passEt = (EditText) findViewById(R.id.setNewPass_et_pass);
        passTwoEt = (EditText) findViewById(R.id.setNewPass_et_passTwo);

        submitTv = (TextView) findViewById(R.id.toolbar_common_right_tv);
        submitTv.setText("完成");
        submitTv.setOnClickListener(new SetNewPassSubmitClickListener(this));

        initBckTitle("设置新密码");
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        // The request code and data are not read, so every success takes this path.
        loading.dismiss();
        ToastUtils.showToast("找回密码成功！");
        Intent intent = new Intent(context,LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        openActivityAnim();
    }

    @Override
    public void HttpFail(int requestCode) {
        // A failure only closes the dialog and leaves the user on this page.
        loading.dismiss();
    }
}
