package com.umeng.update;

/** Stand-in for Umeng update's listener. */
public interface UmengUpdateListener {
	void onUpdateReturned(int status, UpdateResponse response);
}
