/*
 * Handles a tap on a chat row. It first marks that conversation read, both in the LitePal table
 * and in the in-memory item, and then opens ChatDetails with the contact's id, icon and name.
 */
package com.zenlaria.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlaria.activity.ChatDetails;
import com.zenlaria.activity.MyApplication;
import com.zenlaria.db.IMList;

import org.litepal.crud.DataSupport;

final class ChatItemClickListener implements AdapterView.OnItemClickListener {
    final MessageChatFragment fragment;

    ChatItemClickListener(MessageChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //更新短消息为已读
        if (fragment.chats.get(position).getIsRead() == null || fragment.chats.get(position).getIsRead().equals("") || fragment.chats.get(position).getIsRead().equals("0")) {
            // A null, empty or "0" isRead counts as unread, and only then is the write made, so
            // tapping a read row does no database work.
            ContentValues values = new ContentValues();
            values.put("isRead", "1");//将消息字段isRead设为已读
            // The write matches every stored row for this contact under the current login's
            // cookiesId, so rows kept for other logins stay as they were.
            DataSupport.updateAll(IMList.class, values, "userId = ? and cookiesId = ?", fragment.chats.get(position).getUserId(), MyApplication.getLoginBean().getCookiesId());
            // The in-memory item is set as well, because chats is not reread from the database
            // until the next onResume.
            fragment.chats.get(position).setIsRead("1");
        }

        // CLEAR_TOP closes any activities above an existing ChatDetails in the task instead of
        // stacking a new copy on them.
        fragment.startActivity(new Intent(fragment.getActivity(), ChatDetails.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("friendId", fragment.chats.get(position).getUserId()).putExtra("friendIcon", fragment.chats.get(position).getUserIcon())
                .putExtra("friendName", fragment.chats.get(position).getUserName()));
        fragment.openActivityAnim();
    }
}
