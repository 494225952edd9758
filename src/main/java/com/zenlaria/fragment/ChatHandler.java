/*
 * Brings chat-list work from worker threads back to the looper this handler was built on. Message
 * 0 comes from LoadChatListRunnable after the first database read and starts the contact-list
 * request, whose reply goes to MessageChatFragment.HttpSucceed. Message 1 comes from
 * RefreshChatListRunnable and binds or refreshes the adapter.
 */
package com.zenlaria.fragment;

import android.os.Handler;
import android.os.Message;

import com.zenlaria.activity.MyApplication;
import com.zenlaria.adapter.MsgChatAdapter;
import com.zenlaria.db.IMList;
import com.zenlaria.okhttp.HttpClient2;

final class ChatHandler extends Handler {
    final MessageChatFragment fragment;

    ChatHandler(MessageChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        // The base dispatch runs first, so a posted callback still runs; any what other than 0 or
        // 1 does nothing more.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 0://网络获取
                MyApplication.getUserInfoApi();
                HttpClient2.request("getIMList.asp", fragment, IMList[].class);
                break;
            case 1://本地
                if (fragment.adapter == null) {
                    fragment.adapter = new MsgChatAdapter(fragment.getActivity(), fragment.chats);
                    fragment.listView.setAdapter(fragment.adapter);
                } else {
                    fragment.adapter.notifyDataSetChanged();
                    fragment.blankLayout.updateVisibility(fragment.chats.size());//更新空白页显示
                }
                break;
        }
    }
}
