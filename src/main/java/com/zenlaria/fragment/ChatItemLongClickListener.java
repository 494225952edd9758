package com.zenlaria.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class ChatItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MessageChatFragment fragment;

    ChatItemLongClickListener(MessageChatFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Deletion happens only from the dialog's confirm button. Returning true consumes the long
     * press, so no item click opens the chat as well.
     */
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        new AlertDialog.Builder(fragment.getActivity()).setTitle("操作提示").setMessage("是否删除与此人的聊天记录？")
                .setPositiveButton("确定", new DeleteChatDialogListener(this, position)).setNegativeButton("取消", null).show();
        return true;
    }
}
