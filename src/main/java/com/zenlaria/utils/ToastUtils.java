/*
 * Shows text as a short Toast with MyApplication's instance as context; show only delegates to
 * showToast.
 */
package com.zenlaria.utils;

import android.widget.Toast;

import com.zenlaria.activity.MyApplication;

/**
 * Short toasts on the application context; call on the main thread.
 */
public final class ToastUtils {

	public static void showToast(String text) {
		Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
	}

	public static void show(String text) {
		showToast(text);
	}
}
