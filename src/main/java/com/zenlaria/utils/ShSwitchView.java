/*
 * Keeps the on flag plus two floats, position and size, that onDraw turns into the knob and the
 * grey track. setOn jumps them to their end values, while performClick animates them over 200 ms
 * with nineoldandroids ObjectAnimators through the two property objects. Both setters invalidate,
 * so every animation step redraws.
 */
package com.zenlaria.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.zenlaria.jincan.R;

/**
 * On/off switch. A tap flips it, slides the knob (position 0 = off, 1 = on) and shrinks the grey
 * off-track away (size 1 = off, 0 = on), then tells the listener.
 */
public class ShSwitchView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final ShSwitchViewPositionProperty positionProperty = new ShSwitchViewPositionProperty(this, Float.class, "position");
	private final ShSwitchViewSizeProperty sizeProperty = new ShSwitchViewSizeProperty(this, Float.class, "size");
	private boolean on;
	private float position, size = 1f;
	private OnSwitchChangeListener listener;

	public ShSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clickable so that taps reach performClick.
		setClickable(true);
	}

	/**
	 * Sets the state without animation and without telling the listener.
	 */
	public void setOn(boolean on) {
		this.on = on;
		setPosition(on ? 1f : 0f);
		setSize(on ? 0f : 1f);
	}

	public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		on = !on;
		// The flag flips before the animators start, so their targets and the listener see the new
		// state; the listener is called at once, not when the slide ends.
		ObjectAnimator.ofFloat(this, positionProperty, on ? 1f : 0f).setDuration(200).start();
		ObjectAnimator.ofFloat(this, sizeProperty, on ? 0f : 1f).setDuration(200).start();
		if (listener != null)
			listener.onSwitchChanged(on);
		// super.performClick still runs any OnClickListener set on the view.
		return super.performClick();
	}

	float getPosition() {
		return position;
	}

	void setPosition(float position) {
		this.position = position;
		invalidate();
	}

	float getSize() {
		return size;
	}

	void setSize(float size) {
		this.size = size;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2f;
		rect.set(0, 0, w, h);
		paint.setColor(getResources().getColor(R.color.colorYellowBtn));
		canvas.drawRoundRect(rect, r, r, paint);
		// The off-track shrinks towards its centre as size goes to 0.
		rect.inset((w / 2f) * (1f - size), (h / 2f) * (1f - size));
		paint.setColor(getResources().getColor(R.color.colorGraySmall));
		canvas.drawRoundRect(rect, r * size, r * size, paint);
		paint.setColor(Color.WHITE);
		// The knob's centre goes from r to w − r: at w 100, h 40 and position 0.5 it sits at 20 +
		// 60 × 0.5 = 50 with radius 18.
		canvas.drawCircle(r + (w - 2 * r) * position, r, r - 2, paint);
	}

	public interface OnSwitchChangeListener {
		void onSwitchChanged(boolean on);
	}
}
