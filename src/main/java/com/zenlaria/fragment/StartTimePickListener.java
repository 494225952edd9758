/*
 * Handles the dinner start time picked in PublishStep2Fragment. A time that DateUtils.isFutureTime
 * accepts with a 3600-second margin is stored in seconds and shown as formatted parts in place of
 * the placeholder. Any other time only shows a toast.
 */
package com.zenlaria.fragment;

import android.view.View;

import com.zenlaria.callback.ValueCallback;
import com.zenlaria.utils.DateUtils;
import com.zenlaria.utils.ToastUtils;

final class StartTimePickListener implements ValueCallback {
    final PublishStep2Fragment fragment;

    StartTimePickListener(PublishStep2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(String time) {
        // This margin is checked only against the current time, never against the end time the
        // other listener stores.
        if (DateUtils.isFutureTime(time, 3600L)) {
            // Milliseconds from the picker become a seconds string, e.g. "1234567890000" becomes
            // "1234567890".
            fragment.dinnerTime = String.valueOf(Long.parseLong(time) / 1000);
            fragment.startTimeChoose.setVisibility(View.GONE);
            fragment.startTimeLayout.setVisibility(View.VISIBLE);
            // formatTimeParts takes milliseconds, so the raw picked value is used here.
            String[] timeArr = DateUtils.formatTimeParts(Long.valueOf(time));
            fragment.startTimeWeekday.setText(timeArr[0]);
            fragment.startTimeDay.setText(timeArr[1]);
            fragment.startTimePm.setText(timeArr[2]);
            fragment.startTimeClock.setText(timeArr[3]);
        } else ToastUtils.showToast("饭局开始时间必须在一小时之后~");
    }
}
