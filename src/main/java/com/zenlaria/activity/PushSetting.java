/*
 * Shows the new-message notification switch. A stored "pushSetting" value of "1" shows the switch
 * off, and any other value, including no value, shows it on. Changes go to a listener that is
 * given this activity.
 */
package com.zenlaria.activity;

import android.os.Bundle;

import com.zenlaria.jincan.R;
import com.zenlaria.utils.ConfigManager;
import com.zenlaria.utils.ShSwitchView;

public class PushSetting extends BaseAactivity {
    private ShSwitchView switchView;
    private String savedSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushsetting);

        switchView = (ShSwitchView)findViewById(R.id.pushSetting_switchBtn);
        savedSetting = ConfigManager.getInstance(this).loadString("pushSetting");
        // null is checked first, so a setting that was never saved falls to the else branch.
        if(savedSetting!=null&&savedSetting.equals("1")){
            switchView.setOn(false);
        }else{
            switchView.setOn(true);
        }
        switchView.setOnSwitchChangeListener(new PushSettingSwitchListener(this));

        initBckTitle("新消息通知");
    }
}
