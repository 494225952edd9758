package com.zenlaria.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

final class LoginTagAliasCallback implements TagAliasCallback {
	final LoginActivity loginActivity;

	LoginTagAliasCallback(LoginActivity paramLoginActivity) {
		loginActivity = paramLoginActivity;
	}

	@Override
	public final void gotResult(int paramInt, String paramString,
			Set<String> paramSet) {
		// Every result code is ignored; the switch has only a default branch.
		switch (paramInt) {
		default:
			return;
		}
	}
}
