package com.umeng.socialize;

/** Stand-in for Umeng share's platform keys: nothing to register. */
public class PlatformConfig {
	public static void setQQZone(String appId, String appKey) {
	}
}
