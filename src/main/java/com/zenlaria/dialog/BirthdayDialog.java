/*
 * A full-width dialog at the bottom of the screen with year, month and day wheels for choosing a
 * birth date. The year wheel covers the hundred years up to the current one. Any change on the
 * month or year wheel goes through BirthdayWheelListener to updateDays, which rebuilds the day
 * wheel for that month's length. Confirming turns the three wheel indexes into a date and passes
 * its epoch milliseconds, as a string, to the ValueCallback.
 */
package com.zenlaria.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.zenlaria.adapter.TypefaceNumericWheelAdapter;
import com.zenlaria.adapter.TypefaceStringWheelAdapter;
import com.zenlaria.callback.ValueCallback;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.ScreenUtils;
import com.zenlaria.wheel.WheelView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择生日
 */
public final class BirthdayDialog extends AlertDialog implements android.view.View.OnClickListener {

	private Window window = null;
	Context context;
	/**
	 * Set in onCreate. onClick adds the year wheel's index to this calendar's year minus 100.
	 */
	private Calendar calendar;
	/**
	 * Package-private so that BirthdayWheelListener can pass these wheels to updateDays.
	 */
	WheelView yearWheel, monthWheel, dayWheel;
	private ValueCallback callback;

	public BirthdayDialog(Context context,ValueCallback callback) {
		super(context);
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_birthday);
		dayWheel = (WheelView) findViewById(R.id.dialog_birthday_wheel_day);
		yearWheel = (WheelView) findViewById(R.id.dialog_birthday_wheel_year);
		monthWheel = (WheelView) findViewById(R.id.dialog_birthday_wheel_month);
		window = this.getWindow(); // 得到对话框的窗口．
		window.setWindowAnimations(R.style.popupAnimation);
		window.setGravity(Gravity.BOTTOM);
		int width = ScreenUtils.getScreenWidth((Activity) context);
		window.setLayout(width, LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(null);
		
		yearWheel.reset();
		yearWheel.setScaleEnum(WheelView.ScaleEnum.Right);
		dayWheel.reset();
		dayWheel.setScaleEnum(WheelView.ScaleEnum.Left);
		monthWheel.reset();

		// 设置滚动监听器
		BirthdayWheelListener wheelListener = new BirthdayWheelListener(this);
		
		// 设置月份
		calendar =Calendar.getInstance();
		int startMonth = calendar.get(Calendar.MONTH);
		String[] monthStrings = new String[] { "01月", "02月", "03月", "04月", "05月", "06月", "07月", "08月", "09月", "10月", "11月", "12月" };
		monthWheel.setAdapter(new TypefaceStringWheelAdapter(context, monthStrings, startMonth));
		// 设置月份滚动位置
		monthWheel.setCurrentItem(startMonth);
		// 添加监听器
		monthWheel.addChangingListener(wheelListener);

		// 设置年份
		int year = calendar.get(Calendar.YEAR);
		// Index i maps to startYear + i, so index 70 is thirty years before the current year.
		int startYear = year-100;
		yearWheel.setAdapter(new TypefaceNumericWheelAdapter(context, startYear, year, 0));
		// 设置年滚动位置
		yearWheel.setCurrentItem(70);
		yearWheel.addChangingListener(wheelListener);

		// 设置日期
		updateDays(context, yearWheel, monthWheel, dayWheel);
		// The days are built first so that today's index exists. The index is the date minus one,
		// so the 15th is index 14.
		dayWheel.setCurrentItem(calendar.get(Calendar.DATE)-1);

		findViewById(R.id.dialog_birthday_btn_ok).setOnClickListener(this);
		findViewById(R.id.dialog_birthday_btn_cancel).setOnClickListener(this);
	}

	/**
	 * Updates day wheel. Sets max days according to selected month and year
	 */
	static void updateDays(Context context, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Day 1 first, so that a shorter month (today the 31st, February chosen) does not roll over.
		calendar.set(Calendar.DATE, 1);
		// Uses the same base as the year wheel, so index i gives the current year - 100 + i.
		calendar.set(Calendar.YEAR, year - 100 + yearWheel.getCurrentItem());
		calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayWheel.setAdapter(new TypefaceNumericWheelAdapter(context, 1, maxDays, calendar.get(Calendar.DATE) - 1));
		// Clamps the day index to the new month's length. Index 30 (the 31st) becomes index 29
		// when a 30-day month is chosen.
		int curDay = Math.min(maxDays, dayWheel.getCurrentItem() + 1);
		dayWheel.setCurrentItem(curDay - 1, true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_birthday_btn_ok:// 确定
			StringBuffer s = new StringBuffer();
			// Builds an unpadded year-month-day string such as Y-3-7; SimpleDateFormat accepts the
			// single-digit fields when parsing.
			s.append(calendar.get(Calendar.YEAR)-100 + yearWheel.getCurrentItem()).append("-").append(monthWheel.getCurrentItem() + 1).append("-").append(dayWheel.getCurrentItem() + 1);
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = null;
			try {
				date = format.parse(s.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar cal = Calendar.getInstance();  
	        cal.setTime(date);
	        callback.accept(String.valueOf(cal.getTimeInMillis()));
		// The OK case has no break, so after the callback it falls through to this case and also
		// dismisses the dialog.
		case R.id.dialog_birthday_btn_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
