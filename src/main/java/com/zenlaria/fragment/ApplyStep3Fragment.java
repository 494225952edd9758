/*
 * Builds the menu for the third application step from a growing list of item views. Each item
 * holds a picture and a name, and the list starts with one item. A picture tap records the item
 * and opens the photo selector with request code 0. The "uoko.asp" reply, under request code 0,
 * can reveal a screenshot section that hides the first add button, wires a second one and picks a
 * screenshot under request code 1. isValid must run before getNames or getJoinedContents, since it
 * fills both lists.
 */
package com.zenlaria.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.activity.MyApplication;
import com.zenlaria.activity.PhotoSelectorActivity;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpApi;
import com.zenlaria.utils.AddMenuItemView;
import com.zenlaria.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请流程第三步--菜单
 */
public final class ApplyStep3Fragment extends BaseFragment implements View.OnClickListener, HttpCallback, AddMenuItemView.OnPicClickListener {

    private AddMenuItemView currentItem;
    private ImageView youkePic;
    /**
     * Filled only by isValid. names receives each item's picture path and contents its name, in
     * list order.
     */
    private List<String> names, contents;
    private TextView youkeTip;
    private View rootView;
    private List<AddMenuItemView> menuItems;
    private LinearLayout foodLayout;
    private View youkeLayout, addMenuButton;
    private String imagePath;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tomaster_step3, null);
        foodLayout = (LinearLayout) rootView.findViewById(R.id.step_myfood_layout);
        menuItems = new ArrayList<>();
        addMenuItem();
        addMenuButton = rootView.findViewById(R.id.step3_addmenu);
        addMenuButton.setOnClickListener(this);
        youkeLayout = rootView.findViewById(R.id.step3_youke_layout);
        MyApplication.getUserInfoApi();
        // Request code 0 routes the reply to the HttpSucceed case that decides on the screenshot
        // section.
        HttpApi.request("uoko.asp", 0, this);
        return rootView;
    }

    @Override
    public final void onPicClick(AddMenuItemView item) {
        // Remembered so onActivityResult knows which item gets the photo. A later tap replaces it.
        currentItem = item;
        Intent intent = new Intent(this.getContext(), PhotoSelectorActivity.class);
        intent.putExtra("isMoreSelect", "1");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 0);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 6 is handled, so any other result leaves everything unchanged. Only the
        // first returned path is used.
        if (requestCode == 0 && resultCode == 6) { // 菜品图片
            ArrayList<String> paths = data.getStringArrayListExtra("list");
            currentItem.setPicPath(paths.get(0));
        } else if (requestCode == 1 && resultCode == 6) { // 优客截图
            ArrayList<String> paths = data.getStringArrayListExtra("list");
            imagePath = paths.get(0);
            ImageLoader.getInstance().displayImage("file://" + imagePath, youkePic);
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.step3_addmenu:
            case R.id.step3_addmenu2:
                addMenuItem();
                break;
            case R.id.step3_addyouke:
                Intent intent = new Intent(this.getContext(), PhotoSelectorActivity.class);
                intent.putExtra("isMoreSelect", "1");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1);
                break;
        }
    }

    public final boolean isValid() {
        boolean valid = false;
        names = new ArrayList<>();
        contents = new ArrayList<>();
        // Stops at the first item lacking a picture or a name. It leaves both lists partly filled
        // and returns false.
        for (int i = 0; i < menuItems.size(); i++) {
            AddMenuItemView item = menuItems.get(i);
            if (TextUtils.isEmpty(item.getPicPath()) || TextUtils.isEmpty(item.getName())) {
                ToastUtils.showToast("请填写完整哦~");
                return valid;
            } else {
                names.add(item.getPicPath());
                contents.add(item.getName());
            }
        }
        valid = true;
        return valid;
    }

    public final List<String> getNames() {
        return names;
    }

    public final String getJoinedContents() {
        StringBuffer buffer = new StringBuffer();
        // Every name is followed by <|>, the last included: 鱼 and 汤 give 鱼<|>汤<|>. contents is
        // null until isValid runs, so calling earlier throws NullPointerException.
        for (String content : contents)
            buffer.append(content).append("<|>");
        return buffer.toString();
    }

    public final String getImagePath() {
        return imagePath;
    }

    private void addMenuItem() {
        AddMenuItemView item = new AddMenuItemView(getContext());
        menuItems.add(item);
        // Numbers by the size after adding, so the first item reads 1、.
        item.setNumber(menuItems.size() + "、");
        item.setOnPicClickListener(this);
        foodLayout.addView(item);
    }

    @Override
    public final <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        switch (requestCode) {
        case 0:
            if (data.contains("1")) { // 返回值含1时显示优客截图上传
                youkeLayout.setVisibility(View.VISIBLE);
                addMenuButton.setVisibility(View.GONE);
                // These views and listeners are bound only here, so youkePic stays null unless the
                // section is shown.
                rootView.findViewById(R.id.step3_addyouke).setOnClickListener(this);
                rootView.findViewById(R.id.step3_addmenu2).setOnClickListener(this);
                youkePic = (ImageView) rootView.findViewById(R.id.step3_youkepic);
                youkeTip = (TextView) rootView.findViewById(R.id.step3_youke_tip);
                SpannableString string = new SpannableString("找到「微信优客逸家-我的UOKO-自助服务-我的管家」,截图并上传");
                // Characters 3 to 25 are colored, which is the text inside the corner brackets but
                // not the brackets themselves.
                string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorYellowBtn)), 3, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                youkeTip.setText(string);
            }
            break;
        }

    }

    @Override
    public final void HttpFail(int requestCode) {
    }
}
