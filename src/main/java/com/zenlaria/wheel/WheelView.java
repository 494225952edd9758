/*
 * Keeps currentItem and a pixel offset; onDraw lays out seven item views around the middle row,
 * shifted by offset. Touch moves call moveBy, which folds whole item heights of offset into
 * currentItem and notifies listeners. On release a Scroller fling feeds more moveBy steps through
 * computeScroll, and when it stops computeScroll starts a second scroll that brings offset back to
 * 0, leaving the current item centred. snapping tells computeScroll which of the two scrolls is
 * running.
 */
package com.zenlaria.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.zenlaria.jincan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker showing five items with the current one in the middle between two lines.
 * Dragging or flinging moves the items and the current item with them; on release the nearest
 * item settles into the middle. Every change of the current item is reported to the listeners.
 */
public class WheelView extends View {
	/**
	 * Side the items keep to; without one they are centred.
	 */
	public enum ScaleEnum {
		Left, Right
	}

	private static final int VISIBLE_ITEMS = 5;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	/**
	 * Seven slots: the five visible rows plus a spare above and below; each slot keeps the view
	 * the adapter last returned so it can be reused.
	 */
	private final View[] itemViews = new View[VISIBLE_ITEMS + 2];
	private final Paint linePaint = new Paint();
	private final Scroller scroller;
	private ArrayWheelAdapter<?> adapter;
	private ScaleEnum scaleEnum;
	private int currentItem;
	// How far the items are drawn below their places, in px.
	private float offset;
	private float lastY;
	/**
	 * Each fling counts from 0; lastScrollY is the Scroller's previous y, so every frame moves by
	 * the difference.
	 */
	private int lastScrollY;
	/**
	 * touching holds off the snap during a drag; snapping marks that the Scroller is running the
	 * snap, not a fling.
	 */
	private boolean touching, snapping;
	private VelocityTracker velocityTracker;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		linePaint.setColor(getResources().getColor(R.color.colorGraySmall));
	}

	/**
	 * Back to the first item, centred.
	 */
	public void reset() {
		// Stops a running fling or snap so it cannot move the wheel after the reset.
		scroller.forceFinished(true);
		currentItem = 0;
		offset = 0;
		scaleEnum = null;
		invalidate();
	}

	public void initWheel() {
		reset();
	}

	public void setScaleEnum(ScaleEnum scaleEnum) {
		this.scaleEnum = scaleEnum;
		invalidate();
	}

	/**
	 * Keeps the current index, so a caller can read it against the new items.
	 */
	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		setAdapter(adapter);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Clamped to the items; animated, the wheel rolls from the old item to the new one.
	 */
	public void setCurrentItem(int index, boolean animated) {
		// Without an adapter the index is taken as given.
		if (adapter != null)
			index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index == currentItem)
			return;
		scroller.forceFinished(true);
		// Animated, the offset first draws the old item in the middle, and the snap in
		// computeScroll then rolls it to 0: from item 2 to 5 with 40 px items the offset becomes
		// 120. Listeners are told at once, before the roll.
		offset = animated ? offset + (index - currentItem) * getItemHeight() : 0;
		currentItem = index;
		notifyChanged();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	private void notifyChanged() {
		for (OnWheelChangedListener listener : listeners)
			listener.onChanged();
	}

	private int getItemHeight() {
		// A fifth of the view's height; 0 before layout, which moveBy checks for.
		return getHeight() / VISIBLE_ITEMS;
	}

	/**
	 * Moves the items by dy px, passing the middle to the next item each half item height; the
	 * first and last items go no further than the middle.
	 */
	private void moveBy(float dy) {
		int itemHeight = getItemHeight();
		if (itemHeight == 0)
			return;
		// last is the highest index; with no adapter it is 0, so the wheel cannot leave item 0.
		int last = adapter == null ? 0 : adapter.getItemsCount() - 1;
		int item = currentItem;
		offset += dy;
		// With 40 px items, an offset of 25 passes 20, becomes −15 and the current item goes back
		// one, so dragging down brings earlier items to the middle.
		while (offset > itemHeight / 2f && item > 0) {
			offset -= itemHeight;
			item--;
		}
		while (offset < -itemHeight / 2f && item < last) {
			offset += itemHeight;
			item++;
		}
		// At either end the offset may only go toward the middle, so the first item cannot be
		// pulled below the middle row nor the last one above it.
		if (item == 0)
			offset = Math.min(offset, 0);
		if (item == last)
			offset = Math.max(offset, 0);
		if (item != currentItem) {
			currentItem = item;
			notifyChanged();
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			scroller.forceFinished(true);
			lastY = event.getY();
			// Keeps parents such as a pager or scroll view from taking the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			moveBy(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			velocityTracker.computeCurrentVelocity(1000);
			snapping = false;
			lastScrollY = 0;
			// Velocity is in px per second; the fling starts at 0 with wide bounds so they do not
			// cut it short, and computeScroll turns its y into moves.
			scroller.fling(0, 0, 0, (int) velocityTracker.getYVelocity(), 0, 0, -100000, 100000);
			velocityTracker.recycle();
			velocityTracker = null;
			invalidate();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// During the snap the Scroller's y is the offset itself, counting from the rounded
			// offset down to 0.
			if (snapping)
				offset = y;
			else
				moveBy(y - lastScrollY);
			lastScrollY = y;
			invalidate();
		} else if (!touching && offset != 0) {
			// Runs after a fling ends or after an animated setCurrentItem; rounding to whole
			// pixels lets the scroll end at exactly 0.
			snapping = true;
			scroller.startScroll(0, Math.round(offset), 0, -Math.round(offset));
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int itemHeight = getItemHeight();
		int middle = VISIBLE_ITEMS / 2;
		if (adapter != null) {
			// Slot 3 holds the current item; slot k is drawn at (k − 1) item heights plus offset,
			// so slot 3 lands on the middle row and slots 0 and 6 lie just outside the view until
			// the items move.
			for (int k = 0; k < itemViews.length; k++) {
				// One spare item above and below shows while the items move.
				int index = currentItem - middle - 1 + k;
				if (index < 0 || index >= adapter.getItemsCount())
					continue;
				View item = itemViews[k] = adapter.getItem(index, itemViews[k], null);
				item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				item.layout(0, 0, item.getMeasuredWidth(), itemHeight);
				// Centred by default; Left and Right keep to the matching padding.
				int x = (getWidth() - item.getMeasuredWidth()) / 2;
				if (scaleEnum == ScaleEnum.Left)
					x = getPaddingLeft();
				else if (scaleEnum == ScaleEnum.Right)
					x = getWidth() - getPaddingRight() - item.getMeasuredWidth();
				canvas.save();
				canvas.translate(x, (k - 1) * itemHeight + offset);
				item.draw(canvas);
				canvas.restore();
			}
		}
		// The two lines bound the middle row, where the current item settles.
		canvas.drawLine(0, middle * itemHeight, getWidth(), middle * itemHeight, linePaint);
		canvas.drawLine(0, (middle + 1) * itemHeight, getWidth(), (middle + 1) * itemHeight, linePaint);
	}
}
