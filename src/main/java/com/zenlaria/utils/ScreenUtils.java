/*
 * Static helpers on the context's display metrics: one width method and one dp-to-px conversion,
 * with every other method only delegating to those two.
 */
package com.zenlaria.utils;

import android.content.Context;

/**
 * Screen width and dp conversion from the display metrics. The width and dp methods each go by
 * several names.
 */
public final class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDisplayWidth(Context context) {
		return getScreenWidth(context);
	}

	public static int getWidth(Context context) {
		return getScreenWidth(context);
	}

	public static int getWindowWidth(Context context) {
		return getScreenWidth(context);
	}

	// Rounded to the nearest pixel.
	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds: 5 dp at density 1.5 is 7.5, plus 0.5 gives 8 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}
}
