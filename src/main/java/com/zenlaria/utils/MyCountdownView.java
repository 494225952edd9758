/*
 * Builds a horizontal row of four grey digit boxes with a transparent colon between minutes and
 * seconds, all starting at 0. start hands millis to a new CountdownViewTimer, which writes the
 * digit fields, and onCountdownFinish puts every digit back to 0.
 */
package com.zenlaria.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlaria.jincan.R;

/**
 * Shows the time left as mm:ss in four digit boxes; CountdownViewTimer writes the digits.
 */
public class MyCountdownView extends LinearLayout {
	/**
	 * Package-private so the timer in this package can set their text.
	 */
	TextView minuteTensView, minuteUnitsView, secondTensView, secondUnitsView;

	public MyCountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		minuteTensView = addDigit("0");
		minuteUnitsView = addDigit("0");
		TextView colon = addDigit(":");
		colon.setBackgroundColor(Color.TRANSPARENT);
		// The colon's text takes the boxes' background colour, so it stands out on the parent
		// instead of on a box.
		colon.setTextColor(getResources().getColor(R.color.colorGraySuitable));
		secondTensView = addDigit("0");
		secondUnitsView = addDigit("0");
	}

	private TextView addDigit(String text) {
		TextView view = new TextView(getContext());
		// The same 3 dp is used as side padding inside each box and as the left margin before each
		// box, the first one included.
		int padding = (int) (3 * getResources().getDisplayMetrics().density);
		view.setPadding(padding, 0, padding, 0);
		view.setBackgroundColor(getResources().getColor(R.color.colorGraySuitable));
		view.setTextColor(Color.WHITE);
		view.setText(text);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = padding;
		addView(view, lp);
		return view;
	}

	/**
	 * Counts down from millis; a time already past finishes at once.
	 */
	public void start(long millis) {
		new CountdownViewTimer(this, millis).start();
	}

	void onCountdownFinish() {
		minuteTensView.setText("0");
		minuteUnitsView.setText("0");
		secondTensView.setText("0");
		secondUnitsView.setText("0");
	}
}
