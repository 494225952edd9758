/*
 * Runs a one-to-one chat with the friend whose id, icon and name arrive as intent extras. Messages
 * live in a local LitePal database keyed by friend and by the login's cookiesId; the screen shows
 * the newest 20, loads 20 older ones each time the user scrolls to the top, and appends messages
 * fetched from the server right away and then every 5 seconds by a Timer. Sent messages are saved
 * and shown first, then posted with request code 1, while fetched ones come back with code 0. On
 * pause, the newest message is copied into the friend's conversation-list entry.
 */
package com.zenlaria.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import com.zenlaria.adapter.ChatAdapter;
import com.zenlaria.api.UserApi;
import com.zenlaria.bean.ChatDetailsBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.db.IMDetails;
import com.zenlaria.db.IMList;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.pulltorefresh.MySwipeRefreshLayout;
import com.zenlaria.utils.ToastUtils;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

public class ChatDetails extends BaseAactivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, HttpCallback {
    String friendId;
    private String friendIcon;
    private String friendName;
    private EditText messageInput;
    LoadMoreListView listView;
    /**
     * Messages on screen, oldest first: arrivals and sent messages are appended at the end, and
     * older pages are prepended from the database.
     */
    List<IMDetails> messages;
    ChatAdapter adapter;
    private MySwipeRefreshLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chatdetails);
        context = this;
        friendId = getIntent().getStringExtra("friendId");
        friendIcon = getIntent().getStringExtra("friendIcon");
        friendName = getIntent().getStringExtra("friendName");
        messageInput = (EditText) findViewById(R.id.chatDetails_et_msg);
        listView = (LoadMoreListView) findViewById(R.id.pullToRefresh_listView);
        swipeLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
        listView.setDivider(getResources().getDrawable(R.color.colorTransparent));

        // Newest pageSize stored messages for this friend and this login, queried newest first.
        // pageSize is declared further down, but field initializers run at construction, so it is
        // already 20 here.
        messages = DataSupport.where("left_userId = ? and cookiesId = ?", friendId, MyApplication.getLoginBean().getCookiesId()).order("time desc").limit(pageSize).find(IMDetails.class);
        // A full page means older messages may remain; exactly 20 stored gives one later load that
        // returns nothing and clears hasMore.
        if (messages.size() >= pageSize) {
            hasMore = true;
        } else {
            hasMore = false;
        }
        // Reversed so the oldest shown message is at the top and the newest at the bottom.
        Collections.reverse(messages);
        adapter = new ChatAdapter(context, messages);
        listView.setAdapter(adapter);
        // Posted so the selection is set after the list has laid out, landing on the newest
        // message.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(messages.size() - 1);
            }
        });

        MyApplication.getUserInfoApi();
        // One immediate fetch; its result reaches HttpSucceed with code 0.
        UserApi.getIMDetails(friendId, ChatDetailsBean[].class, this);
        listView.setIsLoadMore(false);
        swipeLayout.setEnabled(false);

        if (timer == null) {
            timer = new Timer();
        }
        // polls the server for new messages from this friend
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                MyApplication.getUserInfoApi();
                UserApi.getIMDetails(friendId, ChatDetailsBean[].class, ChatDetails.this);
            }
        }, 5000, 5000);
        findViewById(R.id.chatDetails_btn_send).setOnClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Top edge of the first visible row; 0 or more means that row is fully in view and
                // not cut off above the top.
                int topRowVerticalPosition =
                        (view == null || view.getChildCount() == 0) ?
                                0 : view.getChildAt(0).getTop();
                // at the top of the list, load older messages from the local database
                if (firstVisibleItem == 0 && topRowVerticalPosition >= 0) {
                    // isLoading blocks repeated triggers while a load is pending, since onScroll
                    // keeps firing during the delay.
                    if (!isLoading && hasMore) {
                        isLoading = true;
                        // The Handler is made on the thread running onScroll, the UI thread, so
                        // the runnable changes the list there after a one-second delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Offset by the number of messages shown; every shown message,
                                // sent or received, has been saved, so the offset skips exactly
                                // those and returns the next older page.
                                List<IMDetails> temp = DataSupport.where("left_userId = ? and cookiesId = ?", friendId, MyApplication.getLoginBean().getCookiesId()).order("time desc").limit(pageSize).offset(messages.size()).find(IMDetails.class);
                                if (temp.size() >= pageSize) {
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                                Collections.reverse(temp);
                                // Older messages are prepended in oldest-first order; selecting
                                // position temp.size() keeps the message that was on top before
                                // the load at the top.
                                messages.addAll(0, temp);
                                adapter.notifyDataSetChanged();
                                listView.setSelection(temp.size());
                                isLoading = false;
                            }
                        }, 1000);
                    }
                }
            }
        });
        initBckTitle(friendName);
    }

    /**
     * Polling timer, cancelled in onDestroy.
     */
    private Timer timer;
    boolean isLoading = false;
    boolean hasMore = false;
    int offset = 0;
    int pageSize = 20;

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        switch (requestCode) {
            case 0:
                // Cast to the ChatDetailsBean array that the fetch names as its result type.
                ChatDetailsBean[] messageBeans = (ChatDetailsBean[]) bean;
                for (ChatDetailsBean detailsBean : messageBeans) {
                    IMDetails imDetails = new IMDetails();
                    imDetails.setMsg(detailsBean.getMsg());
                    imDetails.setTime(detailsBean.getTime());
                    imDetails.setLeft_userIcon(friendIcon);
                    imDetails.setLeft_userId(friendId);
                    imDetails.setLeft_userName(friendName);
                    imDetails.setCookiesId(MyApplication.getLoginBean().getCookiesId());
                    // Type "0" with the left fields set to the friend marks an incoming message;
                    // sent ones use "1" and the right fields.
                    imDetails.setType("0");
                    // Each arrival is saved before it is shown, which keeps messages in step with
                    // the stored rows that the older-page offset relies on.
                    imDetails.save();
                    messages.add(imDetails);
                }
                // Scrolls to the bottom only when something arrived, so an empty poll leaves the
                // user's position alone.
                if (messageBeans.length != 0) {
                    adapter.notifyDataSetChanged();
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(messages.size() - 1);
                        }
                    });
                }
                break;
            case 1:
                ToastUtils.showToast("发送成功~");
                break;
        }
    }

    @Override
    public void HttpFail(int requestCode) {
        // 1 is a send: the message shows in the list but did not reach the friend
        if (requestCode == 1) {
            ToastUtils.showToast("发送失败~");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chatDetails_btn_send:
                if (messageInput.getText().length() == 0) {
                    ToastUtils.showToast("发送内容不能为空~");
                    break;
                }
                IMDetails imDetails = new IMDetails();
                imDetails.setMsg(messageInput.getText().toString());
                // Time in whole seconds since the epoch.
                imDetails.setTime(String.valueOf(new Date().getTime() / 1000));
                imDetails.setLeft_userIcon(friendIcon);
                imDetails.setLeft_userId(friendId);
                imDetails.setLeft_userName(friendName);
                imDetails.setCookiesId(MyApplication.getLoginBean().getCookiesId());
                imDetails.setRight_userId(MyApplication.getLoginBean().getCookiesId());
                imDetails.setRight_userIcon(MyApplication.getLoginBean().getUserIcon());
                imDetails.setRight_userName(MyApplication.getLoginBean().getUserName());
                imDetails.setType("1");
                // Saved and shown before the request, so the message stays in the list even if the
                // send later fails.
                imDetails.save();
                messages.add(imDetails);
                adapter.notifyDataSetChanged();
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(messages.size() - 1);
                    }
                });
                MyApplication.getUserInfoApi();
                // Read before the input is cleared below; swapping the two steps would send empty
                // text.
                String message = messageInput.getText().toString();
                Map<String, String> params = new HashMap<>();
                params.put("msg", message);
                params.put("friendId", friendId);
                // Request code 1 routes the reply to the send branches of HttpSucceed and
                // HttpFail.
                HttpClient2.request("sendIMmsg.asp", 1, this, params);
                messageInput.setText("");
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Same fetch as the poll; the swipe layout is disabled in onCreate.
        MyApplication.getUserInfoApi();
        UserApi.getIMDetails(friendId, ChatDetailsBean[].class, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates or creates this friend's conversation-list entry from the newest shown message,
        // marked as read; nothing happens when the chat is empty.
        if (messages.size() != 0) {
            IMDetails lastMessage = messages.get(messages.size() - 1);
            IMList imList = new IMList();
            // Counts matching rows only to test whether an entry already exists for this friend
            // and login.
            if (DataSupport.where("userId = ? and cookiesId = ?", friendId, MyApplication.getLoginBean().getCookiesId()).select("userId", "cookiesId").count(IMList.class) != 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("lastMsg", lastMessage.getMsg());
                contentValues.put("lastTime", lastMessage.getTime());
                contentValues.put("isRead", "1");
                DataSupport.updateAll(IMList.class, contentValues, "userId = ? and cookiesId = ?", friendId, MyApplication.getLoginBean().getCookiesId());
            } else {
                // A new entry takes the friend's icon and name from the last message's left
                // fields.
                imList.setIsRead("1");
                imList.setLastTime(lastMessage.getTime());
                imList.setLastMsg(lastMessage.getMsg());
                imList.setUserIcon(lastMessage.getLeft_userIcon());
                imList.setUserId(friendId);
                imList.setUserName(lastMessage.getLeft_userName());
                imList.setCookiesId(MyApplication.getLoginBean().getCookiesId());
                imList.save();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }
}
