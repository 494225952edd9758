package com.zenlaria.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.update.UmengUpdateAgent;
import com.zenlaria.bean.NewMsgNumBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.fragment.MainHomeFragment;
import com.zenlaria.fragment.MainMsgFragment;
import com.zenlaria.fragment.MyInfoFragment;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.utils.ScreenUtils;
import com.zenlaria.utils.ToastUtils;

public class MainActivity extends BaseAactivity implements View.OnClickListener, HttpCallback {
	/** 底部导航按钮 */
	private RadioButton msgBtn, homeBtn, myInfoBtn;
	private FragmentManager fragmentManager;
	private MainHomeFragment homeFragment;
	private MainMsgFragment msgFragment;
	private MyInfoFragment myInfoFragment;
	private FragmentTransaction transaction;
	/**红色消息标记*/
	private ImageView msgTip;
	private long lastBackTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = MainActivity.this;
		msgBtn = (RadioButton) findViewById(R.id.main_btn_msg);
		homeBtn = (RadioButton) findViewById(R.id.main_btn_home);
		myInfoBtn = (RadioButton) findViewById(R.id.main_btn_myInfo);
		msgTip = (ImageView) findViewById(R.id.main_tips_msg);
		fragmentManager = getSupportFragmentManager();
		// 尝试获取Fragment
		homeFragment = (MainHomeFragment) fragmentManager.findFragmentByTag("mainHome");
		msgFragment = (MainMsgFragment) fragmentManager.findFragmentByTag("mainMsg");
		myInfoFragment = (MyInfoFragment) fragmentManager.findFragmentByTag("mainMyInfo");
		// 加载首页
		switchTab(0);
		msgBtn.setOnClickListener(this);
		homeBtn.setOnClickListener(this);
		myInfoBtn.setOnClickListener(this);
		
		// 动态设置红色消息提示标记的位置
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgTip.getLayoutParams();
		layoutParams.leftMargin = ScreenUtils.getScreenWidth(this) / 3 * 2 - ScreenUtils.dip2px(context, 20);
		msgTip.setLayoutParams(layoutParams);
		// 检查更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.update(this);
		MyApplication.isStart = true;
		
		// 拼接当前渠道号
		new StringBuilder("渠道").append(AnalyticsConfig.getChannel(this));
	}
	
	/** 不保存界面状态 */
	@Override
	public void onSaveInstanceState(Bundle outstate, PersistableBundle outPersistentState) {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (MyApplication.getLoginBean().getCookiesId() != null) {
			MyApplication.getUserInfoApi();
			HttpClient2.requestForBean("getNewMsgNum.asp", this, NewMsgNumBean.class);
		}
		MyApplication.isStart = true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.isStart = false;
	}

	/** 切换界面 */
	private void switchTab(int tabIndex) {
		transaction = fragmentManager.beginTransaction();
		// 隐藏所有的界面
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (msgFragment != null) {
			transaction.hide(msgFragment);
		}
		if (myInfoFragment != null) {
			transaction.hide(myInfoFragment);
		}
		// 显示需要显示的界面
		switch (tabIndex) {
		// 显示首页
		case 0:
			if (homeFragment == null) {
				homeFragment = new MainHomeFragment();
				transaction.add(R.id.main_fragment, homeFragment, "mainHome");
			} else {
				transaction.show(homeFragment);
			}
			break;
		// 显示消息界面
		case 1:
			if (msgFragment == null) {
				msgFragment = new MainMsgFragment();
				transaction.add(R.id.main_fragment, msgFragment, "mainMsg");
			} else {
				transaction.show(msgFragment);
			}
			break;
		// 显示我的界面
		case 2:
			if (myInfoFragment == null) {
				myInfoFragment = new MyInfoFragment();
				transaction.add(R.id.main_fragment, myInfoFragment, "mainMyInfo");
			} else {
				transaction.show(myInfoFragment);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}

	// 做按钮的点击处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_btn_home:
			switchTab(0);
			homeBtn.setChecked(true);
			break;
		case R.id.main_btn_msg:
			if (MyApplication.getLoginBean().getCookiesId() != null) {
				switchTab(1);
				msgBtn.setChecked(true);
			} else {
				Start_Activity(context, LoginActivity.class);
				homeBtn.setChecked(true);
			}
			break;
		case R.id.main_btn_myInfo:
			if (MyApplication.getLoginBean().getCookiesId() != null) {
				switchTab(2);
				myInfoBtn.setChecked(true);
			} else {
				Start_Activity(context, LoginActivity.class);
				homeBtn.setChecked(true);
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK && homeFragment.isVisible() == true) {
				if (System.currentTimeMillis() - lastBackTime > 2000) {
					ToastUtils.showToast("再按一次退出程序");
					lastBackTime = System.currentTimeMillis();
				} else {
					finish();
				}
			} else {
				switchTab(0);
				homeBtn.setChecked(true);
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
		if (requestCode==0) {
			NewMsgNumBean msg = (NewMsgNumBean) bean;
			if (msgFragment != null) {
				msgFragment.updateCounts(msg.getNotificationNum(),msg.getMsgNum());
			}
			if (msg.getMsgNum().equals("0") && msg.getNotificationNum().equals("0")) {
				msgTip.setVisibility(View.INVISIBLE);
			} else {
				msgTip.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void HttpFail(int requestCode) {}
}
