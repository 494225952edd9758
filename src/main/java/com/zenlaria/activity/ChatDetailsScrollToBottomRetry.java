/*
 * A Runnable that calls setSelection on the chat list with listView.getBottom(). It touches views,
 * so it must run on the UI thread.
 */
package com.zenlaria.activity;

final class ChatDetailsScrollToBottomRetry implements Runnable {

	final ChatDetails details;
	
	ChatDetailsScrollToBottomRetry(ChatDetails details) {
		this.details = details;
	}
	
	@Override
	public void run() {
		details.listView.setSelection(details.listView.getBottom());
	}

}
