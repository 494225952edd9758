/*
 * Holds a value snapshot of four rectangles, two scales and a scale type; the fields are
 * package-private, so classes in the same package read them directly. The constructor copies each
 * rectangle's coordinates into its own RectF, so later changes to the arguments do not reach it.
 */
package com.zenlaria.photo;

import android.graphics.RectF;
import android.widget.ImageView;

public final class PhotoRectState {
    float endScale;
    float startScale;
    RectF initialRect = new RectF();
    RectF targetRect = new RectF();
    ImageView.ScaleType scaleType;
    RectF clipRect = new RectF();
    RectF boundsRect = new RectF();

    public PhotoRectState(RectF initialRect, RectF targetRect, RectF clipRect, RectF boundsRect, float startScale, float endScale, ImageView.ScaleType scaleType) {
        this.initialRect.set(initialRect);
        this.targetRect.set(targetRect);
        this.clipRect.set(clipRect);
        this.boundsRect.set(boundsRect);
        this.startScale = startScale;
        this.scaleType = scaleType;
        this.endScale = endScale;
    }
}
