/*
 * A horizontal row made of a number label, a name field that takes the remaining width and a
 * square 64 dp picture slot. A tap on the slot only passes this item to the OnPicClickListener.
 * The chosen picture comes back through setPicPath, which stores the path and has ImageLoader show
 * the file.
 */
package com.zenlaria.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.jincan.R;

/**
 * One dish of the host's menu: number, name and a picture slot. A tap on the slot asks the
 * listener to pick a picture, which setPicPath then shows.
 */
public class AddMenuItemView extends LinearLayout implements View.OnClickListener {
	private final TextView numberText;
	private final EditText nameEdit;
	private final ImageView picView;
	private String picPath;
	private OnPicClickListener picClickListener;

	public AddMenuItemView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		// 64 dp in pixels, e.g. 128 px at a density of 2.
		int size = (int) (64 * getResources().getDisplayMetrics().density);
		numberText = new TextView(context);
		addView(numberText);
		nameEdit = new EditText(context);
		nameEdit.setHint("菜品名称");
		// Width 0 with weight 1 gives the name field whatever the number and the picture leave.
		addView(nameEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		picView = new ImageView(context);
		picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Shown until setPicPath loads a picture.
		picView.setImageResource(R.mipmap.icon_addpic);
		picView.setOnClickListener(this);
		addView(picView, new LayoutParams(size, size));
	}

	public void setNumber(String number) {
		numberText.setText(number);
	}

	public void setOnPicClickListener(OnPicClickListener listener) {
		picClickListener = listener;
	}

	public void setPicPath(String path) {
		picPath = path;
		ImageLoader.getInstance().displayImage("file://" + path, picView);
	}

	public String getPicPath() {
		return picPath;
	}

	public String getName() {
		return nameEdit.getText().toString();
	}

	@Override
	public void onClick(View view) {
		// Without a listener a tap does nothing.
		if (picClickListener != null)
			picClickListener.onPicClick(this);
	}

	public interface OnPicClickListener {
		void onPicClick(AddMenuItemView item);
	}
}
