/*
 * Shows a master's profile screen. onCreate reads the ids and the follow flag from the intent,
 * wires up the views, and requests the profile with request code 0. Each reply arrives in
 * HttpSucceed, where the request code picks the branch: 0 fills the header and builds the three
 * pager pages, 1 answers a follow tap, and 2 re-reads the profile after a login started from the
 * follow button. careFlag is shared by the follow button label and the message tab, which opens
 * the chat only while the flag is "1".
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.adapter.FragmentListPagerAdapter;
import com.zenlaria.bean.UserInfoBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.fragment.OldMarkFragment;
import com.zenlaria.fragment.SomethingToSayFragment;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.BirthdayUtils;
import com.zenlaria.utils.CircleImageView;
import com.zenlaria.utils.DateUtils;
import com.zenlaria.utils.FlagUtils;
import com.zenlaria.utils.ScreenUtils;
import com.zenlaria.utils.StickyNavLayout;
import com.zenlaria.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主人详情页
 */
public class MasterInfo extends BaseAactivity implements View.OnClickListener, HttpCallback {

	StickyNavLayout stickyNavLayout;

	LinearLayout bottomLayout;
	private String masterId;
	private TextView careButton;
	private TextView careNumView;
	private TextView nameView;
	private TextView timeView;
	private TextView goodReputationView;
	private CircleImageView masterPic;
	/**
	 * Holds "1" or "0" once updateCareButton has run; before that it is the raw isCare extra,
	 * which may be null.
	 */
	private String careFlag;

	private View yellowLine;
	private View somesayTab;
	private View oldmarkTab;
	private View publishedTab;

	/**
	 * The page last passed to moveIndicator.
	 */
	int currentPage;
	int screenWidth;
	private String dinnerId;
	private String healthCardFlag;

	private UserInfoBean masterInfoBean;

	/**
	 * Filled only by the code-0 reply, in tab order: the say-something page, then OldMarkFragment
	 * with "0", then with "1". Pager items 0, 1 and 2 therefore match the three tabs clicked in
	 * onClick.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();

	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_masterinfo);
		initBckTitle("主人详情");
		context = this;
		loading = new LoadingDialog(this);
		dinnerId = getIntent().getStringExtra("dinnerId");
		masterId = getIntent().getStringExtra("masterId");
		careFlag = getIntent().getStringExtra("isCare");
		healthCardFlag = getIntent().getStringExtra("hashealthCard");
		stickyNavLayout = (StickyNavLayout) findViewById(R.id.stickynavlayout_layout);
		careButton = (TextView) findViewById(R.id.masterinfo_care);
		careButton.setOnClickListener(this);
		// With no isCare extra, the button keeps its layout text until the profile reply sets it.
		if(!TextUtils.isEmpty(careFlag)){
			updateCareButton(FlagUtils.isOne(careFlag));
		}
		findViewById(R.id.masterinfo_msg).setOnClickListener(this);
		masterPic = (CircleImageView) findViewById(R.id.masterinfo_master_pic);
		nameView = (TextView) findViewById(R.id.masterinfo_name);
		timeView = (TextView) findViewById(R.id.masterinfo_time);
		careNumView = (TextView) findViewById(R.id.masterinfo_fansnum);
		yellowLine = findViewById(R.id.masterinfo_yellowline);
		somesayTab = findViewById(R.id.masterinfo_somesay);
		oldmarkTab = findViewById(R.id.masterinfo_oldmark);
		publishedTab = findViewById(R.id.masterinfo_publisheddinner);
		somesayTab.setOnClickListener(this);
		oldmarkTab.setOnClickListener(this);
		publishedTab.setOnClickListener(this);
		careNumView.setOnClickListener(this);
		goodReputationView = (TextView) findViewById(R.id.masterinfo_goodReputation);
		viewPager = (ViewPager) findViewById(R.id.stickynavlayout_viewpager);
		bottomLayout = (LinearLayout) findViewById(R.id.dinnerDetails_layout_bottom);
		bottomLayout.post(new MasterInfoLayoutRunnable(this));
		loading.show();
		// Request code 0 routes the reply to the full-profile branch of HttpSucceed. The loading
		// dialog shown just above is dismissed there or in HttpFail.
		MyApplication.getUserInfoApi().getUserInfo(0, masterId, UserInfoBean.class, this);
		// Places the indicator under the first tab, matching pager item 0, which is selected when
		// the pages are built.
		moveIndicator(1);
	}

	/**
	 * Keeps careFlag and the button label in step: true gives "1" and the followed label, false
	 * gives "0" and the follow label.
	 */
	private void updateCareButton(boolean flag) {
		if (flag) {
			careFlag = "1";
			careButton.setText("已关注");
		} else {
			careFlag = "0";
			careButton.setText("+关注");
		}
	}

