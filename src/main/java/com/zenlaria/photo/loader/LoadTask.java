/*
 * Runs on the thread started by ImageLoader2.load, queries the repository there, and sends the
 * resulting list in a Message to the handler, which delivers it to the callback.
 */
package com.zenlaria.photo.loader;

import android.os.Handler;
import android.os.Message;

import com.zenlaria.photo.model.ImageItem;

import java.util.List;

final class LoadTask implements Runnable {
    final ImageLoader2 owner;
    final Handler handler;

    LoadTask(ImageLoader2 owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void run() {
        List<ImageItem> images = owner.repository.queryImages();
        Message message = new Message();
        message.obj = images;
        handler.sendMessage(message);
    }
}
