/*
 * Loads device images off the calling thread: load starts a new thread running LoadTask and builds
 * the CallbackHandler on the caller's thread, which therefore needs a Looper.
 */
package com.zenlaria.photo.loader;

import android.content.Context;

import com.zenlaria.photo.media.ImageRepository;
import com.zenlaria.photo.model.ImageItem;

import java.util.List;

public final class ImageLoader2 {

    ImageRepository repository;

    public ImageLoader2(Context context) {
        repository = new ImageRepository(context);
    }

    public final void load(LoadCallback callback) {
        new Thread(new LoadTask(this, new CallbackHandler(this, callback))).start();
    }

    public interface LoadCallback {
        void onLoaded(List<ImageItem> items);
    }
}
