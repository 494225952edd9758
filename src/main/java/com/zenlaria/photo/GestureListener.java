/*
 * Turns one-finger gestures on a PhotoView into changes of its state: drags translate its support
 * matrix, flings start its fling controller, a single tap posts a delayed click, and a double tap
 * animates between scale 1 and the maximum scale. Each handler reads and writes the view's fields
 * directly, and flags such as scrolling and zoomedIn carry state from one gesture to the next.
 */
package com.zenlaria.photo;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final PhotoView view;

    GestureListener(PhotoView view) {
        this.view = view;
    }

    public final boolean onDown(MotionEvent event) {
        // onScroll sets scrolling once a drag runs past an edge; clearing it here makes each new
        // gesture start without that state.
        view.scrolling = false;
        view.onGestureDown();
        view.rotateSnap = false;
        // Cancels a click still waiting from an earlier tap.
        view.removeCallbacks(view.clickDispatcher);
        return false;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // No fling while locked, while neither axis can scroll, or while a fling is already
        // running.
        if (view.locked) {
            return false;
        }
        if (!view.scrollableX && !view.scrollableY) {
            return false;
        }
        if (view.flingController.flinging) {
            return false;
        }
        // Only fling along an axis on which the image overflows the view.
        float flingX;
        // With viewRect 0..1080, a displayRect of -120..1400 overflows both sides and keeps the
        // velocity; 0..1400 rounds its left to 0 and gets 0.
        if (!(Math.round(view.displayRect.left) >= view.viewRect.left)
                && !(Math.round(view.displayRect.right) <= view.viewRect.right)) {
            flingX = velocityX;
        } else {
            flingX = 0.0F;
        }
        float flingY;
        if (!(Math.round(view.displayRect.top) >= view.viewRect.top)
                && !(Math.round(view.displayRect.bottom) <= view.viewRect.bottom)) {
            flingY = velocityY;
        } else {
            flingY = 0.0F;
        }
        // Snap the rotation to the nearest multiple of 90 degrees.
        if (view.rotateSnap || view.rotation % 90.0F != 0.0F) {
            // Java's % keeps the sign: 140 gives base 90 and rest 50, so 180; 130 has rest 40 and
            // stays 90; -140 gives base -90 and rest -50, so -180.
            float target = (int) (view.rotation / 90.0F) * 90;
            float rest = view.rotation % 90.0F;
            if (rest > 45.0F) {
                target += 90.0F;
            } else if (rest < -45.0F) {
                target -= 90.0F;
            }
            view.flingController.animateRotation((int) view.rotation, (int) target);
            view.rotation = target;
        }
        view.fixTranslation(view.displayRect);
        PhotoView.FlingController controller = view.flingController;
        // Scroller bounds stay non-negative: a positive fling starts at 0, a negative one at
        // Integer.MAX_VALUE. Example: left -300 gives bounds 0..300; right 1400 against view right
        // 1080 gives bounds MAX-320..MAX. In both cases spanX is the travel, 300 or 320.
        controller.lastX = flingX < 0.0F ? Integer.MAX_VALUE : 0;
        int distanceX = (int) (flingX > 0.0F ? Math.abs(view.displayRect.left) : view.displayRect.right - view.viewRect.right);
        if (flingX < 0.0F) {
            distanceX = Integer.MAX_VALUE - distanceX;
        }
        int minX;
        if (flingX < 0.0F) {
            minX = distanceX;
        } else {
            minX = 0;
        }
        int maxX = flingX < 0.0F ? Integer.MAX_VALUE : distanceX;
        int spanX = flingX < 0.0F ? Integer.MAX_VALUE - minX : distanceX;
        controller.lastY = flingY < 0.0F ? Integer.MAX_VALUE : 0;
        int distanceY = (int) (flingY > 0.0F ? Math.abs(view.displayRect.top) : view.displayRect.bottom - view.viewRect.bottom);
        if (flingY < 0.0F) {
            distanceY = Integer.MAX_VALUE - distanceY;
        }
        int minY;
        if (flingY < 0.0F) {
            minY = distanceY;
        } else {
            minY = 0;
        }
        int maxY = flingY < 0.0F ? Integer.MAX_VALUE : distanceY;
        int spanY = flingY < 0.0F ? Integer.MAX_VALUE - minY : distanceY;
        // An axis that isn't flung is pinned, with both bounds at 0.
        if (flingX == 0.0F) {
            maxX = 0;
            minX = 0;
        }
        if (flingY == 0.0F) {
            maxY = 0;
            minY = 0;
        }
        // Overscroll is dropped on an axis whose travel is under twice maxOverScroll; with
        // maxOverScroll 50, a span of 80 gets none.
        controller.scroller.fling(controller.lastX, controller.lastY, (int) flingX, (int) flingY, minX, maxX, minY, maxY,
                Math.abs(spanX) < view.maxOverScroll * 2 ? 0 : view.maxOverScroll,
                Math.abs(spanY) < view.maxOverScroll * 2 ? 0 : view.maxOverScroll);
        view.updateRect();
        view.flingController.start();
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    /**
     * The distances are the previous position minus the current one, so positive values move the
     * image left or up, hence the negated translation.
     */
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (view.flingController.flinging) {
            view.flingController.stop();
        }
        if (view.canScrollX(distanceX)) {
            // With viewRect.left at 0: left -30 and distanceX -50 would leave the left edge at 20,
            // so distanceX becomes -30 and the edge lands at 0.
            if (distanceX < 0.0F && view.displayRect.left - distanceX > view.viewRect.left) {
                distanceX = view.displayRect.left;
            }
            // Right 1100, view right 1080 and distanceX 50 would leave 1050, so distanceX becomes
            // 20 and the edge lands at 1080.
            if (distanceX > 0.0F && view.displayRect.right - distanceX < view.viewRect.right) {
                distanceX = view.displayRect.right - view.viewRect.right;
            }
            view.supportMatrix.postTranslate(-distanceX, 0.0F);
            view.scrollX = (int) (view.scrollX - distanceX);
        } else if (view.scrollableX || view.locked || view.scrolling) {
            view.onOverScroll();
            if (!view.locked) {
                // Slow the drag down once it goes beyond the limit.
                if (distanceX < 0.0F && view.displayRect.left - distanceX > view.limitRect.left) {
                    distanceX = view.resistScrollX(view.displayRect.left - view.limitRect.left, distanceX);
                }
                if (distanceX > 0.0F && view.displayRect.right - distanceX < view.limitRect.right) {
                    distanceX = view.resistScrollX(view.displayRect.right - view.limitRect.right, distanceX);
                }
            }
            view.scrollX = (int) (view.scrollX - distanceX);
            view.supportMatrix.postTranslate(-distanceX, 0.0F);
            view.scrolling = true;
        }
        if (view.canScrollY(distanceY)) {
            if (distanceY < 0.0F && view.displayRect.top - distanceY > view.viewRect.top) {
                distanceY = view.displayRect.top;
            }
            if (distanceY > 0.0F && view.displayRect.bottom - distanceY < view.viewRect.bottom) {
                distanceY = view.displayRect.bottom - view.viewRect.bottom;
            }
            view.supportMatrix.postTranslate(0.0F, -distanceY);
            view.scrollY = (int) (view.scrollY - distanceY);
        } else if (view.scrollableY || view.scrolling || view.locked) {
            view.onOverScroll();
            if (!view.locked) {
                if (distanceY < 0.0F && view.displayRect.top - distanceY > view.limitRect.top) {
                    distanceY = view.resistScrollY(view.displayRect.top - view.limitRect.top, distanceY);
                }
                if (distanceY > 0.0F && view.displayRect.bottom - distanceY < view.limitRect.bottom) {
                    distanceY = view.resistScrollY(view.displayRect.bottom - view.limitRect.bottom, distanceY);
                }
            }
            view.supportMatrix.postTranslate(0.0F, -distanceY);
            view.scrollY = (int) (view.scrollY - distanceY);
            view.scrolling = true;
        }
        view.applyMatrix();
        return true;
    }

    public final boolean onSingleTapUp(MotionEvent event) {
        // The 250 ms delay lets the onDown of a second touch remove this click, so a double tap
        // doesn't also fire a click.
        view.postDelayed(view.clickDispatcher, 250L);
        return false;
    }

    public final boolean onDoubleTap(MotionEvent event) {
        view.flingController.stop();
        // The current image centre is the rotation centre and, when zooming out, the scale focus;
        // zooming in moves the focus to the tapped point.
        float centerX = view.displayRect.left + view.displayRect.width() / 2.0F;
        float centerY = view.displayRect.top + view.displayRect.height() / 2.0F;
        view.focusPoint.set(centerX, centerY);
        view.centerPoint.set(centerX, centerY);
        view.scrollX = 0;
        view.scrollY = 0;
        float fromScale;
        float toScale;
        if (view.zoomedIn) {
            fromScale = view.scale;
            toScale = 1.0F;
        } else {
            fromScale = view.scale;
            toScale = view.maxScale;
            view.focusPoint.set(event.getX(), event.getY());
        }
        // Compute the target rect for the new scale.
        view.displayMatrix.reset();
        // Order matters: base corner to the origin, then to the centre, offsets removed, rotation
        // about the centre, scale about the focus, then the now-zero scroll.
        view.displayMatrix.postTranslate(-view.baseRect.left, -view.baseRect.top);
        view.displayMatrix.postTranslate(view.centerPoint.x, view.centerPoint.y);
        view.displayMatrix.postTranslate(-view.offsetX, -view.offsetY);
        view.displayMatrix.postRotate(view.rotation, view.centerPoint.x, view.centerPoint.y);
        view.displayMatrix.postScale(toScale, toScale, view.focusPoint.x, view.focusPoint.y);
        view.displayMatrix.postTranslate(view.scrollX, view.scrollY);
        view.displayMatrix.mapRect(view.tempRect, view.baseRect);
        view.fixTranslation(view.tempRect);
        view.zoomedIn = !view.zoomedIn;
        view.flingController.animateScale(fromScale, toScale);
        view.flingController.start();
        return false;
    }
}
