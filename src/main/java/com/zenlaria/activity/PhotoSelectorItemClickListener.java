package com.zenlaria.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zenlaria.photo.model.ImageItem;

final class PhotoSelectorItemClickListener implements AdapterView.OnItemClickListener {
	final PhotoSelectorActivity photoSelectorActivity;

	PhotoSelectorItemClickListener(PhotoSelectorActivity paramPhotoSelectorActivity) {
		photoSelectorActivity = paramPhotoSelectorActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// Cell 0 is the camera entry inserted by PhotoSelectorLoadCallback.
		if (paramInt == 0) {
			photoSelectorActivity.openCamera();
		} else if (!photoSelectorActivity.multiSelect) {
			ImageItem localImageItem2 = photoSelectorActivity.selectedPhotos.get(paramInt);
			localImageItem2.setChecked(true);
			photoSelectorActivity.returnSelection();
		}
	}
}
