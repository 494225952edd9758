/*
 * Runs when the delete is confirmed. It removes the row from chats and from the screen at once,
 * and leaves the database deletion to DeleteChatThread on another thread.
 */
package com.zenlaria.fragment;

import android.content.DialogInterface;

import com.zenlaria.db.IMList;

//长按删除的确认按钮监听
final class DeleteChatDialogListener implements DialogInterface.OnClickListener {
    final ChatItemLongClickListener parent;
    final int position;

    DeleteChatDialogListener(ChatItemLongClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // userId must be read before remove, since after it the position points at the next
        // contact.
        String userId = parent.fragment.chats.get(position).getUserId();
        parent.fragment.chats.remove(position);//移除这个人
        parent.fragment.adapter.notifyDataSetChanged();//更新适配器
        parent.fragment.blankLayout.updateVisibility(parent.fragment.chats.size());
        new DeleteChatThread(this, userId).start();//开始删除线程
    }
}
