/*
 * Splash screen that starts a countdown timer and configures a Baidu location client with this
 * activity as its listener. On a location result it saves the city and coordinates, tags the push
 * registration with the city, and sets the push alias from the login cookie id. It then opens
 * MainActivity. The location callback stops the client and finishes this screen in every branch,
 * with or without a fix. onDestroy cancels the timer and stops the client so neither acts after
 * the screen is gone.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.AnalyticsConfig;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.ChannelUtils;
import com.zenlaria.utils.ConfigManager;
import com.zenlaria.utils.ToastUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public class StartActivity extends BaseAactivity implements BDLocationListener {
	LocationClient locationClient = null;
	private CountDownTimer timer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the launcher icon is tapped while the app already has a task, this extra instance
		// is not the task root. Finishing it returns the user to the existing screens instead of
		// restarting the app.
		if(!isTaskRoot()){
			Intent intent = getIntent();
			String action = intent.getAction();
			if(intent.hasCategory(Intent.CATEGORY_LAUNCHER)&&action.equals(Intent.ACTION_MAIN)){
				finish();
				return;
			}
		}
		AnalyticsConfig.setChannel(ChannelUtils.getChannel(this, "xiaomi"));
		
		setContentView(R.layout.activity_start);
		// CountDownTimer.start() returns the timer itself, so the field holds the running timer
		// that onDestroy cancels.
		timer = new StartActivityCountDownTimer(this).start();
		// The application context keeps the client from holding a reference to this short-lived
		// activity.
		locationClient = new LocationClient(this.getApplicationContext());
		locationClient.registerLocationListener(StartActivity.this);
		LocationClientOption option = new LocationClientOption();
		// Asks for high-accuracy GCJ-02 coordinates with address lookup, rescanning every 5000 ms.
		// The address lookup is what the getAddrStr check below depends on.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("gcj02");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null result only shows a toast; the code after the branch still opens MainActivity.
		if (location == null){
			ToastUtils.showToast("定位失败了~");
		}else if (location.getAddrStr() != null) {
			ConfigManager.getInstance(this).putString("city", location.getCity());
			ConfigManager.getInstance(this).putString("lat", String.valueOf(location.getLatitude())); //十进制
	        ConfigManager.getInstance(this).putString("lng", String.valueOf(location.getLongitude())); //十进制
	        
	        try {
	        	// The city is the single push tag. Any exception from the push calls or the login
	        	// bean is swallowed so that navigation below still happens.
	        	Set<String> citySet = new LinkedHashSet<String>();
	        	citySet.add(location.getCity());
				JPushInterface.setTags(StartActivity.this, citySet, new StartTagAliasCallback(this));
				// The alias is set only when the login bean holds a non-empty cookie id.
				if(!TextUtils.isEmpty(MyApplication.getLoginBean().getCookiesId()))
				JPushInterface.setAlias(StartActivity.this, MyApplication.getLoginBean().getCookiesId(), new StartAliasCallback(this));
			} catch (Exception e) {
			}
		}
		// Stops periodic scanning after the first result, because this screen finishes right
		// after.
		locationClient.stop();
		startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		openActivityAnim();
		StartActivity.this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving before the first fix: no timer or location client may open MainActivity later.
		if (timer != null) timer.cancel();
		if (locationClient != null) locationClient.stop();
	}
}
