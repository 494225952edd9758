/*
 * Deletes, off the UI thread, one contact's chat-list row and all of its message rows for the
 * current login. IMList rows are matched on userId, and IMDetails rows on left_userId.
 */
package com.zenlaria.fragment;

import com.zenlaria.activity.MyApplication;
import com.zenlaria.db.IMDetails;
import com.zenlaria.db.IMList;

import org.litepal.crud.DataSupport;

//长按删除相关
final class DeleteChatThread extends Thread {
    final DeleteChatDialogListener parent;
    final String userId;

    DeleteChatThread(DeleteChatDialogListener parent, String userId) {
        this.parent = parent;
        this.userId = userId;
    }

    @Override
    public final void run() {
        super.run();
        DataSupport.deleteAll(IMList.class, "userId = ? and cookiesId = ?", userId, MyApplication.getLoginBean().getCookiesId());
        DataSupport.deleteAll(IMDetails.class, "left_userId = ? and cookiesId = ?", userId, MyApplication.getLoginBean().getCookiesId());
    }
}
