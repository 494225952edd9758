/*
 * A FrameLayout whose first child is a placeholder text, hidden until updateVisibility gets a
 * count of zero and placed a third of the screen width below the top. Callers can replace the text
 * or make it clickable.
 */
package com.zenlaria.pulltorefresh;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlaria.jincan.R;
import com.zenlaria.utils.ScreenUtils;

public class BlankLayout extends FrameLayout {

    private int topMargin = 0;

    private int textColor = R.color.colorGraySuitable;

    private TextView textView;

    /**
     * Field initializers run after the super constructor and before the constructor body, so the
     * width is ready there; the cast means the context must be an Activity.
     */
    private int screenWidth = ScreenUtils.getScreenWidth((Activity) getContext());

    private FrameLayout.LayoutParams layoutParams;

    public BlankLayout(Context context) {
        this(context, null);
    }

    public BlankLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlankLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A width of 1080 gives a top margin of 360.
        topMargin = screenWidth / 3;
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(getResources().getColor(textColor));
            textView.setText("当前页面什么都没有~");
            // lp() creates the params on first use, with the margin just set.
            textView.setLayoutParams(layoutParams == null ? lp() : layoutParams);
            textView.setTextSize(16);
            setTextVisible(false);
            // Index 0 keeps the text beneath children added later.
            addView(textView, 0);
        }
    }

    private FrameLayout.LayoutParams lp() {
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = topMargin;
        }
        return layoutParams;
    }

    /**
     * Only a count of exactly 0 shows the text.
     */
    public final void updateVisibility(int count) {
        if (count != 0) {
            setTextVisible(false);
        } else {
            setTextVisible(true);
        }
    }

    public final void setOnTextClickListener(OnClickListener onClickListener) {
        textView.setOnClickListener(onClickListener);
    }

    private void setTextVisible(boolean textVisible) {
        // INVISIBLE keeps the text's space in the layout while hidden.
        textView.setVisibility(textVisible ? VISIBLE : INVISIBLE);
    }

    public final void setText(String string) {
        textView.setText(string);
    }

    public final void setSpannedText(SpannableStringBuilder builder) {
        textView.setText(builder);
    }
}
