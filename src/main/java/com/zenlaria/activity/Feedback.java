/*
 * Help and feedback menu. Three buttons open HelpActivity with type "0", "1" or "2" to pick which
 * help text it shows. A fourth button opens the phone dialer.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.zenlaria.jincan.R;

/**
 * 帮助与反馈
 *
 */
public class Feedback extends BaseAactivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        context = this;

        findViewById(R.id.feedback_btn_0).setOnClickListener(this);
        findViewById(R.id.feedback_btn_1).setOnClickListener(this);
        findViewById(R.id.feedback_btn_2).setOnClickListener(this);
        findViewById(R.id.feedback_btn_call).setOnClickListener(this);

        initBckTitle("帮助与反馈");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The type extras must match the values HelpActivity tests: it checks "0" and "1", and
            // any other value gets its last text.
            case R.id.feedback_btn_0:
                startActivity(new Intent(context, HelpActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("type","0"));
                openActivityAnim();
                break;
            case R.id.feedback_btn_1:
                startActivity(new Intent(context, HelpActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("type","1"));
                openActivityAnim();
                break;
            case R.id.feedback_btn_2:
                startActivity(new Intent(context, HelpActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("type","2"));
                openActivityAnim();
                break;
            case R.id.feedback_btn_call:
                // ACTION_DIAL only fills in the number in the dialer and leaves the user to place
                // the call, so no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "000-00000000")));
                break;
        }
    }
}
