/*
 * Shows the notification list. Every pull-to-refresh, including the one posted when the view is
 * created, requests getNotificationList.asp, and each reply replaces informs and redraws the list.
 * A failed request only stops the spinner and keeps the items already shown.
 */
package com.zenlaria.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlaria.activity.MyApplication;
import com.zenlaria.adapter.MsgNotificationAdapter;
import com.zenlaria.bean.InformBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.pulltorefresh.BlankLayout;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.pulltorefresh.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public final class MessageInformFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HttpCallback {
    private LoadMoreListView listView;
    private BlankLayout blankLayout;

    private MySwipeRefreshLayout swipeRefreshLayout;

    private MsgNotificationAdapter adapter;
    /**
     * Starts empty, and the adapter is bound to this same list object, so new items show after a
     * notify.
     */
    private List<InformBean> informs = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_msg_inform, null, true);

        //初始化页面控件对象
        listView = (LoadMoreListView) view.findViewById(R.id.pullToRefresh_listView);
        blankLayout = (BlankLayout) view.findViewById(R.id.pullToRefresh_blankLayout);
        swipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.pullToRefresh_swipeLayout);

        listView.setIsLoadMore(false);//无加载更多
        swipeRefreshLayout.setOnRefreshListener(this);//设置刷新监听器
        // No other first request is made, so the initial data arrives through this refresh.
        swipeRefreshLayout.postRefresh();//刷新列表
        blankLayout.setText("木有通知~");//空白提示

        return view;
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T replyBean, String body) {
        // The cast matches the InformBean[].class that onRefresh asks for. An empty array leaves
        // informs empty, and updateVisibility then gets 0.
        InformBean[] beans = (InformBean[]) replyBean;
        // Each response is the whole list, read ones included, so it replaces the items held.
        informs.clear();
        for (InformBean bean : beans) {
            informs.add(bean);
        }
        // Visibility follows the count of the new list.
        blankLayout.updateVisibility(informs.size());
        // The first reply builds the adapter and later replies reuse it.
        if (adapter == null) {
            adapter = new MsgNotificationAdapter(getActivity(), informs);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();//更新适配器
        }
        // The spinner stops only after the list and blank view are updated.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void HttpFail(int requestCode) {
        // informs and the blank layout keep the last successful reply.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // The value from getUserInfoApi is unused; the reply comes back to this fragment's
        // HttpSucceed or HttpFail.
        MyApplication.getUserInfoApi();
        HttpClient2.request("getNotificationList.asp", this, InformBean[].class);
    }
}
