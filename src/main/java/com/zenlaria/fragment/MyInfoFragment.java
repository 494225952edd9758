/*
 * Shows the signed-in user's profile page. The page is drawn first from the login bean, then
 * redrawn from a user-info request that is sent on every resume and answered through HttpSucceed.
 * The fetched UserInfoBean is kept in userInfo. Each click that needs profile data either acts on
 * userInfo or, while it is still null, only starts another fetch, so the user must tap again once
 * the data arrives. A successful fetch fills the counters, badges and text fields and stores the
 * name, icon and status in ConfigManager.
 */
package com.zenlaria.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zenlaria.activity.ApplyToMaster;
import com.zenlaria.activity.ApplyToMasterStatus;
import com.zenlaria.activity.EditMyData;
import com.zenlaria.activity.MyApplication;
import com.zenlaria.activity.MyIsGuest;
import com.zenlaria.activity.MyIsMaster;
import com.zenlaria.activity.PeopleList;
import com.zenlaria.activity.SettingActivity;
import com.zenlaria.api.UserApi;
import com.zenlaria.bean.UserInfoBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.BirthdayUtils;
import com.zenlaria.utils.CircleImageView;
import com.zenlaria.utils.ConfigManager;
import com.zenlaria.utils.ScreenUtils;

public final class MyInfoFragment extends BaseFragment implements OnClickListener, HttpCallback {

