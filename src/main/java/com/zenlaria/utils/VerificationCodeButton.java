/*
 * The button is its own click listener; a non-null countdown marks the 60 s wait, set by
 * startCountdown and cleared in onFinish.
 */
package com.zenlaria.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * A tap asks the listener to send a code; the listener starts the 60 s countdown, during which
 * the button is disabled and taps send nothing.
 */
public class VerificationCodeButton extends Button implements View.OnClickListener {
	private OnSendCodeListener listener;
	private CountDownTimer countdown;

	public VerificationCodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setOnSendCodeListener(OnSendCodeListener listener) {
		this.listener = listener;
	}

	public void startCountdown() {
		setEnabled(false);
		// Ticks every second with the whole seconds left followed by a fixed label; at the end the
		// button is enabled again and shows its retry text.
		countdown = new CountDownTimer(60000L, 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				setText(millisUntilFinished / 1000 + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				countdown = null;
				setEnabled(true);
				setText("重新获取");
			}
		}.start();
	}

	@Override
	public void onClick(View view) {
		// Sends only when no countdown runs and a listener is set.
		if (countdown == null && listener != null)
			listener.onSendCode();
	}

	public interface OnSendCodeListener {
		void onSendCode();
	}
}
