/*
 * Rereads the current login's chat rows on a worker thread and rebuilds chats in place with unread
 * rows first, then sends message 1 so that ChatHandler redraws the list.
 */
package com.zenlaria.fragment;

import com.zenlaria.activity.MyApplication;
import com.zenlaria.db.IMList;

import java.util.List;

import org.litepal.crud.DataSupport;

final class RefreshChatListRunnable implements Runnable {
    final MessageChatFragment fragment;

    RefreshChatListRunnable(MessageChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        List<IMList> lists = DataSupport.where("cookiesId = ?", MyApplication.getLoginBean().getCookiesId()).find(IMList.class);
        // chats is emptied in place rather than replaced, so the adapter built over it sees the
        // rebuilt rows.
        fragment.chats.removeAll(fragment.chats);
        for (IMList list : lists) {
            if (list.getIsRead() != null && list.getIsRead().equals("1")) {
                fragment.chats.add(list);
            } else {
                // Putting each unread row at index 0 reverses their stored order, so unread A then
                // B end up as B, A, ahead of every read row.
                fragment.chats.add(0, list);
            }
        }
        fragment.handler.sendEmptyMessage(1);//根据类型决定执行方法
    }
}
