/*
 * Shows a host's profile section: constellation and job from the fragment's arguments, then a
 * photo, a state text and impression tags fetched from the server. onCreateView sizes the photo,
 * reads the arguments set by newInstance and calls initSomethingToSay, which fills the text fields
 * and sends the request for the given userId. HttpSucceed fills the photo, state and tags;
 * HttpFail does nothing, so those views keep their layout content.
 */
package com.zenlaria.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.activity.MyApplication;
import com.zenlaria.bean.SomethingToSayBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.utils.FlowLayout;
import com.zenlaria.utils.ScreenUtils;
import com.zenlaria.utils.UrlsConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 主持人想说
 */
public final class SomethingToSayFragment extends BaseFragment implements HttpCallback {

    private TextView constellationText, jobText, stateText;
    /**
     * Holds one inflated tag view per impression string.
     */
    private FlowLayout impressionLayout;//主持人印象
    private ImageView hostPicView;//主持人照片
    private String constellation, job;//主持人星座，职业
    private String userId;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_somethingtosay, null);
        impressionLayout = (FlowLayout) rootView.findViewById(R.id.somethingtosay_impression_layout);
        hostPicView = (ImageView) rootView.findViewById(R.id.somethingtosay_pic);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hostPicView.getLayoutParams();
        // The photo is two thirds as tall as the screen is wide, e.g. 1080 px wide gives 720 px;
        // the host context must be an Activity for this cast.
        params.height = 2 * ScreenUtils.getScreenWidth((Activity) getContext()) / 3;
        hostPicView.setLayoutParams(params);
        constellationText = (TextView) rootView.findViewById(R.id.somethingtosay_constellation);
        jobText = (TextView) rootView.findViewById(R.id.somethingtosay_jobe);
        stateText = (TextView) rootView.findViewById(R.id.somethingtosay_state);
        Bundle bundle = getArguments();
        userId = bundle.getString("userId");
        constellation = bundle.getString("constellation");
        // Key "jobe" must match the one newInstance writes.
        job = bundle.getString("jobe");
        initSomethingToSay(userId, constellation, job);
        return rootView;
    }

    public static Fragment newInstance(String userId, String constellation, String job) {
        SomethingToSayFragment fragment = new SomethingToSayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("constellation", constellation);
        bundle.putString("jobe", job);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 初始化主持人想说
     *
     * @param constellation 星座
     * @param job           职业
     */
    private void initSomethingToSay(String userId, String constellation, String job) {
        // An empty job hides the job text and its separator with INVISIBLE, so the space they take
        // stays in the layout.
        if (TextUtils.isEmpty(job)) {
            jobText.setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.somethingtosay_line).setVisibility(View.INVISIBLE);
        } else jobText.setText("职业：" + job);
        constellationText.setText("星座：" + constellation);
        MyApplication.getMasterApi();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // Request code 0, with the response parsed into SomethingToSayBean and delivered to this
        // fragment's callbacks.
        HttpClient2.request("somethingToTell.asp", 0, this, map, SomethingToSayBean.class);
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        // requestCode is not checked because this fragment sends only one request.
        SomethingToSayBean somethingToSayBean = (SomethingToSayBean) bean;
        ImageLoader.getInstance().displayImage(UrlsConfig.URL_IMG(somethingToSayBean.getHostpic()), hostPicView);
        stateText.setText(somethingToSayBean.getHoststate());
        // Old tags are cleared first so a second success does not duplicate them.
        impressionLayout.removeAllViews();
        // With no impressions the whole tag section is hidden instead of left empty.
        if (somethingToSayBean.getImpression().length > 0) {
            for (String impression : somethingToSayBean.getImpression()) {
                // Inflated with the parent for its layout params but not attached, then added
                // explicitly below.
                TextView itemView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_impression, impressionLayout, false);
                if (itemView != null) itemView.setText(impression);
                impressionLayout.addView(itemView);
            }
        } else rootView.findViewById(R.id.somethingtosay_biaoqian_layout).setVisibility(View.GONE);
    }

    @Override
    public void HttpFail(int requestCode) {
    }
}
