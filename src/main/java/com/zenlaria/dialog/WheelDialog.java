/*
 * Shows a dialog anchored at the bottom of the screen with a wheel of the given strings, and
 * reports the chosen one. onCreate builds the view and configures the window. onClick handles both
 * buttons: OK passes items at the wheel's current index to the ValueCallback, and either button
 * then closes the dialog.
 */
package com.zenlaria.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.zenlaria.adapter.TypefaceStringWheelAdapter;
import com.zenlaria.callback.ValueCallback;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.ScreenUtils;
import com.zenlaria.wheel.WheelView;

public final class WheelDialog extends AlertDialog implements OnClickListener {
    private WheelView wheelView;
    private String[]  items;
    private Context   context;
    private ValueCallback listener;

    /**
     * The context must be an Activity, because onCreate casts it to read the screen width; the
     * listener must be non-null, or pressing OK fails.
     */
    public WheelDialog(Context context, String[] items, ValueCallback listener) {
        super(context);
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_wheel);
        wheelView = (WheelView) findViewById(R.id.dialog_wheel_wheel);
        window = getWindow();
        window.setWindowAnimations(R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(null);
        int width = ScreenUtils.getWidth((Activity) context);
        // Full screen width with wrap-content height stretches the dialog across the bottom edge.
        window.setLayout(width, LayoutParams.WRAP_CONTENT);

        wheelView.initWheel();
        findViewById(R.id.dialog_wheel_btn_ok).setOnClickListener(this);
        findViewById(R.id.dialog_wheel_btn_cancel).setOnClickListener(this);
        wheelView.setViewAdapter(new TypefaceStringWheelAdapter(context, items, 0));
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_wheel_btn_ok:
                // The index comes from a wheel whose adapter was built on this same items array,
                // so it selects the string shown.
                listener.accept(items[wheelView.getCurrentItem()]);
                // falls through: the dialog is closed after delivering the choice
            case R.id.dialog_wheel_btn_cancel:
                dismiss();
                break;
        }
    }

    /**
     * The null initializer runs during construction, before onCreate assigns the window, so it
     * never overwrites that value.
     */
    private Window window = null;
}
