/*
 * Reads image file paths from the external media store, newest first, leaving out files of 10240
 * bytes or less. The query asks for path, date added and size, ordered ascending by date added,
 * and the loop walks the cursor from its last row back to its first.
 */
package com.zenlaria.photo.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zenlaria.photo.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

public final class ImageRepository {

    private ContentResolver resolver;

    public ImageRepository(Context context) {
        resolver = context.getContentResolver();
    }

    public final List<ImageItem> queryImages() {
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.SIZE
        }, null, null, MediaStore.Images.Media.DATE_ADDED);
        List<ImageItem> images;
        // A null or empty cursor yields an empty list, never null.
        if (cursor != null && cursor.moveToNext()) {
            images = new ArrayList<>();
            // newest first
            cursor.moveToLast();
            do {
                // skip images of 10 KB or less
                if (cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)) > 10240L) {
                    ImageItem imageItem = new ImageItem();
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    imageItem.setPath(path);
                    images.add(imageItem);
                }
            } while (cursor.moveToPrevious());
        } else {
            images = new ArrayList<>();
        }
        // The cursor is closed on both paths before returning.
        if (cursor != null) {
            cursor.close();
        }
        return images;
    }
}
