/*
 * Handles the time picked for the dinner's sign-up deadline in PublishStep2Fragment. A time that
 * DateUtils.isFutureTime accepts with a 1800-second margin is stored in seconds and shown as
 * formatted parts in place of the placeholder. Any other time only shows a toast.
 */
package com.zenlaria.fragment;

import android.view.View;

import com.zenlaria.callback.ValueCallback;
import com.zenlaria.utils.DateUtils;
import com.zenlaria.utils.ToastUtils;

final class EndTimePickListener implements ValueCallback {
    final PublishStep2Fragment fragment;

    EndTimePickListener(PublishStep2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(String time) {
        if (DateUtils.isFutureTime(time, 1800L)) {
            // The picker gives milliseconds and the fragment keeps seconds, e.g. "1234567890000"
            // becomes "1234567890".
            fragment.dinnerEndTime = String.valueOf(Long.parseLong(time) / 1000);
            fragment.endTimeLayout.setVisibility(View.VISIBLE);
            fragment.endTimeChoose.setVisibility(View.GONE);
            // formatTimeParts takes milliseconds, so the raw picked value is passed here rather
            // than the stored seconds.
            String[] timeArr = DateUtils.formatTimeParts(Long.valueOf(time));
            fragment.endTimeWeekday.setText(timeArr[0]);
            fragment.endTimeDay.setText(timeArr[1]);
            fragment.endTimePm.setText(timeArr[2]);
            fragment.endTimeClock.setText(timeArr[3]);
        } else ToastUtils.showToast("饭局截止报名时间必须在三十分钟~");
    }
}
