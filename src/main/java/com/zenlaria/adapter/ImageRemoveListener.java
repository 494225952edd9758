/*
 * Removes the picture at the captured position from the adapter's shared list and redraws the
 * grid. Because index is an int, List.remove(int) removes by position, not by value.
 */
package com.zenlaria.adapter;

import android.view.View;

final class ImageRemoveListener implements View.OnClickListener {
	
	final ImageGridAdapter owner;
	final int index;
	
	ImageRemoveListener(ImageGridAdapter owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		owner.pictures.remove(index);
		owner.notifyDataSetChanged();
	}

}
