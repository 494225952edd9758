/*
 * Receives a JPush tag or alias result for the start screen. Every result code reaches the default
 * branch and is ignored.
 */
package com.zenlaria.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

final class StartTagAliasCallback implements TagAliasCallback {
	final StartActivity startActivity;

	StartTagAliasCallback(StartActivity startActivity) {
		this.startActivity = startActivity;
	}

	@Override
	public final void gotResult(int code, String alias,
			Set<String> tags) {
		switch (code) {
		default:
			return;
		}
	}
}
