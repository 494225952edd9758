package com.zenlaria.activity;

/**
 * Selects the last message of listView; must run on the UI thread.
 */
final class ChatDetailsScrollToBottomRunnable implements Runnable {

	final ChatDetails details;
	
	ChatDetailsScrollToBottomRunnable(ChatDetails details) {
		this.details = details;
	}
	
	@Override
	public void run() {
		details.listView.setSelection(details.messages.size() - 1);
	}

}
