/*
 * Builds the footer row for LoadMoreListView: a fixed caption centred in the row and a refresh
 * icon that spins without end. restartAnimation replaces the icon's animation with a fresh one;
 * LoadMoreListView calls it each time it sets its load state, so the spin starts over from 0
 * degrees.
 */
package com.zenlaria.pulltorefresh;

import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlaria.jincan.R;
import com.zenlaria.utils.ScreenUtils;

public final class LoadingFooter extends BaseFooter {

    private TextView textView;
    private ImageView imageView;

    public LoadingFooter(Context context) {
        this(context, (byte) 0);
    }

    /**
     * The byte parameter only keeps this private constructor apart from the public one.
     */
    private LoadingFooter(Context context, byte b) {
        super(context);
        int dp20 = ScreenUtils.dpToPx(getContext(), 20);
        // 20 dp of padding on every side, converted to pixels for this screen.
        setPadding(dp20, dp20, dp20, dp20);

        textView = new TextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.leftMargin = ScreenUtils.dpToPx(getContext(), 20);
        textView.setLayoutParams(params);

        imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With only a vertical rule, the icon sits at the row's left, inside the padding.
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(imageParams);

        addView(textView);
        addView(imageView);

        textView.setText("正在加载更多");
        imageView.setImageResource(R.mipmap.refreshing);
        imageView.startAnimation(createRotateAnimation());
    }

    private static RotateAnimation createRotateAnimation() {
        // The icon spins on its own centre, one turn per 1000 ms,
        // repeating forever.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        return rotateAnimation;
    }

    public final void restartAnimation() {
        // Clearing first drops the running animation before the new one starts.
        this.imageView.clearAnimation();
        this.imageView.startAnimation(createRotateAnimation());
    }
}
