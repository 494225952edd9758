/*
 * A TimerTask that fetches the messages with friendId from the server as a ChatDetailsBean array
 * and passes the reply to ChatDetails.
 */
package com.zenlaria.activity;

import com.zenlaria.api.UserApi;
import com.zenlaria.bean.ChatDetailsBean;

import java.util.TimerTask;

final class ChatDetailsRefreshTask extends TimerTask {

	final ChatDetails details;
	
	ChatDetailsRefreshTask(ChatDetails details) {
		this.details = details;
	}
	
	@Override
	public void run() {
		MyApplication.getUserInfoApi();
		UserApi.getIMDetails(details.friendId, ChatDetailsBean[].class, details);
	}

}
