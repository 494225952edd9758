/*
 * Collects the first page of a master application: name, phone, WeChat ID, job, industry and
 * birthday. onCreateView restores each field from the hosting ApplyToMaster activity's string
 * cache, and onPause writes every field back under the same keys, so input survives leaving and
 * returning to this page. Industry and birthday come from picker dialogs whose listeners are
 * handed this fragment. validate reports the first missing or too-short field by toast, and
 * buildParams turns the fields into a request parameter map.
 */
package com.zenlaria.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlaria.activity.ApplyToMaster;
import com.zenlaria.dialog.BirthdayDialog;
import com.zenlaria.dialog.WheelDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请成为大神第一步
 */
public final class ApplyToMasterStep1Fragment extends BaseFragment implements View.OnClickListener {

    private EditText nameEdit, phoneEdit, weChatEdit, jobEdit;
    private View industryLayout, birthdayLayout;
    /**
     * Package-private rather than private, so other classes in this package can reach these two
     * views.
     */
    TextView industryText, birthdayText;
    /**
     * Set by casting the host in onCreateView; onPause relies on it being set.
     */
    private ApplyToMaster applyActivity;
    /**
     * Shown by WheelDialog in this order.
     */
    private String[] industries = {"互联网", " 电子商务", " 游戏", " 计算机软件", " 计算机硬件", " 信息传媒",
            " 金融业", " 服务业", " 法律", " 餐饮", "酒店", " 旅游", " 广告", " 公关",
            " 咨询分析", " 市场推广", " 人力资源", " 教育", "培训", " 医疗服务", " 美容保健", " 艺术娱乐",
            " 制造加工业", " 房地产", " 贸易零售", " 公共服务", " 农林牧渔"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_applytomast_step1, null);
        nameEdit = (EditText) rootView.findViewById(R.id.applytomaster_name);
        phoneEdit = (EditText) rootView.findViewById(R.id.applytomaster_phone);
        weChatEdit = (EditText) rootView.findViewById(R.id.applytomaster_weixin);
        jobEdit = (EditText) rootView.findViewById(R.id.applytomaster_jobe);
        industryLayout = rootView.findViewById(R.id.applytomaster_industry);
        birthdayLayout = rootView.findViewById(R.id.applytomaster_birthday);
        industryText = (TextView) rootView.findViewById(R.id.applytomaster_industry_tv);
        birthdayText = (TextView) rootView.findViewById(R.id.applytomaster_birthday_tv);
        industryLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        // This fragment only works inside ApplyToMaster, and any other host throws
        // ClassCastException here.
        applyActivity = (ApplyToMaster) getActivity();
        // These keys must match the ones onPause writes, including the spelling "jobe".
        String name = applyActivity.getCachedString("name");
        String phone = applyActivity.getCachedString("phone");
        String weChat = applyActivity.getCachedString("weChat");
        String industry = applyActivity.getCachedString("industry");
        String jobe = applyActivity.getCachedString("jobe");
        String birthday = applyActivity.getCachedString("birthday");
        // An empty or missing cached value leaves the view untouched, so the layout's own text or
        // hint stays.
        if (!TextUtils.isEmpty(name)) nameEdit.setText(name);
        if (!TextUtils.isEmpty(phone)) phoneEdit.setText(phone);
        if (!TextUtils.isEmpty(weChat)) weChatEdit.setText(weChat);
        if (!TextUtils.isEmpty(industry)) industryText.setText(industry);
        if (!TextUtils.isEmpty(jobe)) jobEdit.setText(jobe);
        if (!TextUtils.isEmpty(birthday)) birthdayText.setText(birthday);
        return rootView;
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows. The phone check
     * only counts characters: "1380013800" (10) fails and any 11 or more pass. Industry is not
     * checked because buildParams treats it as optional.
     */
    public boolean validate() {//校验
        if (TextUtils.isEmpty(nameEdit.getText())) {
            ToastUtils.showToast("您的名字还没填呢~");
            return false;
        } else if (TextUtils.isEmpty(phoneEdit.getText()) || phoneEdit.getText().length() < 11) {
            ToastUtils.showToast("您的手机号码不对哦~");
            return false;
        } else if (TextUtils.isEmpty(weChatEdit.getText())) {
            ToastUtils.showToast("微信号要写上哦~");
            return false;
        } else if (TextUtils.isEmpty(jobEdit.getText())) {
            ToastUtils.showToast("您的职业还没填~");
            return false;
        } else if (TextUtils.isEmpty(birthdayText.getText())) {
            ToastUtils.showToast("您的生日也要写上哦~");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Every field is saved, empty ones included, so clearing a field also clears its cached value.
     */
    @Override
    public void onPause() {
        super.onPause();
        applyActivity.putCachedString("name", nameEdit.getText().toString());
        applyActivity.putCachedString("phone", phoneEdit.getText().toString());
        applyActivity.putCachedString("weChat", weChatEdit.getText().toString());
        applyActivity.putCachedString("industry", industryText.getText().toString());
        applyActivity.putCachedString("jobe", jobEdit.getText().toString());
        applyActivity.putCachedString("birthday", birthdayText.getText().toString());
    }

    /**
     * The job is sent under "profession", though it is cached as "jobe". Industry is added only
     * when it has text; the other fields are added even when empty.
     */
    public Map<String, String> buildParams() {//请求参数
        Map<String, String> map = new HashMap<>();
        map.put("name", nameEdit.getText().toString());
        map.put("phone", phoneEdit.getText().toString());
        map.put("weChat", weChatEdit.getText().toString());
        if (!TextUtils.isEmpty(industryText.getText().toString()))
            map.put("industry", industryText.getText().toString());
        map.put("profession", jobEdit.getText().toString());
        map.put("birthday", birthdayText.getText().toString());
        return map;
    }

    /**
     * Views are matched by identity against the stored layouts, and each click builds a new dialog
     * with a new listener bound to this fragment.
     */
    @Override
    public void onClick(View v) {
        if (v == industryLayout) {
            new WheelDialog(getContext(), industries, new IndustryPickListener(this)).show();
        } else if (v == birthdayLayout) {
            new BirthdayDialog(getContext(), new BirthdayPickListener(this)).show();
        }
    }
}
