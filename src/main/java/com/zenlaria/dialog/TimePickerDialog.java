/*
 * A two-step picker at the bottom of the screen for a date and time in the current or next year.
 * Page one of a ViewPagerCompat holds the year, month and day wheels, and page two holds the hour
 * and minute wheels. DefiniteTimePageListener relabels the buttons for each page, and
 * DefiniteTimeWheelListener calls updateDays when the year or month moves. OK on page one moves
 * ahead and cancel on page two goes back. OK on page two combines all five wheel indexes into a
 * date and passes its epoch milliseconds, as a string, to the ValueCallback.
 */
package com.zenlaria.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import com.zenlaria.adapter.TypefaceNumericWheelAdapter;
import com.zenlaria.adapter.TypefaceStringWheelAdapter;
import com.zenlaria.adapter.ViewListPagerAdapter;
import com.zenlaria.callback.ValueCallback;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.ScreenUtils;
import com.zenlaria.utils.ViewPagerCompat;
import com.zenlaria.wheel.WheelView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 确定时间dialog
 */
public final class TimePickerDialog extends AlertDialog implements android.view.View.OnClickListener {

	private Window window = null;
	/**
	 * Set in onCreate. onClick adds the year wheel's index to this calendar's year.
	 */
	private Calendar calendar;
	/**
	 * Package-private, like okButton, cancelButton and context, because the two listener classes
	 * read them directly.
	 */
	WheelView yearWheel, monthWheel, dayWheel;
	private WheelView hourWheel, minuteWheel;
	private View pageOne, pageTwo;
	/**
	 * The order fixes the page indexes, pageOne at 0 and pageTwo at 1, which onClick and
	 * DefiniteTimePageListener rely on.
	 */
	private List<View> pages = new ArrayList<View>();
	private ViewPagerCompat viewPager;
	Button okButton, cancelButton;
	Context context;
	private ValueCallback callback;

	public TimePickerDialog(Context context, ValueCallback callback) {
		super(context);
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_definitetime);
		// 对话框窗口设置
		window = this.getWindow(); // 得到对话框的窗口．
		window.setWindowAnimations(R.style.popupAnimation);// 设置窗口弹出动画
		window.setGravity(Gravity.BOTTOM);// 底部弹出
		int width = ScreenUtils.getScreenWidth((Activity) context);
		window.setLayout(width, LayoutParams.WRAP_CONTENT);// 设置窗口填充满屏幕尺寸
		window.setBackgroundDrawable(null);

