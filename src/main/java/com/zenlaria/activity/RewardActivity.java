/*
 * Shows the wash-dishes fund balance, fetched when the page opens, and opens WashDishesFund when
 * its row is tapped. The amount is read from the reply's canPrice field and shown after a yuan
 * sign.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlaria.callback.HttpCallback;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardActivity extends BaseAactivity implements View.OnClickListener, HttpCallback{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);

        initBckTitle("奖励");

        MyApplication.getMasterApi();
        HttpClient2.request("washDishesFund.asp",0,this);


        findViewById(R.id.reward_wash_layout).setOnClickListener(this);
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        try {
            JSONObject json = new JSONObject(data);
            // A reply that is not JSON or that lacks canPrice is only logged, and the text stays
            // as the layout set it.
            setText(R.id.reward_wash_tv, "￥"+json.getString("canPrice"));
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void HttpFail(int requestCode) {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.reward_wash_layout:
                Intent intent = new Intent(this,WashDishesFund.class);
                // The flag is forwarded unchanged from this activity's intent and is null if
                // absent.
                intent.putExtra("isBindingWX",getIntent().getStringExtra("isBindingWX"));
                startActivity(intent);
                openActivityAnim();
                break;

        }
    }
}
