/*
 * Builds request addresses by joining a base and the given path with no separator added, and
 * derives a request key by hashing.
 */
package com.zenlaria.utils;

import cmb.HexDigest;

/**
 * Addresses of the backend and of WeChat's web API. The bases are the settings jincan.baseUrl and
 * weixin.baseUrl, read at each call.
 */
public final class UrlsConfig {

	private static String base() {
		return System.getProperty("jincan.baseUrl", "https://app.example/");
	}

	public static String URL_PUBLIC(String name) {
		return base() + name;
	}

	public static String URL_IMG(String path) {
		return base() + path;
	}

	public static String URL_WX(String path) {
		return System.getProperty("weixin.baseUrl", "https://api.weixin.qq.com/") + path;
	}

	/**
	 * The request key: the SHA-1 of timeStamp followed by randomNum, as 40 hex digits.
	 */
	public static String GetKeyCode(Long timeStamp, Long randomNum) {
		// Both values go through string conversion, so 1000 and 42 hash "100042"; a null argument
		// becomes "null".
		return HexDigest.hexDigest(String.valueOf(timeStamp) + randomNum, "SHA-1");
	}
}
