/*
 * Posted after a single tap; calls the view's click listener if one is set by then.
 */
package com.zenlaria.photo;

final class ClickDispatcher implements Runnable {
    final PhotoView view;

    ClickDispatcher(PhotoView view) {
        this.view = view;
    }

    public final void run() {
        if (view.clickListener != null) {
            view.clickListener.onClick(view);
        }
    }
}
