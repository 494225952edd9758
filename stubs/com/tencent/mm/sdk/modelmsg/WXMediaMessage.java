package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

/** Stand-in for the WeChat SDK's shared message: a web page with title, text and thumbnail. */
public class WXMediaMessage {
	public String title;
	public String description;

	/**
	 * Drops the page object, and setThumbImage drops the thumbnail; the WeChat SDK keeps both in
	 * the message.
	 */
	public WXMediaMessage(WXWebpageObject mediaObject) {
	}

	public void setThumbImage(Bitmap thumb) {
	}
}
