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

    /**
     * Returns image paths, newest first, skipping files of 10240 bytes or less. The result is
     * never null, and is empty when there are no rows.
     */
    public final List<ImageItem> queryImages() {
        // Sorted ascending by DATE_ADDED, so walking from the last row backwards gives newest
        // first.
        Cursor query = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.SIZE
        }, null, null, MediaStore.Images.Media.DATE_ADDED);
        List<ImageItem> arrayList;
        // moveToNext doubles as the empty check.
        if (query != null && query.moveToNext()) {
            arrayList = new ArrayList<>();
            // newest first
            query.moveToLast();
            do {
                // skip images of 10 KB or less
                if (query.getLong(query.getColumnIndex(MediaStore.Images.Media.SIZE)) > 10240L) {
                    ImageItem imageItem = new ImageItem();
                    String path = query.getString(query.getColumnIndex(MediaStore.Images.Media.DATA));
                    imageItem.setPath(path);
                    arrayList.add(imageItem);
                }
            } while (query.moveToPrevious());
        } else {
            arrayList = new ArrayList<>();
        }
        if (query != null) {
            query.close();
        }
        return arrayList;
    }
}
