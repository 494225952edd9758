/*
 * Turns push on or off with the switch and stores the choice under "pushSetting". Turning it on
 * reinitialises JPush and stores "0"; turning it off stops push and stores "1".
 */
package com.zenlaria.activity;

import cn.jpush.android.api.JPushInterface;

import com.zenlaria.utils.ConfigManager;
import com.zenlaria.utils.ShSwitchView;

final class PushSettingSwitchListener implements ShSwitchView.OnSwitchChangeListener {
	final PushSetting pushSetting;

	PushSettingSwitchListener(PushSetting pushSetting) {
		this.pushSetting = pushSetting;
	}

	@Override
	public final void onSwitchChanged(boolean on) {
		// Here "0" means on and "1" means off, so any reader of this key must use the same
		// mapping.
		if (on) {
			JPushInterface.init(MyApplication.getInstance());
			ConfigManager.getInstance(pushSetting).putString(
					"pushSetting", "0");
			return;
		}
		JPushInterface.stopPush(MyApplication.getInstance());
		ConfigManager.getInstance(pushSetting).putString(
				"pushSetting", "1");
	}
}
