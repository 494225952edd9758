/*
 * Loads older messages from the local LitePal store when the chat list reaches its top row.
 * isLoading, hasMore and offset live on ChatDetails and are shared with it.
 */
package com.zenlaria.activity;

import android.widget.AbsListView;

import com.zenlaria.db.IMDetails;

import java.util.List;

import org.litepal.crud.DataSupport;

final class ChatDetailsScrollListener implements AbsListView.OnScrollListener {

	final ChatDetails details;
	
	ChatDetailsScrollListener(ChatDetails details) {
		this.details = details;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem == 0 && !details.isLoading && details.hasMore) {
			// The flag is set before the query, so a repeated callback cannot start a second page
			// while this one runs.
			details.isLoading = true;
			details.offset ++;
			// This gets newest-first rows for this friend and login, skipping offset pages. For
			// example, with pageSize 20 and offset 1 it returns rows 20–39.
			List<IMDetails> list = DataSupport
					.where("left_userId = ? and cookiesId = ?", details.friendId, MyApplication.getLoginBean().getCookiesId())
					.order("time desc")
					.limit(details.pageSize)
					.offset(details.offset * details.pageSize)
					.find(IMDetails.class);
			// A page of exactly pageSize rows keeps hasMore true. If nothing older exists, the
			// next call returns an empty list and clears it.
			if (list.size() >= details.pageSize)
				details.hasMore = true;
			else
				details.hasMore = false;
			// Each insert goes to index 0, which reverses the descending page. Times 50, 40, 30
			// end up as 30, 40, 50 at the top.
			for (IMDetails message : list) {
				details.messages.add(0, message);
			}
			details.adapter.notifyDataSetChanged();
			// Keeps the previously first row in place after the page is prepended.
			details.listView.setSelection(list.size());
			details.isLoading = false;
		}
	}

}
