/*
 * Reports two-finger rotation: on each move it measures the angle of the line through pointers 0
 * and 1 and passes the change since the previous event, with the pointers' midpoint, to the
 * listener. The baseline slope is taken afresh whenever a pointer goes down or up while the event
 * holds two pointers.
 */
package com.zenlaria.photo;

import android.view.MotionEvent;

public final class RotateGestureDetector
{
    private float currentSlope;
    private float firstX;
    private float firstY;
    private OnRotateListener listener;
    private float previousSlope;
    private float secondX;
    private float secondY;

    public RotateGestureDetector(OnRotateListener listener)
    {
        this.listener = listener;
    }

    // Slope of the line through the first two pointers.
    private float computeSlope(MotionEvent event)
    {
        firstX = event.getX(0);
        firstY = event.getY(0);
        secondX = event.getX(1);
        secondY = event.getY(1);
        return (secondY - firstY) / (secondX - firstX);
    }

    public final void onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
        // A step above 120 degrees in either direction is discarded, since the
        // slope's sign flips when the line passes vertical.
        case MotionEvent.ACTION_MOVE:
            if (event.getPointerCount() > 1)
            {
                currentSlope = computeSlope(event);
                // Example: slope 1 then slope -1 gives -45 minus 45, a step of -90, which is
                // reported.
                double angle = Math.toDegrees(Math.atan(currentSlope)) - Math.toDegrees(Math.atan(previousSlope));
                if (Math.abs(angle) <= 120D && listener != null)
                {
                    listener.onRotate((float)angle, (firstX + secondX) / 2.0F, (firstY + secondY) / 2.0F);
                }
                // Updated even for a dropped step, so the next step is measured from this event.
                previousSlope = currentSlope;
            }
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_POINTER_UP:
            if (event.getPointerCount() == 2)
            {
                previousSlope = computeSlope(event);
            }
            break;

        default:
            break;
        }
    }
}
