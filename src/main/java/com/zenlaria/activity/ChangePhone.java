/*
 * Screen for changing the bound phone number: it reads a new number and a verification code, and
 * hands the send-code and next-step actions to ChangePhoneCodeCallback and
 * ChangePhoneNextListener, both built with this activity. Its own HTTP callbacks only close the
 * loading dialog.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.VerificationCodeButton;

public class ChangePhone extends BaseAactivity implements HttpCallback {

    private TextView nextButton;
    VerificationCodeButton sendCodeButton;
    EditText phoneInput;
    EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changephone);
        context = this;
        loading = new LoadingDialog(this);
        // The toolbar's right-hand text serves as the next-step button.
        nextButton=(TextView)findViewById(R.id.toolbar_common_right_tv);
        codeInput=(EditText)findViewById(R.id.changePhone_et_code);
        phoneInput=(EditText)findViewById(R.id.changePhone_et_phone);
        sendCodeButton=(VerificationCodeButton)findViewById(R.id.changePhone_btn_sendCode);
        sendCodeButton.setOnSendCodeListener(new ChangePhoneCodeCallback(this));

        nextButton.setText("下一步");
        nextButton.setOnClickListener(new ChangePhoneNextListener(this));
        initBckTitle("更改绑定");
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        // Any reply, whatever its request code, only hides the loading dialog.
        loading.dismiss();
    }

    @Override
    public void HttpFail(int requestCode) {
        loading.dismiss();
    }
}
