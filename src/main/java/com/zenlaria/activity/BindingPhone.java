/*
 * Binds a phone number to the account using a verification code. The password row is shown only
 * when the oldCode or oldPhone extra is missing. Sending the code and confirming are handled by
 * listener objects that receive this activity. A reply with request code 1 saves the number in
 * ConfigManager and returns to SettingActivity.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.ConfigManager;
import com.zenlaria.utils.ToastUtils;
import com.zenlaria.utils.VerificationCodeButton;

/**
 * 绑定手机号
 */
public class BindingPhone extends BaseAactivity implements HttpCallback {
    /**
     * Package-private, so other classes in this package can reach these views and values.
     */
    EditText phoneInput, codeInput, passwordInput;
    VerificationCodeButton codeButton;
    String oldCode;
    String oldPhone;
    private TextView confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindingphone);
        context = this;
        loading = new LoadingDialog(this);
        oldCode = getIntent().getStringExtra("oldCode");
        oldPhone = getIntent().getStringExtra("oldPhone");
        // For example, oldCode "" shows the password row, while both extras present hide it.
        // INVISIBLE still keeps the row's space in the layout.
        if (oldCode == null || oldCode.equals("") || oldPhone == null) {
            findViewById(R.id.bindingPhone_layout_pass).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bindingPhone_layout_pass).setVisibility(View.INVISIBLE);
        }
        confirmButton = (TextView) findViewById(R.id.toolbar_common_right_tv);
        codeInput = (EditText) findViewById(R.id.bindingPhone_et_code);
        passwordInput = (EditText) findViewById(R.id.bindingPhone_et_pass);
        phoneInput = (EditText) findViewById(R.id.bindingPhone_et_phone);
        codeButton = (VerificationCodeButton) findViewById(R.id.bindingPhone_btn_code);
        codeButton.setOnSendCodeListener(new BindingPhoneCodeCallback(this));
        confirmButton.setText("完成");
        confirmButton.setOnClickListener(new BindingPhoneSubmitListener(this));
        initBckTitle("绑定手机");
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        // Only request code 1 counts as a completed binding. Every reply, whatever the code, still
        // closes the loading dialog.
        if (requestCode == 1) {
            ToastUtils.showToast("绑定手机成功！");
            // Saves the number under "phone" and also passes it to SettingActivity as "userPhone".
            ConfigManager.getInstance(getApplicationContext()).putString("phone", phoneInput.getText().toString());
            // If SettingActivity is already in the task, CLEAR_TOP removes the activities above
            // it, this one included.
            startActivity(new Intent(context, SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("userPhone", phoneInput.getText().toString()));
            openActivityAnim();
        }
        loading.dismiss();
    }

    @Override
    public void HttpFail(int requestCode) {
        // A failure only closes the dialog, and the entered values stay for another try.
        loading.dismiss();
    }
}
