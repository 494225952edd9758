/*
 * Confirmation screen after an evaluation that offers two ways on: back to the main screen, or
 * back to the order list. Both use FLAG_ACTIVITY_CLEAR_TOP, so if the target is already in the
 * task, the activities above it are closed instead of a second copy being stacked.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlaria.jincan.R;

/**
 * 评价成功
 *
 */
public class EvaluateSucceed extends BaseAactivity implements View.OnClickListener{

    private String integral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluatesucceed);
        context = this;

        integral = getIntent().getStringExtra("integral");

        findViewById(R.id.evaluateSucceed_btn_left).setOnClickListener(this);
        findViewById(R.id.evaluateSucceed_btn_right).setOnClickListener(this);

        initBckTitle("评价成功");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.evaluateSucceed_btn_left:
                startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                openActivityAnim();
                break;
            case R.id.evaluateSucceed_btn_right:
                // Returns to the evaluation order list, which reloads from page one in its
                // onCreate when it is created anew.
                startActivity(new Intent(context, EvaluateOrderList.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                openActivityAnim();
                break;
        }
    }
}
