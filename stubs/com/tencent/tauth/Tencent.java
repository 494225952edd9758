package com.tencent.tauth;

import android.content.Context;

/** Stand-in for the Tencent QQ SDK's entry point: only an instance is asked for. */
public class Tencent {
	public static Tencent createInstance(String appId, Context context) {
		// Ignores appId and context, which the QQ SDK builds its instance from.
		return new Tencent();
	}
}
