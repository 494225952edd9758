/*
 * A plain ImageView subclass with just the constructor used when it is inflated from layout XML;
 * it adds no behaviour.
 */
package com.zenlaria.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The host's picture on the dinner page; DinnerDetails sizes it and loads it like any ImageView.
 */
public class CustomImageView extends ImageView {
	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
