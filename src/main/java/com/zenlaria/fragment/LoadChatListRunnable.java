/*
 * Does the first database load of the current login's chat rows on a worker thread, then sends
 * message 0 so that ChatHandler starts the network fetch.
 */
package com.zenlaria.fragment;

import com.zenlaria.activity.MyApplication;
import com.zenlaria.db.IMList;

import org.litepal.crud.DataSupport;

final class LoadChatListRunnable implements Runnable {
    final MessageChatFragment fragment;

    LoadChatListRunnable(MessageChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.chats = DataSupport.where("cookiesId = ?", MyApplication.getLoginBean().getCookiesId()).find(IMList.class);
        fragment.handler.sendEmptyMessage(0);//根据类型决定执行方法
    }
}
