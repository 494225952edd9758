package com.zenlaria.pulltorefresh;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Footer for LoadMoreListView.
 */
public abstract class BaseFooter extends RelativeLayout {

    public BaseFooter(Context context) {
        super(context, null);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced by the raw value -2.
        super.onMeasure(widthMeasureSpec, -2);
    }

    /**
     * Called on every load-state change.
     */
    public abstract void restartAnimation();
}
