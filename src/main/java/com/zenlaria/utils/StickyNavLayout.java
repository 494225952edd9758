/*
 * Scrolls itself vertically, between 0 and the head's measured height, to hide and show the head
 * above the tab bar. onMeasure makes the layout taller than its allowed height so head, tab bar
 * and pager all fit, with the pager sized to what stays visible under the tab bar.
 * onInterceptTouchEvent takes a vertical drag only when the layout can move that way, and
 * onTouchEvent then turns the finger's movement into scroll; the two share lastY and dragging.
 */
package com.zenlaria.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlaria.jincan.R;

/**
 * Vertical layout of a head (child 0), a tab bar (child 1) and the pager. Dragging up first scrolls
 * the head away so the tab bar sticks at the top; dragging down brings it back once the current
 * page's list (id stickynavlayout_viewpager_childView) is at its top. The pager fills the height
 * left under the tab bar, less the bottom bar's height.
 */
public class StickyNavLayout extends LinearLayout {
	private final int touchSlop;
	private int bottomHeight;
	private float lastY;
	private boolean dragging;

	public StickyNavLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setBottomHeight(int height) {
		bottomHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This first pass gives the available height that the pager is sized from.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View pager = findViewById(R.id.stickynavlayout_viewpager);
		if (pager == null || getChildCount() < 2)
			return;
		View nav = getChildAt(1);
		LayoutParams navParams = (LayoutParams) nav.getLayoutParams();
		// For example 800 px tall, a 48 px tab bar without margins and a 56 px bottom bar give the
		// pager 696 px.
		int height = getMeasuredHeight() - nav.getMeasuredHeight() - navParams.topMargin - navParams.bottomMargin - bottomHeight;
		pager.getLayoutParams().height = height;
		// Measures again with room for the head on top of the full height, so every child is
		// measured at its size; the next line then reports only the height the parent allowed.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredHeight() + getMeasuredHeight(), MeasureSpec.EXACTLY));
		setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec));
	}

	private int maxScroll() {
		return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
	}

	private boolean listAtTop() {
		View pager = findViewById(R.id.stickynavlayout_viewpager);
		if (pager instanceof ViewGroup) {
			ViewGroup pages = (ViewGroup) pager;
			for (int i = 0; i < pages.getChildCount(); i++) {
				// Pages sit side by side one pager width apart, so the page whose left edge equals
				// the pager's scrollX is the one on screen; canScrollVertically(−1) false means
				// its list is at the top.
				View page = pages.getChildAt(i);
				View list = page.findViewById(R.id.stickynavlayout_viewpager_childView);
				// The current page is the one the pager has scrolled to.
				if (page.getLeft() == pager.getScrollX() && list != null)
					return !list.canScrollVertically(-1);
			}
		}
		// With no list found it counts as at the top, so a downward drag can still bring the head
		// back.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			// Up (dy < 0) is taken while the head is not fully hidden; down only when scrolled and
			// the list cannot scroll further up, so the list scrolls itself first. lastY is reset
			// on taking over so the first move handled in onTouchEvent starts from there.
			if (Math.abs(dy) > touchSlop
					&& ((dy < 0 && getScrollY() < maxScroll()) || (dy > 0 && getScrollY() > 0 && listAtTop()))) {
				dragging = true;
				lastY = event.getY();
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Returns true on down so the rest of a gesture that no child took still arrives here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// A finger moving up gives a negative dy and so a larger scroll: scrollY 100 and a 30
			// px move up give 130, then clamped to 0..head height.
			int y = (int) (getScrollY() - (event.getY() - lastY));
			scrollTo(0, Math.max(0, Math.min(y, maxScroll())));
			lastY = event.getY();
			return true;
		default:
			// Up and cancel clear dragging.
			dragging = false;
			return true;
		}
	}
}
