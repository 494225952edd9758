/*
 * Opens LookBigImage on two backend picture URLs, starting at index 1. It checks that the pager
 * has two pages and a CirclePageIndicator beside it. It then checks that one double tap on the
 * loaded picture zooms it to 3x and a second double tap returns it to 1x. tap and doubleTap build
 * the raw touch events that PhotoView's gesture handling needs.
 */
package com.zenlaria.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.zenlaria.AppTest;
import com.zenlaria.activity.LookBigImage;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.CirclePageIndicator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** K2: the full-screen viewer's pages, dots and double-tap zoom. */
public class LookBigImageTest extends AppTest {

	/**
	 * One tap at the view's centre: DOWN at the given time and UP 50 ms later, both with the same
	 * down time, so they form one gesture.
	 */
	private void tap(PhotoView view, long at) {
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void doubleTap(PhotoView view) {
		long now = SystemClock.uptimeMillis();
		tap(view, now);
		// The second tap starts 150 ms after the first, inside Android's default double-tap
		// window. Idling the paused looper for 500 ms then runs whatever the gesture posts before
		// scale is read.
		tap(view, now + 150);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void pagesWithDotsAndDoubleTapZoom() throws Exception {
		ArrayList<String> pics = new ArrayList<String>(Arrays.asList(backend.baseUrl() + "files/dinner.png",
				backend.baseUrl() + "files/user.png"));
		LookBigImage viewer = Robolectric.buildActivity(LookBigImage.class,
				new Intent().putExtra("list", pics).putExtra("position", 1)).setup().get();
		ViewPagerScalePhoto photos = (ViewPagerScalePhoto) viewer.findViewById(R.id.lookBigImage_photoView);
		ViewPager pager = (ViewPager) photos.getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertTrue(photos.getChildAt(1) instanceof CirclePageIndicator);
		PhotoView page = (PhotoView) pager.getChildAt(pager.getChildCount() - 1);
		// the picture itself, after the loading placeholder
		waitFor(() -> page.getDrawable() != null && shadowOf(page.getDrawable()).getCreatedFromResId() != R.mipmap.ic_picture_loading);
		doubleTap(page);
		assertEquals(3f, page.scale, 0.01f);
		// After zooming, the displayed rectangle must be three times the base width, within half a
		// pixel, so the drawn bounds follow scale.
		assertEquals(3 * page.baseRect.width(), page.displayRect.width(), 0.5f);
		doubleTap(page);
		assertEquals(1f, page.scale, 0.01f);
	}
}
