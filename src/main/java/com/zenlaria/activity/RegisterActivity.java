/*
 * Registers a user with a phone number, a verification code and a password, then signs them in.
 * The send-code and submit listeners both receive this activity. HttpSucceed chains the replies:
 * code 1 is the registration response, whose cookiesId is saved with the phone and used to request
 * the user's info as code 2. The code 2 reply saves the name, icon and status before opening
 * MainActivity.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlaria.api.UserApi;
import com.zenlaria.bean.UserInfoBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.ConfigManager;
import com.zenlaria.utils.ToastUtils;
import com.zenlaria.utils.VerificationCodeButton;

import org.json.JSONObject;

public class RegisterActivity extends BaseAactivity implements HttpCallback {
    private TextView submitTv;
    VerificationCodeButton sendCodeBtn;
    EditText phoneEt,codeEt,passEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        context = this;
        loading = new LoadingDialog(this);

        submitTv = (TextView) findViewById(R.id.toolbar_common_right_tv);

        codeEt = (EditText) findViewById(R.id.register_et_code);
        passEt = (EditText) findViewById(R.id.register_et_pass);
        phoneEt = (EditText) findViewById(R.id.register_et_phone);

        sendCodeBtn = (VerificationCodeButton) findViewById(R.id.register_btn_sendCode);
        sendCodeBtn.setOnSendCodeListener(new RegisterCodeRequestListener(this));

        submitTv.setText("完成");
        submitTv.setOnClickListener(new RegisterSubmitClickListener(this));

        initBckTitle("新用户注册");
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        // Dismissed on every reply; the follow-up user-info request runs without showing the
        // dialog again.
        loading.dismiss();
        if(requestCode==1){
            // Any exception, such as data that is not JSON or that lacks cookiesId, is swallowed,
            // and the user-info request is then not sent.
            try{
                ToastUtils.showToast("注册成功了~");
                // The phone saved below is read from the field when the reply arrives, not when
                // the request was sent.
                JSONObject json = new JSONObject(data);
                // 保存本地登录信息
                ConfigManager.getInstance(context).putString("phone",phoneEt.getText().toString());
                ConfigManager.getInstance(context).putString("cookiesId", json.getString("cookiesId"));
                // 去获取新用户信息
                MyApplication.getUserInfoApi();
                UserApi.getUserInfo(2, json.getString("cookiesId"), UserInfoBean.class, this);
            }catch(Exception e){}
        }else if(requestCode==2){
            // 新用户信息
            UserInfoBean userInfo = (UserInfoBean)bean;
            // 保存本地登录信息
            ConfigManager.getInstance(context).putString("userName",userInfo.getUserName());
            ConfigManager.getInstance(context).putString("userIcon",userInfo.getUserIcon());
            ConfigManager.getInstance(context).putString("userStatus",userInfo.getUserStatus());
            // 跳转到主界面
            Intent intent = new Intent(context,MainActivity.class);
            // If MainActivity is already in the task, the activities above it, including this one,
            // are cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            openActivityAnim();
        }
    }

    @Override
    public void HttpFail(int requestCode) {
        loading.dismiss();
    }
}
