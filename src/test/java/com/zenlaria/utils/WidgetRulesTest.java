package com.zenlaria.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlaria.adapter.ApplyToMasterStatusAdapter;
import com.zenlaria.jincan.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		button.setOnSendCodeListener(new VerificationCodeButton.OnSendCodeListener() {
			@Override
			public void onSendCode() {
				sends[0]++;
				button.startCountdown();
			}
		});

		button.performClick();
		button.performClick();
		assertEquals(1, sends[0]);
		assertFalse(button.isEnabled());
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

		View row = adapter.getView(2, null, parent);
		assertEquals("审核未通过", ((TextView) row.findViewById(R.id.applyToMasterStatus_item_tv_content)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.applyToMasterStatus_item_btn).getVisibility());

		// The recycled row is rebound for its new position, highlight cleared.
		assertSame(row, adapter.getView(0, row, parent));
		assertEquals("提交申请", ((TextView) row.findViewById(R.id.applyToMasterStatus_item_tv_content)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.applyToMasterStatus_item_btn).getVisibility());
	}
}
