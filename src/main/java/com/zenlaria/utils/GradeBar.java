/*
 * Draws five star paths side by side and colours the first checkedCount of them yellow and the
 * rest grey, while grade is kept apart and is only what getGrade returns. The setters only change
 * fields, so callers follow them with refresh, as initStars and showDefaultGrade do, to get a
 * redraw. Touch handling stays off until enableTouch; after that a tap or drag sets grade and
 * checked count to the same value and redraws.
 */
package com.zenlaria.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlaria.jincan.R;

/**
 * A row of five stars. The grade is the value reported; the checked count is how many stars are
 * drawn filled. With touch enabled a tap or drag picks both.
 */
public class GradeBar extends View {
	private static final int STARS = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path star = new Path();
	private final int starSize, gap;
	private int grade, checkedCount;
	private boolean touchable;

	public GradeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Sizes are converted from dp once; at density 2 a star is 36 px and the gap 8 px.
		starSize = (int) (18 * density);
		gap = (int) (4 * density);
		// Five-pointed star in a starSize box, outer and inner points alternating.
		float c = starSize / 2f;
		// Ten points 36 degrees apart, starting straight up at −90 degrees; even points lie on the
		// outer radius c and odd ones at 0.4 c, which makes the inward notches.
		for (int i = 0; i < 10; i++) {
			double angle = Math.PI * i / 5 - Math.PI / 2;
			float radius = i % 2 == 0 ? c : c * 0.4f;
			float x = c + (float) (radius * Math.cos(angle)), y = c + (float) (radius * Math.sin(angle));
			if (i == 0)
				star.moveTo(x, y);
			else
				star.lineTo(x, y);
		}
		star.close();
	}

	/**
	 * Starts the editable bar with no star filled.
	 */
	public void initStars() {
		reset();
		refresh();
	}

	public void enableTouch() {
		touchable = true;
	}

	/**
	 * The editable bar starts at full marks.
	 */
	public void showDefaultGrade() {
		setGrade(STARS);
		setCheckedGrade(STARS);
		refresh();
	}

	public int getGrade() {
		return grade;
	}

	public void reset() {
		grade = 0;
		checkedCount = 0;
	}

	/**
	 * Not clamped, unlike the checked count, so any int passes through to getGrade.
	 */
	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setSelectedCount(int count) {
		setCheckedGrade(count);
	}

	public void setCheckedGrade(int count) {
		// Clamped to 0..5, so 7 fills all five stars and −1 fills none.
		checkedCount = Math.max(0, Math.min(count, STARS));
	}

	public void refresh() {
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchable)
			return super.onTouchEvent(event);
		// The star under the finger and those left of it are chosen; at least one star.
		int count = (int) ((event.getX() - getPaddingLeft()) / (starSize + gap)) + 1;
		// A touch left of the first star or right of the last becomes 1 or 5.
		count = Math.max(1, Math.min(count, STARS));
		setGrade(count);
		setCheckedGrade(count);
		refresh();
		// Consumes every event once touch is on, so the moves of a drag keep arriving.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five stars and four gaps plus padding (106 dp at the sizes above) by one star's
		// height plus padding; resolveSize bends both to the parent's spec.
		setMeasuredDimension(resolveSize(STARS * starSize + (STARS - 1) * gap + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		for (int i = 0; i < STARS; i++) {
			// A star whose index is below checkedCount gets the filled colour.
			paint.setColor(getResources().getColor(i < checkedCount ? R.color.colorYellowBtn : R.color.colorGraySmall));
			canvas.drawPath(star, paint);
			// The translations add up, so save and restore undo the padding shift and all five
			// steps.
			canvas.translate(starSize + gap, 0);
		}
		canvas.restore();
	}
}
