/*
 * Receives the list that LoadTask sends and passes it to the LoadCallback on the thread whose
 * Looper this handler was created on.
 */
package com.zenlaria.photo.loader;

import android.os.Handler;
import android.os.Message;

import com.zenlaria.photo.model.ImageItem;

import java.util.List;

final class CallbackHandler extends Handler {

    final ImageLoader2 owner;
    final ImageLoader2.LoadCallback callback;

    CallbackHandler(ImageLoader2 owner, ImageLoader2.LoadCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void handleMessage(Message msg) {
        callback.onLoaded((List<ImageItem>) msg.obj);
    }
}
