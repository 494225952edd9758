/*
 * Shows the private-chat contact list. chats stays null until the first load, and that null tells
 * first use apart from later refreshes. The first refresh reads the stored rows on a worker
 * thread, after which ChatHandler requests getIMList.asp. Each reply is merged into chats: known
 * contacts are marked unread with their new message, and new ones are saved and put first. Each
 * later resume rereads the table and puts unread rows first.
 */
package com.zenlaria.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlaria.activity.MyApplication;
import com.zenlaria.adapter.MsgChatAdapter;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.db.IMList;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.pulltorefresh.BlankLayout;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.pulltorefresh.MySwipeRefreshLayout;

import java.util.List;

public final class MessageChatFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HttpCallback {
    /**
     * Built with the fragment, so its messages run on that thread's looper; the runnables send to
     * it rather than touching views themselves.
     */
    Handler handler = new ChatHandler(this);

    LoadMoreListView listView;
    BlankLayout blankLayout;
    private MySwipeRefreshLayout swipeRefreshLayout;

    MsgChatAdapter adapter;
    /**
     * Shared by package-private access with the listeners, handler and runnables;
     * LoadChatListRunnable assigns it, and the others change it in place.
     */
    List<IMList> chats;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_msg_inform, null, true);

        //初始化页面控件对象
        listView = (LoadMoreListView) view.findViewById(R.id.pullToRefresh_listView);
        blankLayout = (BlankLayout) view.findViewById(R.id.pullToRefresh_blankLayout);
        swipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.pullToRefresh_swipeLayout);

        listView.setIsLoadMore(false);//无加载更多
        swipeRefreshLayout.setOnRefreshListener(this);//设置刷新监听器
        swipeRefreshLayout.postRefresh();//刷新列表

        blankLayout.setText("暂时还没有人发私信给你哦~");

        listView.setOnItemClickListener(new ChatItemClickListener(this));
        listView.setOnItemLongClickListener(new ChatItemLongClickListener(this));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped before the first load, when the LoadChatListRunnable started by onRefresh fills
        // chats instead.
        if (chats != null) new Thread(new RefreshChatListRunnable(this)).start();
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        IMList[] lists = (IMList[]) bean;
        for (IMList list : lists) {
            boolean isExist = false;
            for (IMList myList : chats) {
                if (myList.getUserId().equals(list.getUserId())) {//如果联系人列表已经存在这个人
                    myList.setIsRead("0");//未读
                    myList.setLastMsg(list.getLastMsg());//新消息
                    myList.setLastTime(list.getLastTime());//新日期
                    // The changed fields are written to every stored row of that contact under the
                    // current login.
                    myList.updateAll("userId = ?  and cookiesId = ?", list.getUserId(), MyApplication.getLoginBean().getCookiesId());//更新
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                // New contacts get the login's cookiesId before saving, so the cookiesId queries
                // in the runnables find them later.
                list.setCookiesId(MyApplication.getLoginBean().getCookiesId());
                list.save();
                chats.add(0, list);
            }
        }

        // On the first refresh no adapter exists yet, because message 0 only starts the request,
        // so it is built here over chats.
        if (adapter == null) {
            adapter = new MsgChatAdapter(getActivity(), chats);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();//更新适配器
        }
        blankLayout.updateVisibility(chats.size());//更新空白页显示
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void HttpFail(int requestCode) {
        // A failure leaves chats and the list as they were and only stops the spinner.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Before the first load the request is left to ChatHandler, after the database read, so
        // the reply has stored rows to merge into.
        if (chats == null) {
            new Thread(new LoadChatListRunnable(this)).start();
        } else {
            MyApplication.getUserInfoApi();
            HttpClient2.request("getIMList.asp", this, IMList[].class);
        }
    }
}
