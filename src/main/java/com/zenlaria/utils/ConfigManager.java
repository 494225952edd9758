/*
 * A thin layer over the private "config" SharedPreferences file. Each getInstance call returns a
 * new wrapper over the same file.
 */
package com.zenlaria.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept across runs in the app's "config" shared preferences.
 */
public final class ConfigManager {
	private final SharedPreferences preferences;

	private ConfigManager(Context context) {
		preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static ConfigManager getInstance(Context context) {
		return new ConfigManager(context);
	}

	/**
	 * Returns null when the key was never stored or has been removed.
	 */
	public String loadString(String key) {
		return preferences.getString(key, null);
	}

	public void putString(String key, String value) {
		// commit writes synchronously and blocks until the value is stored; its result is ignored.
		preferences.edit().putString(key, value).commit();
	}

	public void remove(String key) {
		preferences.edit().remove(key).commit();
	}
}
