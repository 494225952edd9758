/*
 * Each draw turns the arc by the time since the previous draw and then invalidates, so the view
 * keeps redrawing frame after frame while it is shown. Only the angle is kept across
 * instance-state save and restore, through WheelSavedState.
 */
package com.zenlaria.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.zenlaria.jincan.R;

/**
 * Loading spinner: a three-quarter arc that turns once a second for as long as it is drawn.
 */
public class ProgressWheel extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float angle;
	private long lastFrame;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
		paint.setColor(getResources().getColor(R.color.colorYellowBtn));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long now = SystemClock.uptimeMillis();
		// The first frame has no previous time and draws at the current angle; after that, 16 ms
		// between frames turns the arc 16 × 0.36 = 5.76 degrees, and % 360 keeps the angle within
		// one turn.
		if (lastFrame != 0)
			angle = (angle + (now - lastFrame) * 360f / 1000f) % 360f;
		lastFrame = now;
		// Half the stroke lies outside the path, so insetting by it keeps the whole ring inside
		// the view.
		float inset = paint.getStrokeWidth() / 2;
		bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(bounds, angle, 270f, false, paint);
		invalidate();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		WheelSavedState state = new WheelSavedState(super.onSaveInstanceState());
		state.angle = angle;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		WheelSavedState saved = (WheelSavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		angle = saved.angle;
	}

	static class WheelSavedState extends BaseSavedState {
		public static final Parcelable.Creator CREATOR = new WheelSavedStateCreator();
		float angle;

		WheelSavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Reads in the order writeToParcel wrote: the superclass state first, then the angle.
		 */
		WheelSavedState(Parcel in, byte unused) {
			super(in);
			angle = in.readFloat();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeFloat(angle);
		}
	}
}
