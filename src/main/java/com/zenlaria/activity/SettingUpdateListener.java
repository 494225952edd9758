/*
 * Reports the result of an app update check to the user.
 */
package com.zenlaria.activity;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.zenlaria.utils.ToastUtils;

final class SettingUpdateListener implements UmengUpdateListener {
	final SettingActivity settingActivity;

	SettingUpdateListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public final void onUpdateReturned(int status,
			UpdateResponse updateResponse) {
		// Status 0 opens the update dialog with the response. Statuses 1, 2 and 3 each show a
		// toast: already up to date, no Wi-Fi, and timeout. Any other status is ignored.
		switch (status) {
		default:
			return;
		case 0:
			UmengUpdateAgent.showUpdateDialog(settingActivity.context, updateResponse);
			return;
		case 1:
			ToastUtils.showToast("已是最新版本~");
			return;
		case 2:
			ToastUtils.showToast("没有wifi连接， 只在wifi下更新~");
			return;
		case 3:
			ToastUtils.showToast("检测超时~");
			return;
		}
	}
}
