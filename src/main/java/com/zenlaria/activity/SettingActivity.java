/*
 * Settings screen that shows the installed version name and sends each settings row to another
 * screen or to an action through one click handler. userPhone, read once from the launching intent
 * in onCreate, sets the phone button's label and decides whether that row opens the change-phone
 * or the bind-phone screen. Other rows clear the image and ACache caches, run an Umeng update
 * check, open the store page, or log out. Logging out deletes saved session keys and returns to
 * MainActivity.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.ACache;
import com.zenlaria.utils.ConfigManager;
import com.zenlaria.utils.ToastUtils;

public class SettingActivity extends BaseAactivity implements View.OnClickListener {

	private TextView versionsButton;
	private TextView bindingPhoneButton;
	/**
	 * Null or empty means no phone is bound. The field is only read in onCreate, so a change made
	 * elsewhere shows only after this activity is recreated.
	 */
	private String userPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		context = this;
		userPhone = getIntent().getStringExtra("userPhone");
		versionsButton = (TextView)findViewById(R.id.setting_btn_versions);
		bindingPhoneButton = (TextView)findViewById(R.id.setting_btn_bindingPhone);
		
		versionsButton.setOnClickListener(this);
		bindingPhoneButton.setOnClickListener(this);
		findViewById(R.id.setting_btn_cache).setOnClickListener(this);
		findViewById(R.id.setting_btn_exit).setOnClickListener(this);
		findViewById(R.id.setting_btn_grade).setOnClickListener(this);
		findViewById(R.id.setting_btn_feedback).setOnClickListener(this);
		findViewById(R.id.setting_btn_aboutJincan).setOnClickListener(this);
		findViewById(R.id.setting_btn_pushSetting).setOnClickListener(this);
		
		// getPackageInfo for the app's own package declares NameNotFoundException; if it throws,
		// the button keeps its layout text.
		try {
			versionsButton.setText("版本号V"+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must match the test in onClick so that the label and the screen opened agree.
		if(userPhone != null && !userPhone.equals("")){
			bindingPhoneButton.setText("更换绑定手机");
		}else {
			bindingPhoneButton.setText("绑定手机");
		}
		initBckTitle("系统设置");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_btn_pushSetting:
			Start_Activity(context, PushSetting.class);
			break;
		case R.id.setting_btn_cache:
			// Clears both image loader caches and the two ACache stores named ApplyToMasterData
			// and PublishNewDinnerData, then confirms with a toast.
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
			ACache.get(SettingActivity.this, "ApplyToMasterData").clear();
			ACache.get(SettingActivity.this, "PublishNewDinnerData").clear();
			ToastUtils.showToast("清除缓存成功~");
			break;
		case R.id.setting_btn_feedback:
			Start_Activity(context, Feedback.class);
			break;
		case R.id.setting_btn_bindingPhone:
			if(userPhone != null && !userPhone.equals("")){
				Start_Activity(context, ChangePhone.class);
			}else{
				Start_Activity(context, BindingPhone.class);
			}
			break;
		case R.id.setting_btn_versions:
			// The result goes to a SettingUpdateListener bound to this activity. The check is
			// allowed on any network, not only Wi-Fi.
			UmengUpdateAgent.setUpdateListener(new SettingUpdateListener(this));
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.update(this);
			break;
		case R.id.setting_btn_aboutJincan:
			Start_Activity(context, AboutJincan.class);
			break;
		case R.id.setting_btn_grade:
			try {
			    // Opens the app's own store listing through a market: URI. If no installed app
			    // handles that URI, startActivity throws ActivityNotFoundException and the catch
			    // shows an error toast instead.
			    Uri uri = Uri.parse("market://details?id=" + getPackageName());
			    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    startActivity(goToMarket);
			} catch (Exception e) {
			    ToastUtils.showToast("评分出错了~");
			}
			break;
		case R.id.setting_btn_exit:
			// Logging out removes the user, cookie, WeChat token, password and push-setting keys
			// one at a time. A saved key that is not listed here stays stored after exit.
			ConfigManager.getInstance(context).remove("userName");
			ConfigManager.getInstance(context).remove("userIcon");
			ConfigManager.getInstance(context).remove("userStatus");
			ConfigManager.getInstance(context).remove("cookiesId");
			ConfigManager.getInstance(context).remove("openid");
			ConfigManager.getInstance(context).remove("access_token");
			ConfigManager.getInstance(context).remove("refresh_token");
			ConfigManager.getInstance(context).remove("pass");
			ConfigManager.getInstance(context).remove("pushSetting");
			// CLEAR_TOP finishes every activity above an existing MainActivity in the task, this
			// one included, so the user lands on MainActivity.
			startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			openActivityAnim();
			break;
		default:
			break;
		}
	}

}