	@Override
	public void onClick(View v) {
		boolean isLogin = false;
		switch (v.getId()) {
		case R.id.masterinfo_fansnum:
			Intent intentFan = new Intent(context, PeopleList.class).putExtra(
					"type", "0").putExtra("userId", masterId).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentFan);
			openActivityAnim();
			break;
		case R.id.masterinfo_somesay:
			viewPager.setCurrentItem(0);
			break;
		case R.id.masterinfo_oldmark:
			viewPager.setCurrentItem(1);
			break;
		case R.id.masterinfo_publisheddinner:
			viewPager.setCurrentItem(2);
			break;
		case R.id.masterinfo_care:
			// A null cookiesId means nobody is logged in. Login opens with request code 6, and
			// onActivityResult then only re-reads the follow state rather than sending the follow
			// request.
			if (MyApplication.getLoginBean().getCookiesId() == null) {
				startActivityForResult(new Intent(this, LoginActivity.class),
						6);
				this.openActivityAnim();
			} else {
				isLogin = true;
			}
			if (isLogin) {
				loading.show();
				// Request code 1; in that branch the reply text, not a bean, decides the new
				// button state.
				MyApplication.getUserInfoApi().careUser(1, masterId, this);
			}
			break;
		case R.id.masterinfo_msg:
			// Messaging is allowed only while the master is followed, and once the profile has
			// loaded: its name and icon go to the chat.
			if (masterInfoBean == null)
				break;
			if (FlagUtils.isOne(careFlag)) {
				Intent intent = new Intent(this, ChatDetails.class);
				intent.putExtra("friendId", masterId);
				intent.putExtra("friendName", masterInfoBean.getUserName());
				intent.putExtra("friendIcon", masterInfoBean.getUserIcon());
				startActivity(intent);
				openActivityAnim();
			} else {
				ToastUtils.showToast("需要关注后才能联系主人哦~");
			}
			break;
		}
	}

	/**
	 * 移动指示线
	 * 
	 * @param page
	 *            page
	 */
	public final void moveIndicator(int page) {
		// Sizes the indicator to one third of the screen width and sets its left margin to the
		// tab's third. With a 1080-pixel screen, page 3 gives width 360 and margin 1080/3*2 = 720.
		// Any page outside 1 to 3 still gets the new width and is stored in currentPage, but keeps
		// its old margin.
		screenWidth = ScreenUtils.getScreenWidth(this);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yellowLine
				.getLayoutParams();
		layoutParams.width = screenWidth / 3;
		switch (page) {
		case 1:
			layoutParams.leftMargin = 0;
			break;
		case 2:
			layoutParams.leftMargin = screenWidth / 3;
			break;
		case 3:
			layoutParams.leftMargin = screenWidth / 3 * 2;
			break;
		}
		currentPage = page;
		yellowLine.setLayoutParams(layoutParams);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a login that returns result code 666 triggers the re-read. Request code 2 updates
		// the follow button without rebuilding the pages.
		if (requestCode == 6
				&& resultCode == 666) {
			loading.show();
			MyApplication.getUserInfoApi().getUserInfo(2, masterId, UserInfoBean.class, this);
		}
	}

	@Override
	public <T> void HttpSucceed(int requestCode, String data, T bean,
			String body) {
		switch (requestCode) {
		case 0:
			masterInfoBean = (UserInfoBean) bean;
			ImageLoader.getInstance().displayImage(
					masterInfoBean.getUserIcon(), masterPic);
			nameView.setText(masterInfoBean.getUserName());
			timeView.setText(DateUtils.getRuleTime(masterInfoBean.getBecomeMasterTime(), "yyyy-MM-dd")+" 入驻");
			careNumView.setText(masterInfoBean.getFansNum() + "粉丝");
			// An empty reputation leaves the layout text in place.
			if (!TextUtils.isEmpty(masterInfoBean.getGoodReputation())) {
				goodReputationView.setText("好评率："
						+ masterInfoBean.getGoodReputation());
			}
			// INVISIBLE hides the health-card view but keeps its space, so the layout doesn't
			// shift.
			if(!FlagUtils.isOne(masterInfoBean.getHealthCertificate())){
				findViewById(R.id.masterinfo_healthcard).setVisibility(View.INVISIBLE);
			}
			// The server's careType overrides the isCare extra read in onCreate.
			updateCareButton(masterInfoBean.getCareType().equals("1"));
			UserInfoBean mUserInfo = masterInfoBean;
			// Pages are appended to fragmentList, and this branch is its only filler. onCreate
			// sends the code-0 request once.
			fragmentList
					.add(SomethingToSayFragment.newInstance(masterId, BirthdayUtils.getConstellation(mUserInfo.getUserBirthday()), mUserInfo.getUserProfession()));
			fragmentList.add(OldMarkFragment.newInstance("0", masterId));
			fragmentList.add(OldMarkFragment.newInstance("1", masterId));

			viewPager.setAdapter(new FragmentListPagerAdapter(
					getSupportFragmentManager(), fragmentList));
			viewPager.setCurrentItem(0);
			viewPager
					.addOnPageChangeListener(new MasterInfoPageChangeListener(
							this));

			loading.dismiss();
			break;
		case 1:
			// Any "1" anywhere in the reply text counts as followed. For example, a reply "1" sets
			// careFlag to "1" and a reply "0" sets it to "0".
			updateCareButton(data.contains("1"));
			loading.dismiss();
			break;
		case 2:
			masterInfoBean = (UserInfoBean) bean;
			updateCareButton(masterInfoBean.getCareType().equals("1"));
			loading.dismiss();
			break;
		}
	}

	@Override
	public void HttpFail(int requestCode) {
		// A failure of any request only closes the loading dialog; fields and views keep their
		// previous values.
		loading.dismiss();
	}

}
