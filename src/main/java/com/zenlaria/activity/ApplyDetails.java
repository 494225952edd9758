/*
 * Lists who has signed up for one dinner. Each pull-to-refresh asks PublishApi for the dinner's
 * apply details as an ApplyDetailsBean. HttpSucceed shows the signed-up and remaining counts,
 * fills the list and toggles the empty view. Both callbacks end the refresh spinner.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenlaria.adapter.ApplyDetailsAdapter;
import com.zenlaria.api.PublishApi;
import com.zenlaria.bean.ApplyDetailsBean;
import com.zenlaria.bean.ApplyDetailsUserBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.jincan.R;
import com.zenlaria.pulltorefresh.BlankLayout;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.pulltorefresh.MySwipeRefreshLayout;

import java.util.List;

public class ApplyDetails extends BaseAactivity implements SwipeRefreshLayout.OnRefreshListener, HttpCallback {

    private LoadMoreListView listView;
    private MySwipeRefreshLayout swipeLayout;
    private BlankLayout blankLayout;
    /**
     * Both values come from the launching Intent; a non-empty type hides the phone of every listed
     * user.
     */
    private String dinnerId, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applydetails);
        context = this;
        dinnerId = getIntent().getStringExtra("dinnerId");
        type = getIntent().getStringExtra("type");
        listView = (LoadMoreListView) findViewById(R.id.pullToRefresh_listView);
        swipeLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
        blankLayout = (BlankLayout) findViewById(R.id.pullToRefresh_blankLayout);
        blankLayout.setText("暂时没人报名~");
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.postRefresh();
        // All users arrive in one response, so paging is turned off.
        listView.setIsLoadMore(false);
        initBckTitle("报名详情");
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        // The cast holds because onRefresh asks for ApplyDetailsBean; requestCode is not checked
        // because this screen makes only one kind of request.
        ApplyDetailsBean applyDetailsBean = (ApplyDetailsBean) bean;
        ((TextView) findViewById(R.id.applyDetails_tv_applyPeopleNum)).setText(new StringBuffer("已报名").append("\n").append(applyDetailsBean.getApplyPeopleNum()));
        ((TextView) findViewById(R.id.applyDetails_tv_surplusPeopleNum)).setText(new StringBuffer("剩余名额").append("\n").append(applyDetailsBean.getSurplusPeopleNum()));

        List<ApplyDetailsUserBean> userBeans = applyDetailsBean.getUser();
        if(!TextUtils.isEmpty(type)){
            for (ApplyDetailsUserBean userBean : userBeans) {
                userBean.setHidePhone(true);
            }
        }
        // Each refresh replaces the list with a new adapter, and the empty view follows the user
        // count, so zero users shows the blank text.
        listView.setAdapter(new ApplyDetailsAdapter(context,userBeans));
        blankLayout.updateVisibility(userBeans.size());
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void HttpFail(int requestCode) {
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        MyApplication.getMasterApi();
        PublishApi.getApplyDetails(dinnerId, ApplyDetailsBean.class, this);
    }

}
