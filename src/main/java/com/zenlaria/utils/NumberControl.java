/*
 * Lays out a − button, the number and a + button in a row; the number is made like a button and
 * then given no background. Clicks go to separate listener objects that call the package-private
 * increase and decrease, and both end in setNumber, which stores the value, rewrites the text and
 * tells the change listener. minNumber and maxNumber (set by setMaxNum) are only stored here;
 * setNumber applies no bounds itself.
 */
package com.zenlaria.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlaria.jincan.R;

/**
 * A number between − and + buttons. The buttons' listeners keep it within minNumber and
 * maxNumber (0 = no upper limit); every change is reported to the listener.
 */
public class NumberControl extends LinearLayout {
	int minNumber = 1;
	int maxNumber;
	/**
	 * Field initialisers run in order before the constructor body, so number is already 1 when the
	 * constructor builds the number text.
	 */
	private int number = minNumber;
	private final TextView numberText;
	private OnNumberChangeListener listener;

	public NumberControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		addButton("－").setOnClickListener(new NumberControlDecreaseListener(this));
		numberText = addButton(getNum());
		numberText.setBackgroundColor(0);
		addButton("＋").setOnClickListener(new NumberControlIncreaseListener(this));
	}

	private TextView addButton(String text) {
		TextView view = new TextView(getContext());
		// Every control is at least 32 dp wide and exactly 32 dp high.
		int size = (int) (32 * getResources().getDisplayMetrics().density);
		view.setMinWidth(size);
		view.setGravity(Gravity.CENTER);
		view.setText(text);
		view.setBackgroundColor(getResources().getColor(R.color.colorGraySmall));
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
		return view;
	}

	public int getNumber() {
		return number;
	}

	public String getNum() {
		return String.valueOf(number);
	}

	public void setMaxNum(int max) {
		maxNumber = max;
	}

	public void setOnNumChangeListener(OnNumberChangeListener listener) {
		this.listener = listener;
	}

	void increase() {
		setNumber(number + 1);
	}

	void decrease() {
		setNumber(number - 1);
	}

	private void setNumber(int value) {
		number = value;
		numberText.setText(getNum());
		// The callback carries no value, so the new number has to be read with getNumber.
		if (listener != null)
			listener.onPeopleNumChanged();
	}

	public interface OnNumberChangeListener {
		void onPeopleNumChanged();
	}
}
