/*
 * First screen of password recovery. It prefills the phone field from saved config and hands the
 * code-send button and the toolbar's "next" action to listener objects that receive this activity.
 * Both HTTP callbacks only close the loading dialog, so whatever acts on a reply happens in those
 * listeners or elsewhere.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.ConfigManager;
import com.zenlaria.utils.VerificationCodeButton;

/**
 * 找回密码
 *
 */
public class ForgetPass extends BaseAactivity implements HttpCallback {

    private TextView nextButton;
    EditText phoneEdit, codeEdit;
    /**
     * Kept at package access, like the two edit fields, so the listener objects built with this
     * activity can read them.
     */
    VerificationCodeButton codeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpass);
        context = this;
        // Created before any listener can send a request, so both callbacks always have a dialog
        // to dismiss.
        loading = new LoadingDialog(this);

        // The toolbar's right-hand text view serves as the "next" button.
        nextButton = (TextView)findViewById(R.id.toolbar_common_right_tv);
        codeEdit = (EditText)findViewById(R.id.forgetPass_et_code);
        phoneEdit = (EditText)findViewById(R.id.forgetPass_et_phone);
        codeButton = (VerificationCodeButton)findViewById(R.id.forgetPass_btn_code);

        // The field is filled only when a phone number was saved earlier; otherwise it stays as
        // the layout left it.
        if(ConfigManager.getInstance(context).loadString("phone") != null)
            phoneEdit.setText(ConfigManager.getInstance(context).loadString("phone"));  //初始化手机号

        codeButton.setOnSendCodeListener(new ForgetPassCodeRequestListener(this)); //获取验证码的监听器
        nextButton.setText("下一步");
        nextButton.setOnClickListener(new ForgetPassNextClickListener(this));   //“下一步”的点击监听

        initBckTitle("忘记了密码");
    }
    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        loading.dismiss();
    }
    @Override
    public void HttpFail(int requestCode) {
        loading.dismiss();
    }
}
