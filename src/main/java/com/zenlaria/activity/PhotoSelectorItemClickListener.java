/*
 * Handles taps in the photo grid. Cell 0 is the camera entry that PhotoSelectorLoadCallback
 * inserts, so a tap on it opens the camera.
 */
package com.zenlaria.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zenlaria.photo.model.ImageItem;

final class PhotoSelectorItemClickListener implements AdapterView.OnItemClickListener {
	final PhotoSelectorActivity photoSelectorActivity;

	PhotoSelectorItemClickListener(PhotoSelectorActivity photoSelectorActivity) {
		this.photoSelectorActivity = photoSelectorActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		if (position == 0) {
			photoSelectorActivity.openCamera();
		} else if (!photoSelectorActivity.multiSelect) {
			ImageItem photo = photoSelectorActivity.selectedPhotos.get(position);
			photo.setChecked(true);
			photoSelectorActivity.returnSelection();
		}
	}
}
