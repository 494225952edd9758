/*
 * Draws a row of dots centred across the width, one per page of the attached pager's adapter.
 * setViewPager registers this as the pager's page listener and takes its current page.
 * onPageSelected then moves the highlight, and the saved state keeps it across recreation. Until
 * initStyle runs, radius and spacing are 0, so no dot shows and the height is only the padding.
 */
package com.zenlaria.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * One dot per page of a ViewPager, the current page's dot in the fill colour.
 */
public class CirclePageIndicator extends View implements ViewPageChangeListener {
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private int currentPage;
	private float radius, spacing;

	public CirclePageIndicator(Context context) {
		super(context);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		// Read once here; later changes arrive through onPageSelected.
		currentPage = pager.getCurrentItem();
		invalidate();
	}

	/**
	 * Dots of 3 dp radius, 8 dp apart centre to centre beyond their diameter.
	 */
	public void initStyle() {
		float density = getResources().getDisplayMetrics().density;
		radius = 3 * density;
		spacing = 8 * density;
		// The measured height depends on radius, so layout is requested again.
		requestLayout();
	}

	public void setPageColor(int color) {
		pagePaint.setColor(color);
		invalidate();
	}

	public void setFillColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is whatever the parent offers. The height is one diameter plus the vertical
		// padding, e.g. radius 6 with 4 + 4 padding gives 20, unless an EXACTLY spec or a smaller
		// AT_MOST spec decides it.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize((int) (2 * radius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until a pager with an adapter is attached.
		if (viewPager == null || viewPager.getAdapter() == null)
			return;
		int count = viewPager.getAdapter().getCount();
		float step = 2 * radius + spacing;
		// The first centre is the left edge of the centred row plus one radius; the row spans
		// count * step - spacing because the last dot has no gap after it. E.g. width 300, radius
		// 6, spacing 16 and 3 pages give step 28, a 68 px row, and a first centre at (300 - 68) /
		// 2 + 6 = 122.
		float x = (getWidth() - (count * step - spacing)) / 2 + radius;
		// Dots sit just below the top padding, matching the height measured in onMeasure.
		float y = getPaddingTop() + radius;
		for (int i = 0; i < count; i++)
			canvas.drawCircle(x + i * step, y, radius, i == currentPage ? fillPaint : pagePaint);
	}

	/**
	 * The highlight jumps when a page is selected; scroll progress is not drawn.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.currentPage = currentPage;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Only the SavedState made by onSaveInstanceState is expected here.
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		currentPage = saved.currentPage;
		invalidate();
	}

	static class SavedState extends BaseSavedState {
		/**
		 * Android reads CREATOR to rebuild this state from a Parcel.
		 */
		public static final Parcelable.Creator CREATOR = new CirclePageIndicatorSavedStateCreator();
		int currentPage;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, byte unused) {
			super(in);
			// Read after the super state, in the order writeToParcel writes them.
			currentPage = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(currentPage);
		}
	}
}
