package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for Umeng share's image: nothing is shared, so it keeps nothing. */
public class UMImage {
	public UMImage(Context context, int resId) {
	}
}