		viewPager = (ViewPagerCompat) findViewById(R.id.dialog_definiteTime_viewPager);
		okButton = (Button) findViewById(R.id.dialog_definiteTime_btn_ok);
		cancelButton = (Button) findViewById(R.id.dialog_definiteTime_btn_cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		viewPager.addOnPageChangeListener(new DefiniteTimePageListener(this));

		pageOne = LayoutInflater.from(context).inflate(R.layout.layout_definitetime_one, null);
		pageTwo = LayoutInflater.from(context).inflate(R.layout.layout_definitetime_two, null);
		pages.add(pageOne);
		pages.add(pageTwo);
		viewPager.setAdapter(new ViewListPagerAdapter(pages));
		// These wheels live in the inflated pages rather than the dialog's content view, so they
		// are looked up on pageOne and pageTwo.
		dayWheel = (WheelView) pageOne.findViewById(R.id.dialog_definiteTime_wheel_day);
		yearWheel = (WheelView) pageOne.findViewById(R.id.dialog_definiteTime_wheel_year);
		monthWheel = (WheelView) pageOne.findViewById(R.id.dialog_definiteTime_wheel_month);
		yearWheel.reset();
		yearWheel.setScaleEnum(WheelView.ScaleEnum.Right);
		dayWheel.reset();
		dayWheel.setScaleEnum(WheelView.ScaleEnum.Left);
		monthWheel.reset();

		// 设置滚动监听器
		DefiniteTimeWheelListener wheelListener = new DefiniteTimeWheelListener(this);

		// 设置月份
		calendar = Calendar.getInstance();
		int startMonth = calendar.get(Calendar.MONTH);
		String[] monthStrings = new String[] { "01月", "02月", "03月", "04月", "05月", "06月", "07月", "08月", "09月", "10月", "11月", "12月" };
		monthWheel.setAdapter(new TypefaceStringWheelAdapter(context, monthStrings, startMonth));
		// 设置月份滚动位置
		monthWheel.setCurrentItem(startMonth);
		// 添加监听器
		monthWheel.addChangingListener(wheelListener);

		// 设置年份
		int year = calendar.get(Calendar.YEAR);
		int startYear = year;
		// Two years: index 0 is the current year and index 1 the next. updateDays and onClick both
		// add the index to the current year.
		yearWheel.setAdapter(new TypefaceNumericWheelAdapter(context, startYear, startYear + 1, 0));
		// 设置年滚动位置
		yearWheel.setCurrentItem(0);
		yearWheel.addChangingListener(wheelListener);

		// 设置日期
		updateDays(context, yearWheel, monthWheel, dayWheel);
		// Preselects today. The day index is the date minus one.
		dayWheel.setCurrentItem(calendar.get(Calendar.DATE) - 1);

		hourWheel = (WheelView) pageTwo.findViewById(R.id.dialog_definiteTime_wheel_hour);
		minuteWheel = (WheelView) pageTwo.findViewById(R.id.dialog_definiteTime_wheel_minute);
		hourWheel.reset();
		hourWheel.setScaleEnum(WheelView.ScaleEnum.Right);
		minuteWheel.reset();
		minuteWheel.setScaleEnum(WheelView.ScaleEnum.Left);

		// 设置小时
		String[] hourStrings = new String[] { "0点", "1点", "2点", "3点", "4点", "5点", "6点", "7点", "8点", "9点", "10点", "11点", "12点", "13点", "14点", "15点", "16点", "17点", "18点", "19点", "20点", "21点", "22点", "23点" };
		// The hour index equals the hour, 0 to 23, and the minute index equals the minute, 0 to
		// 59. onClick uses both directly.
		hourWheel.setAdapter(new TypefaceStringWheelAdapter(context, hourStrings, 1));
		// 设置分钟
		String[] minuteStrings = new String[] { "0分", "1分", "2分", "3分", "4分", "5分", "6分", "7分", "8分", "9分", "10分", "11分", "12分", "13分", "14分", "15分", "16分", "17分", "18分", "19分", "20分", "21分", "22分", "23分", "24分", "25分", "26分", "27分", "28分", "29分", "30分", "31分", "32分", "33分", "34分", "35分", "36分", "37分", "38分", "39分", "40分", "41分", "42分", "43分", "44分", "45分", "46分", "47分", "48分", "49分", "50分", "51分", "52分", "53分", "54分", "55分", "56分", "57分", "58分", "59分" };
		minuteWheel.setAdapter(new TypefaceStringWheelAdapter(context, minuteStrings, 1));
	}

	/**
	 * Updates day wheel. Sets max days according to selected month and year
	 */
	static void updateDays(Context context, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Day 1 first, so that a shorter month (today the 31st, February chosen) does not roll over.
		calendar.set(Calendar.DATE, 1);
		// Uses the same base as the year wheel's adapter: the current year plus the wheel index.
		calendar.set(Calendar.YEAR, year + yearWheel.getCurrentItem());
		calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayWheel.setAdapter(new TypefaceNumericWheelAdapter(context, 1, maxDays, calendar.get(Calendar.DATE) - 1));
		// Clamps the day index to the chosen month's length. Index 30 (the 31st) becomes 27 for a
		// 28-day February.
		int curDay = Math.min(maxDays, dayWheel.getCurrentItem() + 1);
		dayWheel.setCurrentItem(curDay - 1, true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_definiteTime_btn_ok:
			// On page one, OK only moves to page two. The result is built and returned only from
			// page two.
			if (viewPager.getCurrentItem() == 0) {
				viewPager.setCurrentItem(1);
			} else {
				StringBuffer s = new StringBuffer();
				// Year index 1, month index 11, day index 30, hour 9 and minute 5 give "Y+1-12-31
				// 9:5", where Y is the current year. The parser accepts the unpadded fields.
				s.append(calendar.get(Calendar.YEAR) + yearWheel.getCurrentItem()).append("-").append(monthWheel.getCurrentItem() + 1).append("-").append(dayWheel.getCurrentItem() + 1);
				s.append(" ").append(hourWheel.getCurrentItem()).append(":").append(minuteWheel.getCurrentItem());
				DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date = null;
				try {
					date = format.parse(s.toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				callback.accept(String.valueOf(cal.getTimeInMillis()));
				dismiss();
			}
			break;
		case R.id.dialog_definiteTime_btn_cancel:
			// Cancel closes the dialog from page one but steps back from page two, matching the
			// labels set by DefiniteTimePageListener.
			if (viewPager.getCurrentItem() == 0) {
				dismiss();
			} else {
				viewPager.setCurrentItem(0);
			}
			break;
		default:
			break;
		}
	}
}
