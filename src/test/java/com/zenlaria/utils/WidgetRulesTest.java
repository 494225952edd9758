/*
 * Robolectric tests that build the app's custom widgets, list adapters and loading dialog
 * directly. They drive them by clicks, touch and key events, and simulated looper time. They check
 * limits, how recycled rows are rebound, what is drawn, and which screen a back press closes.
 */
package com.zenlaria.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlaria.adapter.ApplyPeopleListAdapter;
import com.zenlaria.adapter.ApplyToMasterStatusAdapter;
import com.zenlaria.adapter.PhotoSelectorAdapter;
import com.zenlaria.bean.ApplyPeopleListBean;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.photo.model.ImageItem;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.pulltorefresh.MySwipeRefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

	@Test
	public void numberControlStaysWithinItsLimitsAndReportsEachChange() {
		NumberControl control = new NumberControl(RuntimeEnvironment.getApplication(), null);
		final int[] changes = new int[1];
		control.setMaxNum(2);
		control.setOnNumChangeListener(new NumberControl.OnNumberChangeListener() {
			@Override
			public void onPeopleNumChanged() {
				changes[0]++;
			}
		});
		// Child 0 is taken as minus and child 2 as plus. The count starts at 1, so minus at 1
		// toasts the lower bound. Two plus clicks reach 2, and the second one toasts the upper
		// bound. Only real changes reach the listener, so changes is 1, then 2 after minus.
		View minus = control.getChildAt(0), plus = control.getChildAt(2);

		minus.performClick();
		assertEquals("当前数目不能小于1", ShadowToast.getTextOfLatestToast());
		plus.performClick();
		plus.performClick();
		assertEquals("当前数目不能大于2", ShadowToast.getTextOfLatestToast());
		assertEquals(2, control.getNumber());
		assertEquals("2", control.getNum());
		assertEquals(1, changes[0]);
		minus.performClick();
		assertEquals(1, control.getNumber());
		assertEquals(2, changes[0]);
	}

	@Test
	public void codeButtonRefusesASecondSendUntilTheCountdownEnds() {
		final VerificationCodeButton button = new VerificationCodeButton(RuntimeEnvironment.getApplication(), null);
		final int[] sends = new int[1];
		// The listener itself starts the countdown, as a caller would after asking for a code.
		button.setOnSendCodeListener(new VerificationCodeButton.OnSendCodeListener() {
			@Override
			public void onSendCode() {
				sends[0]++;
				button.startCountdown();
			}
		});

		button.performClick();
		// The second click comes while the countdown runs, so only one send is recorded.
		button.performClick();
		assertEquals(1, sends[0]);
		assertFalse(button.isEnabled());
		// After 30 seconds the countdown still runs and a click sends nothing. After 61 seconds in
		// all it has ended, the button is enabled with its resend text, and a click sends a second
		// time.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(button.getText().toString().endsWith("秒后重新获取"));
		button.performClick();
		assertEquals(1, sends[0]);

		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(button.isEnabled());
		assertEquals("重新获取", button.getText().toString());
		button.performClick();
		assertEquals(2, sends[0]);
	}

	@Test
	public void listRowsAreBoundThroughTheirRecycledHolder() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ListView parent = new ListView(activity);
		ApplyToMasterStatusAdapter adapter = new ApplyToMasterStatusAdapter(activity, "1",
				Arrays.asList("提交申请", "审核中", "审核未通过", "审核通过", "成为主人"));

		// Position 2's row is built fresh from a null convertView and shows its label with the
		// button visible.
		View row = adapter.getView(2, null, parent);
		assertEquals("审核未通过", ((TextView) row.findViewById(R.id.applyToMasterStatus_item_tv_content)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.applyToMasterStatus_item_btn).getVisibility());

		// The recycled row is rebound for its new position, highlight cleared.
		assertSame(row, adapter.getView(0, row, parent));
		assertEquals("提交申请", ((TextView) row.findViewById(R.id.applyToMasterStatus_item_tv_content)).getText().toString());
		// The button that was visible for position 2 must be GONE for position 0, so binding has
		// to set visibility in both directions.
		assertEquals(View.GONE, row.findViewById(R.id.applyToMasterStatus_item_btn).getVisibility());
	}

	@Test
	public void aRecycledPhotoCellKeepsTheLastPhotosPickAndTheHeldListCanBeGivenBack() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ImageItem first = new ImageItem(), second = new ImageItem();
		first.setChecked(true);
		// Position 0 holds an unchecked item and position 1 holds first, which is checked. The
		// cell built for first is later reused for second.
		List<ImageItem> photos = new ArrayList<ImageItem>(Arrays.asList(new ImageItem(), first));
		PhotoSelectorAdapter adapter = new PhotoSelectorAdapter(activity, photos, true);
		GridView parent = new GridView(activity);
		View cell = adapter.getView(1, null, parent);
		photos.add(second);
		// setItems gets back the same list after second was appended, and the count follows it to
		// 3.
		adapter.setItems(photos);
		assertEquals(3, adapter.getCount());
		adapter.getView(2, cell, parent);
		// Reusing first's cell for second leaves first checked and second unchecked: the pick
		// stays with the items, not with the recycled cell.
		assertTrue(first.isChecked());
		assertFalse(second.isChecked());
	}

	@Test
	public void applicantAvatarsShowAndOpenTheirHome() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ApplyPeopleListBean applicant = new ApplyPeopleListBean();
		applicant.setUserId("102");
		ApplyPeopleListAdapter adapter = new ApplyPeopleListAdapter(activity, Arrays.asList(applicant));
		assertEquals(1, adapter.getItemCount());
		RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
		adapter.onBindViewHolder(holder, 0);
		// Clicking the avatar starts an activity that carries the applicant's userId "102" as
		// friendId.
		holder.itemView.findViewById(R.id.applyPeopleList_item_icon).performClick();
		assertEquals("102", shadowOf(activity).getNextStartedActivity().getStringExtra("friendId"));
	}

	@Test
	public void pullToRefreshIsOffWhileTheListLoadsMore() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		MySwipeRefreshLayout layout = new MySwipeRefreshLayout(activity);
		layout.addView(new LoadMoreListView(activity) {
			@Override
			public boolean isNowLoadMore() {
				return true;
			}
		});
		// The child reports that it is loading more, so one intercepted move must turn pull to
		// refresh off.
		layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
		assertFalse(layout.isEnabled());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void roundedRectFillsInsideItsOutline() {
		RoundedRectDrawable drawable = new RoundedRectDrawable(Color.RED, Color.BLUE, 2, true);
		drawable.setBounds(0, 0, 10, 10);
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		drawable.draw(new Canvas(bitmap));
		// The centre pixel must take the first colour and the left-edge pixel at mid-height the
		// second: the fill inside and the outline on the edge.
		assertEquals(Color.RED, bitmap.getPixel(5, 5));
		assertEquals(Color.BLUE, bitmap.getPixel(0, 5));
	}

	@Test
	public void countdownMinutesIgnoreAHalfHourZone() {
		TimeZone zone = TimeZone.getDefault();
		// Kolkata is at +5:30. 125000 ms is 2 min 5 s, so the digits must read 0205. Reading the
		// same milliseconds as a local clock time would give 05:32:05 and minutes of 32.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			MyCountdownView view = new MyCountdownView(RuntimeEnvironment.getApplication(), null);
			new CountdownViewTimer(view, 125000).onTick(125000);
			assertEquals("0205", "" + view.minuteTensView.getText() + view.minuteUnitsView.getText()
					+ view.secondTensView.getText() + view.secondUnitsView.getText());
		} finally {
			// Restoring the default zone keeps the change from reaching other tests.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void backOnALoadingDialogFinishesItsOwnScreen() {
		Activity first = Robolectric.setupActivity(Activity.class), second = Robolectric.setupActivity(Activity.class);
		LoadingDialog dialog = new LoadingDialog(first);
		// A second dialog is built for another activity after the first. Back on the first dialog
		// must still finish only the activity it was built for.
		new LoadingDialog(second);
		dialog.show();
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(first.isFinishing());
		assertFalse(second.isFinishing());
	}
}
