/*
 * Profile page for another user, identified by the "friendId" extra. onCreate sizes the header
 * from the screen width and sends the profile request. When the reply arrives, HttpSucceed fills
 * the header, builds the pager pages from the user's status, and sets the follow button text.
 * Pressing the follow button sends a second request, whose reply updates the careType stored in
 * userInfo. The chat icon and follow button read that shared state later. Request codes 0 and 1
 * tie each reply to its request, and the loading dialog is shown before each request and closed in
 * both callbacks.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.adapter.FragmentListPagerAdapter;
import com.zenlaria.bean.UserInfoBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.fragment.FriendHostedDinnersFragment;
import com.zenlaria.fragment.FriendJoinedDinnersFragment;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.BirthdayUtils;
import com.zenlaria.utils.CircleImageView;
import com.zenlaria.utils.ScreenUtils;
import com.zenlaria.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 朋友的主页
 *
 */
public class FriendHome extends BaseAactivity implements View.OnClickListener,HttpCallback {

    /**
     * Passed to every request, page fragment and launched activity from this screen.
     */
    private String  friendId;
    RadioButton publishDinnerButton,joinDinnerButton;
    private ViewPager viewPager;
    private CircleImageView iconImage;
    private TextView fansText,attentionText;
    private Button careButton;
    private ImageView chatIcon;
    private LinearLayout centerLayout;
    /**
     * Null until the profile reply arrives; after that the follow reply rewrites its careType,
     * which the button text and the chat check both read.
     */
    private UserInfoBean userInfo;
    /**
     * Page order in the pager follows the order in which fragments are added here.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendhome);
        context = this;
        loading = new LoadingDialog(this);

        friendId = getIntent().getStringExtra("friendId");

        joinDinnerButton = (RadioButton)findViewById(R.id.friendHome_btn_joinDinner);
        publishDinnerButton = (RadioButton)findViewById(R.id.friendHome_btn_publishDinner);
        centerLayout = (LinearLayout)findViewById(R.id.friendHome_layout_center);
        iconImage = (CircleImageView)findViewById(R.id.friendHome_pic_icon);
        fansText = (TextView)findViewById(R.id.friendHome_btn_fans);
        attentionText = (TextView)findViewById(R.id.friendHome_btn_attention);
        careButton = (Button)findViewById(R.id.friendHome_btn_careUser);
        viewPager = (ViewPager)findViewById(R.id.stickynavlayout_viewpager);
        chatIcon = (ImageView)findViewById(R.id.toolbar_common_right_img);
        chatIcon.setImageResource(R.mipmap.icon_chat);

        //设置页面布局
        int width = ScreenUtils.getScreenWidth(this);
        // Layout is derived from the screen width: on a 1080-pixel screen the center block is 540
        // wide and the avatar is a 216 by 216 square.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerLayout.getLayoutParams();
        params.width = width/2;
        centerLayout.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)iconImage.getLayoutParams();
        params1.width = width/5;
        params1.height = width/5;
        iconImage.setLayoutParams(params1);

        chatIcon.setOnClickListener(this);
        fansText.setOnClickListener(this);
        attentionText.setOnClickListener(this);
        careButton.setOnClickListener(this);
        joinDinnerButton.setOnClickListener(this);
        publishDinnerButton.setOnClickListener(this);
        // Request code 0 marks the profile request and 1 the follow request; HttpSucceed switches on
        // these numbers, so they must match.
        loading.show();
        MyApplication.getUserInfoApi().getUserInfo(0, friendId, UserInfoBean.class, this);

        viewPager.addOnPageChangeListener(new FriendHomePageChangeListener(this));

        initBckTitle("饭醉份子");
    }
    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        // Request code 0 fills the profile and 1 updates the follow state. Either one ends by closing
        // the loading dialog.
        switch (requestCode) {
            case 0:
                // A null bean leaves the whole page unfilled, but the dialog is still closed after
                // the switch.
                userInfo = (UserInfoBean) bean;
                if (userInfo != null) {
                    initTitle(userInfo.getUserName());

                    ImageLoader.getInstance().displayImage(userInfo.getUserIcon(), iconImage);
                    SpannableStringBuilder builder = new SpannableStringBuilder(userInfo.getFansNum() + "\n"+"粉丝");
                    ForegroundColorSpan fansSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorYellowBtn));
                    // Only the number is colored: fans "128" gives "128\n粉丝" with the span over
                    // characters 0 to 3. Text typed at the span's end would also take the color.
                    builder.setSpan(fansSpan, 0, userInfo.getFansNum().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    fansText.setText(builder);
                    SpannableStringBuilder builder1 = new SpannableStringBuilder(userInfo.getCareNum() + "\n"+"关注");
                    ForegroundColorSpan careSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorYellowBtn));
                    builder1.setSpan(careSpan, 0, userInfo.getCareNum().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    attentionText.setText(builder1);
                    // An empty or missing city is hidden with INVISIBLE, so the view keeps its
                    // space in the layout.
                    if(userInfo.getUserCity() != null && !userInfo.getUserCity().equals("")){
                        ((TextView)findViewById(R.id.friendHome_tv_city)).setText(userInfo.getUserCity());
                        findViewById(R.id.friendHome_tv_city).setVisibility(View.VISIBLE);
                    }else
                        findViewById(R.id.friendHome_tv_city).setVisibility(View.INVISIBLE);

                    //判断是主人还是来客
                    if (userInfo.getUserStatus().equals("1")) {
                        // Status "1" gets two pages, hosted dinners at index 0 and joined dinners
                        // at index 1. The publish button selects page 0 and the join button page
                        // 1. Any other status gets only the joined page at index 0, and the host
                        // badge and host layout are hidden.
                        fragments.add(FriendHostedDinnersFragment.newInstance(friendId));
                        fragments.add(FriendJoinedDinnersFragment.newInstance(friendId));
                        findViewById(R.id.friendHome_pic_level_master).setVisibility(View.VISIBLE);
                        findViewById(R.id.friendHome_layout_master).setVisibility(View.VISIBLE);
                        findViewById(R.id.friendHome_layout_guest).setVisibility(View.INVISIBLE);
                    }else{
                        fragments.add(FriendJoinedDinnersFragment.newInstance(friendId));
                        findViewById(R.id.friendHome_pic_level_master).setVisibility(View.INVISIBLE);
                        findViewById(R.id.friendHome_layout_guest).setVisibility(View.VISIBLE);
                        findViewById(R.id.friendHome_layout_master).setVisibility(View.INVISIBLE);
                    }
                    // The adapter is set only after all pages are in the list.
                    viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
                    // careType "-1" or "0" counts as not followed and any other value as followed;
                    // the follow reply and the chat icon apply the same test.
                    if(userInfo.getCareType().equals("-1") || userInfo.getCareType().equals("0"))
                        careButton.setText("关注");
                    else
                        careButton.setText("已关注");

                    // Sex "1" and "2" map to the two labels; any other value shows the
                    // placeholder.
                    if (userInfo.getUserSex().equals("1"))
                        ((TextView)findViewById(R.id.friendHome_tv_sex)).setText("男");
                    else if(userInfo.getUserSex().equals("2"))
                        ((TextView)findViewById(R.id.friendHome_tv_sex)).setText("女");
                    else
                        ((TextView)findViewById(R.id.friendHome_tv_sex)).setText("性别");

                    // A non-empty birthday is passed to BirthdayUtils to get the constellation
                    // text; otherwise the placeholder is shown.
                    if(userInfo.getUserBirthday() != null && !userInfo.getUserBirthday().equals(""))
                        ((TextView)findViewById(R.id.friendHome_tv_constellation)).setText(BirthdayUtils.getConstellation(userInfo.getUserBirthday()));
                    else
                        ((TextView)findViewById(R.id.friendHome_tv_constellation)).setText("星座");

                    if(userInfo.getUserProfession() != null && !userInfo.getUserProfession().equals(""))
                        ((TextView)findViewById(R.id.friendHome_tv_profession)).setText(userInfo.getUserProfession());
                    else
                        ((TextView)findViewById(R.id.friendHome_tv_profession)).setText("职业");
                }
                break;
            case 1: //点击关注按钮
                try {
                    // The follow reply is read from the raw JSON text, not the bean. If "careType"
                    // is missing, getString throws and the button keeps its old text.
                    JSONObject jsonObject = new JSONObject(data);
                    userInfo.setCareType(jsonObject.getString("careType"));
                    if(userInfo.getCareType().equals("-1") || userInfo.getCareType().equals("0"))
                        careButton.setText("关注");
                    else
                        careButton.setText("已关注");
                }catch (Exception e) {
                }
                break;
        }
        // Runs after either case, and for any other request code as well.
        loading.dismiss();
    }
    @Override
    public void HttpFail(int requestCode) {
        loading.dismiss();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.friendHome_btn_fans:
                // The fans and following buttons open the same list screen, with type "0" and "1"
                // respectively and the friend's id as userId.
                startActivity(new Intent(context, PeopleList.class).putExtra("type", "0").putExtra("userId", friendId).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                openActivityAnim();
                break;
            case R.id.friendHome_btn_attention:
                startActivity(new Intent(context, PeopleList.class).putExtra("type", "1").putExtra("userId", friendId).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                openActivityAnim();
                break;
            case R.id.friendHome_btn_careUser:
                // A missing cookies id is treated as not logged in, so the user is sent to login
                // instead of a request being made.
                if (MyApplication.getLoginBean().getCookiesId() == null)
                    Start_Activity(context, LoginActivity.class);
                else {
                    loading.show();
                    // Request code 1 sends the reply to the careType branch of HttpSucceed.
                    MyApplication.getUserInfoApi().careUser(1, friendId, this);
                }
                break;
            case R.id.friendHome_btn_publishDinner:
                publishDinnerButton.setChecked(true);
                // Page 0 is the hosted-dinners page only when the user has status "1".
                viewPager.setCurrentItem(0);
                break;
            case R.id.friendHome_btn_joinDinner:
                joinDinnerButton.setChecked(true);
                viewPager.setCurrentItem(1);
                break;
            case R.id.toolbar_common_right_img:
                // Chat opens only once the friend is followed, using the icon and name from the
                // loaded profile; until the profile has loaded the icon does nothing.
                if (userInfo == null)
                    break;
                if(userInfo.getCareType().equals("-1") || userInfo.getCareType().equals("0")) {
                    ToastUtils.showToast("需要关注后才能对话哦~");
                }else{
                    startActivity(new Intent(context, ChatDetails.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("friendId",friendId).putExtra("friendIcon",userInfo.getUserIcon()).putExtra("friendName",userInfo.getUserName()));
                    openActivityAnim();
                }
                break;
        }
    }
}
