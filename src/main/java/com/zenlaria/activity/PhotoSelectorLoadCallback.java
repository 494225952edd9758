/*
 * Prepares a freshly loaded photo list for the grid. Items already in selectedPhotos are marked
 * checked, and a blank camera item is inserted at the front. The adapter then receives the list
 * and the grid scrolls to the top.
 */
package com.zenlaria.activity;

import java.util.Iterator;
import java.util.List;

import com.zenlaria.photo.loader.ImageLoader2;
import com.zenlaria.photo.model.ImageItem;

final class PhotoSelectorLoadCallback implements ImageLoader2.LoadCallback {
	final PhotoSelectorActivity photoSelectorActivity;

	PhotoSelectorLoadCallback(PhotoSelectorActivity photoSelectorActivity) {
		this.photoSelectorActivity = photoSelectorActivity;
	}

	@Override
	public final void onLoaded(List<ImageItem> items) {
		ImageItem photo;
		for (Iterator<ImageItem> iterator = items.iterator(); iterator
				.hasNext();
				) {
			photo = iterator.next();
			// contains compares with ImageItem equality, so a reloaded item is marked checked only
			// if it compares equal to a selected one.
			if (photoSelectorActivity.selectedPhotos.contains(photo))
				photo.setChecked(true);
		}
		// the first grid cell is the camera entry
		items.add(0, new ImageItem());
		// The adapter gets the same list the loader passed in, now one item longer, so photos
		// start at index 1.
		photoSelectorActivity.photoAdapter.setItems(items);
		photoSelectorActivity.photoGrid.smoothScrollToPosition(0);
	}
}
