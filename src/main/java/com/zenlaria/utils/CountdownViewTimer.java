package com.zenlaria.utils;

import android.os.CountDownTimer;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Drives MyCountdownView: it rewrites the four digit views on every tick and notifies the view on
 * finish.
 */
final class CountdownViewTimer extends CountDownTimer {
    final MyCountdownView countdownView;

    CountdownViewTimer(MyCountdownView view, long millisInFuture) {
		super(millisInFuture, 1L);
		countdownView = view;
	}

	@Override
	public final void onFinish() {
        countdownView.onCountdownFinish();
      }

      @Override
      public final void onTick(long millisUntilFinished) {
        // UTC, so a zone's half-hour or 45-minute offset does not shift the minutes.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes and seconds of the remaining time read as
        // an instant; hours are not shown.
        calendar.setTimeInMillis(millisUntilFinished);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Tens and units digits of minutes and seconds
        int[] digits = new int[4];
        // For example, 125000 ms gives digits 0, 2, 0, 5.
        digits[0] = (minute / 10);
        digits[1] = (minute % 10);
        digits[2] = (second / 10);
        digits[3] = (second % 10);
        countdownView.minuteTensView.setText(new StringBuilder()
			.append(digits[0]).toString());
        countdownView.minuteUnitsView.setText(new StringBuilder()
	        .append(digits[1]).toString());
        countdownView.secondTensView.setText(new StringBuilder()
        	.append(digits[2]).toString());
        countdownView.secondUnitsView.setText(new StringBuilder()
        	.append(digits[3]).toString());
      }
    }
