/*
 * Shows WheelDialog with three month labels and drags its WheelView with synthetic touch events.
 * It checks that the item left in the middle becomes the value handed to the callback when OK is
 * pressed, and that the dialog then closes.
 */
package com.zenlaria.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenlaria.jincan.R;
import com.zenlaria.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelPickTest {

	/**
	 * A press, one move and a release spread over one second at a fixed x, so the wheel sees a
	 * slow drag from fromY to toY.
	 */
	private static void drag(View view, float fromY, float toY) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_MOVE, 10, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void theDraggedItemIsTheOnePicked() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		final String[] picked = new String[1];
		WheelDialog dialog = new WheelDialog(activity, new String[] { "3月", "2月", "1月" }, value -> picked[0] = value);
		dialog.show();
		shadowOf(getMainLooper()).idle();
		WheelView wheel = (WheelView) dialog.findViewById(R.id.dialog_wheel_wheel);
		// A fifth of the wheel's height is used as one item's height.
		float item = wheel.getHeight() / 5f;

		// Up by two items and a bit: the third item comes to the middle; further up stops at the last.
		drag(wheel, 3 * item, 0.8f * item);
		// Dragging from 3 items down to 0.8 moves 2.2 items and lands on index 2; another item up
		// cannot pass the last index.
		assertEquals(2, wheel.getCurrentItem());
		drag(wheel, 3 * item, 2 * item);
		assertEquals(2, wheel.getCurrentItem());
		dialog.findViewById(R.id.dialog_wheel_btn_ok).performClick();

		assertEquals("1月", picked[0]);
		assertFalse(dialog.isShowing());
	}
}
