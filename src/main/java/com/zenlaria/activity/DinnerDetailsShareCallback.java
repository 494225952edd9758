/*
 * Maps a chosen share target to a call. "weChat" and "weChatMoments" pass 0 and 1 to
 * shareToWeChat, and "qq" and "qqZone" call their own methods. Any other string does nothing.
 */
package com.zenlaria.activity;

import com.zenlaria.callback.ValueCallback;

final class DinnerDetailsShareCallback implements ValueCallback {

	final DinnerDetails details;
	
	DinnerDetailsShareCallback(DinnerDetails details) {
		this.details = details;
	}
	
	@Override
	public void accept(String string) {
		if (string.equals("weChat"))
			details.shareToWeChat(0);
		else if (string.equals("weChatMoments"))
			details.shareToWeChat(1);
		else if ("qq".equals(string))
			details.shareToQQ();
		else if ("qqZone".equals(string))
			details.shareToQzone();
	}

}
