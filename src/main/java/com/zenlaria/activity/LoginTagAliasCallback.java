/*
 * Receives the result of a JPush tag or alias request made at login. Every result code falls to
 * the default branch and is ignored.
 */
package com.zenlaria.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

final class LoginTagAliasCallback implements TagAliasCallback {
	final LoginActivity loginActivity;

	LoginTagAliasCallback(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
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
