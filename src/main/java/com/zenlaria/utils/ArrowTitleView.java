/*
 * A white title row whose onDraw paints a filled triangle in the left padding, sized from the same
 * unit that sets the padding.
 */
package com.zenlaria.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.widget.TextView;

import com.zenlaria.jincan.R;

/**
 * Section title on the dinner page: the title after a small arrow pointing at it.
 */
public class ArrowTitleView extends TextView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path arrow = new Path();

	public ArrowTitleView(Context context, String title) {
		super(context);
		// 8 dp. The left padding of three units leaves room for the arrow, which onDraw draws
		// between one and two units from the left.
		int unit = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(3 * unit, unit, unit, unit);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.WHITE);
		setTextColor(getResources().getColor(R.color.colorGraySuitable));
		setText(title);
		paint.setColor(getResources().getColor(R.color.colorYellowBtn));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The top padding is the unit set in the constructor, so the arrow follows it; e.g. a unit
		// of 16 px on a 60 px row gives the points (16, 22), (32, 30) and (16, 38).
		float unit = getPaddingTop(), y = getHeight() / 2f;
		// The path is reused on every draw, so it is cleared first.
		arrow.reset();
		arrow.moveTo(unit, y - unit / 2);
		arrow.lineTo(2 * unit, y);
		arrow.lineTo(unit, y + unit / 2);
		arrow.close();
		canvas.drawPath(arrow, paint);
	}
}
