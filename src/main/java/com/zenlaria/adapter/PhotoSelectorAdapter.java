/*
 * Shows images from disk in a three-column grid, with position 0 kept for a camera tile, and keeps
 * each ImageItem's checked flag in step with its row's checkbox. The tile size is fixed once in
 * the constructor and shared by every row. Checkboxes appear only when the adapter was built with
 * showCheckBox true.
 */
package com.zenlaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.zenlaria.jincan.R;
import com.zenlaria.photo.model.ImageItem;
import com.zenlaria.utils.BaseListAdapter;
import com.zenlaria.utils.ScreenUtils;
import com.zenlaria.utils.ViewHolder;

import java.util.List;

/**
 * 多图选择适配器
 */
public final class PhotoSelectorAdapter extends BaseListAdapter {

	// 是否显示checkbox
	private boolean showCheckBox = false;
	private RelativeLayout.LayoutParams params;
	private ImageSize imageSize;

	public PhotoSelectorAdapter(Context context, List<ImageItem> list, boolean showCheckBox) {
		super(context, list, R.layout.item_photoselector);
		this.showCheckBox = showCheckBox;
		int width = ScreenUtils.getScreenWidth((Activity) context);
		int padding = ScreenUtils.dp2px(context, 2);
		// The decode target handed to the image loader, separate from the size of the tile on
		// screen.
		imageSize = new ImageSize(150, 150);
		// Three equal columns from the screen width minus two paddings. For example, a width of
		// 1080 and a padding of 6 px give (1080 - 12) / 3 = 356 px.
		params = new RelativeLayout.LayoutParams((width - padding * 2) / 3, (width - padding * 2) / 3);
	}

	@Override
	public void bindView(ViewHolder holder, Object data) {
		ImageItem item = (ImageItem) data;
		CheckBox chk = holder.getView(R.id.photoSelector_item_cb);
		ImageView iv = holder.getView(R.id.photoSelector_item_pic, params);
		// Row 0 always shows the camera icon and hides its checkbox, whatever item sits at index
		// 0.
		if (holder.getPosition() == 0) {
			chk.setVisibility(View.INVISIBLE);
			iv.setImageResource(R.mipmap.icon_camera);
		} else {
			// 根据是否多选，显示或隐藏checkbox
			if (showCheckBox) {
				chk.setVisibility(View.VISIBLE);
			} else {
				chk.setVisibility(View.INVISIBLE);
			}
			ImageLoader.getInstance().displayImage("file://" + item.getPath(), iv, imageSize);
			// The recycled box may still carry the previous photo's listener, so it is dropped before
			// the state is set.
			chk.setOnCheckedChangeListener(null);
			// 设置状态
			if (item.isChecked()) {
				chk.setChecked(true);
			} else {
				chk.setChecked(false);
			}
			chk.setOnCheckedChangeListener(new PhotoCheckListener(item));
		}

	}

	private final class PhotoCheckListener implements CheckBox.OnCheckedChangeListener {

		private ImageItem imageItem;

		public PhotoCheckListener(ImageItem photo) {
			super();
			this.imageItem = photo;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// 设置选择状态
			imageItem.setChecked(isChecked);
		}

	}

}