    /**
     * Null until the first successful response; the click handlers and onResume check it to decide
     * whether to fetch or to act.
     */
    private UserInfoBean userInfo;
    private ImageView settingIcon;
    private LinearLayout centerLayout;
    private CircleImageView avatarView;
    private TextView fansText;
    private TextView attentionText;
    private Button masterButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_myinfo, null, true);
        loading = new LoadingDialog(getActivity());

        settingIcon = (ImageView) view.findViewById(R.id.toolbar_common_right_img);
        masterButton = (Button) view.findViewById(R.id.main_myInfo_btn_MyIsMaster);
        centerLayout = (LinearLayout) view.findViewById(R.id.main_myInfo_layout_center);
        avatarView = (CircleImageView) view.findViewById(R.id.main_myInfo_pic_icon);
        fansText = (TextView) view.findViewById(R.id.main_myInfo_btn_fans);
        attentionText = (TextView) view.findViewById(R.id.main_myInfo_btn_attention);

        // Sizes are derived from screen width: on a 1080 px wide screen the centre block becomes
        // 540 px wide and the avatar a 216 × 216 px square.
        int width = ScreenUtils.getScreenWidth(getActivity());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerLayout.getLayoutParams();
        params.width = width / 2;
        centerLayout.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
        params.width = width / 5;
        params.height = width / 5;
        avatarView.setLayoutParams(params);

        settingIcon.setImageResource(R.drawable.icon_setting);
        fansText.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        attentionText.setOnClickListener(this);
        masterButton.setOnClickListener(this);
        view.findViewById(R.id.main_myInfo_btn_MyIsGuest).setOnClickListener(this);
        view.findViewById(R.id.main_myInfo_btn_editMyData).setOnClickListener(this);

        // Fills the title and avatar from the login bean right away, so the page isn't blank while
        // the full profile request is still in flight.
        initTitle(MyApplication.getLoginBean().getUserName());
        ImageLoader.getInstance().displayImage(MyApplication.getLoginBean().getUserIcon(), avatarView);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_myInfo_btn_fans:
                if (userInfo == null) {
                    loading.show();
                    MyApplication.getUserInfoApi();
                    // Request code 0 is the only one this fragment sends, so HttpSucceed does not
                    // branch on it; each fetch is preceded by MyApplication.getUserInfoApi(), the
                    // same pairing used in every branch and in onResume.
                    UserApi.getUserInfo(0,MyApplication.getLoginBean().getCookiesId(), UserInfoBean.class,this);
                } else {
                    // The list type sent to PeopleList depends on status: "01" when userStatus is
                    // "1", otherwise "00"; the attention branch always sends "10".
                    if(userInfo.getUserStatus().equals("1"))
                        startActivity(new Intent(getActivity(), PeopleList.class).putExtra("type","01").putExtra("userId",MyApplication.getLoginBean().getCookiesId()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    else
                        startActivity(new Intent(getActivity(), PeopleList.class).putExtra("type","00").putExtra("userId",MyApplication.getLoginBean().getCookiesId()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));


                }
                openActivityAnim();
                break;
            case R.id.main_myInfo_btn_attention:
                if (userInfo == null) {
                    loading.show();
                    MyApplication.getUserInfoApi();
                    UserApi.getUserInfo(0,MyApplication.getLoginBean().getCookiesId(), UserInfoBean.class,this);
                } else
                    startActivity(new Intent(getActivity(), PeopleList.class).putExtra("type","10").putExtra("userId",MyApplication.getLoginBean().getCookiesId()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                openActivityAnim();
                break;
            case R.id.toolbar_common_right_img:
                if (userInfo == null) {
                    loading.show();
                    MyApplication.getUserInfoApi();
                    UserApi.getUserInfo(0,MyApplication.getLoginBean().getCookiesId(), UserInfoBean.class,this);
                } else {
                    // The settings screen receives the phone number from the fetched profile,
                    // which is why this button waits for userInfo.
                    startActivity(new Intent(getActivity(), SettingActivity.class).putExtra("userPhone", userInfo.getUserPhone()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    openActivityAnim();
                }
                break;
            case R.id.main_myInfo_btn_editMyData:
                // Editing profile data needs nothing from userInfo, so it opens straight away
                // without a fetch.
                Start_Activity(EditMyData.class);
                break;
            case R.id.main_myInfo_btn_MyIsGuest:
                if (userInfo == null) {
                    loading.show();
                    MyApplication.getUserInfoApi();
                    UserApi.getUserInfo(0,MyApplication.getLoginBean().getCookiesId(), UserInfoBean.class,this);
                } else {
                    // Passes the raw userStatus string on to MyIsGuest.
                    startActivity(new Intent(getActivity(), MyIsGuest.class).putExtra("userStatus",userInfo.getUserStatus()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    openActivityAnim();
                }
                break;
            case R.id.main_myInfo_btn_MyIsMaster:
                if (userInfo == null) {
                    loading.show();
                    MyApplication.getUserInfoApi();
                    UserApi.getUserInfo(0,MyApplication.getLoginBean().getCookiesId(), UserInfoBean.class,this);
                } else if(userInfo.getUserStatus().equals("1")){

                    Start_Activity(MyIsMaster.class);
                }else if(userInfo.getUserStatus().equals("2")){

                    Start_Activity(ApplyToMasterStatus.class);
                }else {
                    Start_Activity(ApplyToMaster.class);
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainMyInfo");
        // The request is sent on every resume, so edits made on other screens show up when the
        // user comes back. The loading dialog appears only when there is no earlier data to show.
        if (userInfo == null)
            loading.show();
        MyApplication.getUserInfoApi();
        UserApi.getUserInfo(0,MyApplication.getLoginBean().getCookiesId(), UserInfoBean.class,this);
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        // Replaces any earlier profile. A null bean leaves the view as it was, but the dialog is
        // still dismissed below.
        userInfo = (UserInfoBean) bean;
        if (userInfo != null) {
            initTitle(userInfo.getUserName());
            ImageLoader.getInstance().displayImage(userInfo.getUserIcon(), avatarView);

            // Only the number is coloured: with fansNum "12" the text is "12", a newline and the
            // label, and the span covers indices 0–2. SPAN_EXCLUSIVE_INCLUSIVE means text inserted
            // at the end of the span would take the colour too.
            SpannableStringBuilder style = new SpannableStringBuilder(userInfo.getFansNum() + "\n粉丝");
            style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.colorYellowBtn)), 0, userInfo.getFansNum().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            fansText.setText(style);

            SpannableStringBuilder careStyle = new SpannableStringBuilder(userInfo.getCareNum() + "\n关注");
            careStyle.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.colorYellowBtn)), 0, userInfo.getCareNum().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            attentionText.setText(careStyle);

            // INVISIBLE rather than GONE keeps the city view's space in the layout, so the
            // neighbouring views don't shift when no city is set.
            if (userInfo.getUserCity() != null && !userInfo.getUserCity().equals("")) {
                setText(view, R.id.main_myInfo_tv_city, userInfo.getUserCity());
                view.findViewById(R.id.main_myInfo_tv_city).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.main_myInfo_tv_city).setVisibility(View.INVISIBLE);
            }

            // Status "1" shows the master badge and the matching button label. Every other status,
            // "2" included, gets the apply label, while onClick still routes "2" to
            // ApplyToMasterStatus.
            if (userInfo.getUserStatus().equals("1")) {
                view.findViewById(R.id.main_myInfo_pic_level_master).setVisibility(View.VISIBLE);
                masterButton.setText("我是主人");

            } else {
                view.findViewById(R.id.main_myInfo_pic_level_master).setVisibility(View.INVISIBLE);
                masterButton.setText("申请成为主人");
            }

            // Sex code "1" and "2" map to the two labels; any other value shows the placeholder
            // label.
            if (userInfo.getUserSex().equals("1"))

                ((TextView) view.findViewById(R.id.main_myInfo_tv_sex)).setText("男");
            else if (userInfo.getUserSex().equals("2")) {
                ((TextView) view.findViewById(R.id.main_myInfo_tv_sex)).setText("女");
            }else
                ((TextView) view.findViewById(R.id.main_myInfo_tv_sex)).setText("性别");

            // The constellation is computed from the birthday string by BirthdayUtils. An empty or
            // missing birthday shows the placeholder label instead.
            if (userInfo.getUserBirthday() != null && !userInfo.getUserBirthday().equals("")) {
                ((TextView) view.findViewById(R.id.main_myInfo_tv_constellation)).setText(BirthdayUtils.getConstellation(userInfo.getUserBirthday()));
            } else {
                ((TextView) view.findViewById(R.id.main_myInfo_tv_constellation)).setText("星座");
            }
            if (userInfo.getUserProfession() != null && !userInfo.getUserProfession().equals("")) {
                ((TextView) view.findViewById(R.id.main_myInfo_tv_profession)).setText(userInfo.getUserProfession());
            } else {
                ((TextView) view.findViewById(R.id.main_myInfo_tv_profession)).setText("职业");
            }

            // Keeps the latest name, icon and status in ConfigManager under these string keys;
            // anything reading them elsewhere must use the same keys.
            ConfigManager.getInstance(getActivity()).putString("userName",userInfo.getUserName());
            ConfigManager.getInstance(getActivity()).putString("userIcon",userInfo.getUserIcon());
            ConfigManager.getInstance(getActivity()).putString("userStatus",userInfo.getUserStatus());
        }
        loading.dismiss();
    }

    @Override
    public void HttpFail(int requestCode) {
        // On failure only the dialog is closed. userInfo keeps its previous value, so a failed
        // first fetch leaves the click handlers in fetch-on-tap mode.
        loading.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page session that onResume opens under the same page name.
        MobclickAgent.onPageEnd("MainMyInfo");
    }

}
