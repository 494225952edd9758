/*
 * A grid of chosen local pictures followed by one trailing add cell. getCount stores count = size
 * + 1, and getView reads it to find the add cell. This needs getCount to run after each list
 * change and before getView.
 */
package com.zenlaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.ScreenUtils;

import java.util.List;

public final class ImageGridAdapter extends BaseAdapter {

	private Context context;
	private int count = 0;
	List<String> pictures;

	public ImageGridAdapter(Context context, List<String> pictures) {
		this.context = context;
		this.pictures = pictures;
	}

	@Override
	public int getCount() {
		// Example: 3 pictures give 4 cells; positions 0–2 are pictures and 3 is the add cell.
		count = pictures.size() + 1;
		return count;
	}

	@Override
	public Object getItem(int position) {
		// There are no items or ids, so callers cannot look cells up through these.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageGridViewHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_addpic, null);
			holder = new ImageGridViewHolder(convertView);
			convertView.setTag(holder);

			// Only height is set, from the screen width minus 40 dp split three ways. At 1080 px
			// and density 3: (1080 − 120) / 3 = 320 px. The cast requires the picture's parent to
			// be a RelativeLayout.
			int width = ScreenUtils.getScreenWidth((Activity) context);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.picture.getLayoutParams();
			params.height = (width - ScreenUtils.dip2px(context, 40)) / 3;
			holder.picture.setLayoutParams(params);
		} else {
			holder = (ImageGridViewHolder) convertView.getTag();
		}
		
		// The add cell shows a bundled drawable and hides its remove button.
		if (position + 1 == count) {
			ImageLoader.getInstance().displayImage("drawable://2130903056", holder.picture);
			holder.removeButton.setVisibility(View.INVISIBLE);
		} else {
			ImageLoader.getInstance().displayImage("file://" + pictures.get(position), holder.picture);
			holder.removeButton.setVisibility(View.VISIBLE);
		} 

		// The listener is rebuilt each time, so a recycled view removes the picture at its current
		// position.
		holder.removeButton.setOnClickListener(new ImageRemoveListener(this, position));

		return convertView;
	}

	private final class ImageGridViewHolder {

		private ImageView picture;
		private ImageView removeButton;

		public ImageGridViewHolder(View convertView) {
			picture = (ImageView) convertView.findViewById(R.id.addPic_item_pic);
			removeButton = (ImageView) convertView.findViewById(R.id.addPic_item_btn_remove);
		}

	}

}
