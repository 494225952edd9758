/*
 * A Runnable that calls setSelection on the chat list with listView.getBottom(). It must run on
 * the UI thread.
 */
package com.zenlaria.activity;

final class ChatDetailsScrollToBottomTask implements Runnable {

	final ChatDetails details;
	
	ChatDetailsScrollToBottomTask(ChatDetails details) {
		this.details = details;
	}
	
	@Override
	public void run() {
		details.listView.setSelection(details.listView.getBottom());
	}

}
