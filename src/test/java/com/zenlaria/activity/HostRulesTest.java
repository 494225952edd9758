/*
 * Checks that the host forms refuse bad input and keep unsaved drafts. A bad value must produce a
 * toast and leave the form's fields, the activity and the backend's dinner record unchanged. A
 * draft must come back after its activity is destroyed without submitting. The cases cover publish
 * and relist time limits, the menu-row minimum, relist headcount checks and withdrawal amounts.
 */
package com.zenlaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.zenlaria.jincan.R;
import com.zenlaria.utils.DateUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.Backend;

public class HostRulesTest extends HostTest {

	/**
	 * Returns dinner 203's relist form only after its header row has loaded, so later picks are
	 * not overwritten by the loaded values.
	 */
	private PublishAnewDinner relist203() throws Exception {
		PublishAnewDinner anew = Robolectric.buildActivity(PublishAnewDinner.class, new Intent().putExtra("dinnerId", "203"))
				.setup().get();
		ListView menu = (ListView) anew.findViewById(R.id.publishNewDinner_listView);
		waitFor(() -> shownTexts(menu).contains("饭局名称：中秋团圆饭"));
		return anew;
	}

	@Test
	public void startNeedsAnHourAndSignUpDeadlineHalfAnHourOnBothForms() throws Exception {
		loginAs("101");
		// in45 is 45 minutes ahead, rounded down to a whole minute in milliseconds. That is too
		// early for a start, which needs an hour, but valid as a deadline. in20 is too early even
		// for a deadline.
		long in45 = (System.currentTimeMillis() + 45 * 60000) / 60000 * 60000;
		long in20 = System.currentTimeMillis() + 20 * 60000;
		PublishNewDinner pub = Robolectric.buildActivity(PublishNewDinner.class).setup().get();
		// Step 2 is shown directly, without filling step 1.
		pub.showStep(2);
		pickTime(pub.findViewById(R.id.publish_step2_starttime_choose), in45);
		assertEquals("饭局开始时间必须在一小时之后~", toast());
		pickTime(pub.findViewById(R.id.publish_step2_endtime_choose), in20);
		assertEquals("饭局截止报名时间必须在三十分钟~", toast());
		pickTime(pub.findViewById(R.id.publish_step2_endtime_choose), in45);
		// Element 3 of formatTimeParts is what the end-time field displays.
		assertEquals(DateUtils.formatTimeParts(in45)[3], text(pub, R.id.publish_step2_endtime_time));
		pub.findViewById(R.id.toolbar_common_right_tv).performClick();
		// Submission is refused because the rejected start pick was never stored.
		assertEquals("饭局开始时间还没设哦~", toast());

		PublishAnewDinner anew = relist203();
		String oldStart = anew.startTime;
		pickTime(anew.findViewById(R.id.publishAnewDinner_header_tv_startTime), in45);
		assertEquals("饭局开始时间必须在一小时之后~", toast());
		// A refused pick must leave the previously loaded start time in place.
		assertEquals(oldStart, anew.startTime);
		pickTime(anew.findViewById(R.id.publishAnewDinner_header_tv_endTime), in20);
		assertEquals("饭局截止报名时间必须在三十分钟~", toast());
		pickTime(anew.findViewById(R.id.publishAnewDinner_header_tv_endTime), in45);
		// The accepted deadline is kept as whole seconds in a string.
		assertEquals("" + in45 / 1000, anew.endTime);
	}

	@Test
	public void menuKeepsThreeRowsAndNeedsOneDish() throws Exception {
		loginAs("101");
		PublishNewDinner pub = Robolectric.buildActivity(PublishNewDinner.class).setup().get();
		View submit = pub.findViewById(R.id.toolbar_common_right_tv);
		fillStep1(pub);
		submit.performClick();
		long start = (now() + 86400) / 60 * 60;
		pickTime(pub.findViewById(R.id.publish_step2_starttime_choose), start * 1000);
		pickTime(pub.findViewById(R.id.publish_step2_endtime_choose), (start - 3600) * 1000);
		ViewGroup menu = (ViewGroup) pub.findViewById(R.id.publish_step2_menu_layout);
		// The menu always starts with three empty rows.
		assertEquals(3, menu.getChildCount());
		menuRow(pub, 0).setText("凉面");
		menu.getChildAt(0).findViewById(R.id.addmenu_delete).performClick();
		// Deleting while only three rows remain is refused with a toast.
		assertEquals("不能再删了", toast());
		assertEquals(3, menu.getChildCount());
		pub.findViewById(R.id.publish_step2_menu_add).performClick();
		// A new row is numbered after the existing ones.
		assertEquals(Arrays.asList("4、"), shownTexts(menu.getChildAt(3)));
		menu.getChildAt(0).findViewById(R.id.addmenu_delete).performClick();
		assertEquals(3, menu.getChildCount());
		// After deleting the row that held "凉面", the rows are renumbered from "1、" and no dish
		// text is left.
		assertEquals(Arrays.asList("1、"), shownTexts(menu.getChildAt(0)));
		submit.performClick();
		// With every row empty, submission is refused.
		assertEquals("至少要有一道菜~", toast());
		menuRow(pub, 2).setText("酸辣粉");
		submit.performClick();
		waitFor(() -> "饭局发布成功，请耐心等待审核。。。".equals(toast()));
		String id = new JSONArray(call("101", "myPublishDinner.asp", "type", "0").getString("data")).getJSONObject(0)
				.getString("dinnerId");
		// Only the filled third row is stored, which shows that empty rows are dropped.
		assertEquals(Arrays.asList("酸辣粉"), ((Backend.Dinner) state("dinners", id)).menu);
	}

	@Test
	public void relistNeedsDeadlineThreeHoursBeforeStartAndMinNotAboveMax() throws Exception {
		loginAs("101");
		PublishAnewDinner anew = relist203();
		long start = (now() + 3 * 86400) / 60 * 60;
		pickTime(anew.findViewById(R.id.publishAnewDinner_header_tv_startTime), start * 1000);
		// The deadline falls 60 seconds short of three hours before the start, one minute later
		// than allowed.
		pickTime(anew.findViewById(R.id.publishAnewDinner_header_tv_endTime), (start - 3 * 3600 + 60) * 1000);
		View submit = anew.findViewById(R.id.toolbar_common_right_tv);
		submit.performClick();
		assertEquals("截止报名时间不能晚于饭局开始时间前三小时~", toast());
		// A minimum of 9 is above dinner 203's maximum.
		type(anew.getWindow().getDecorView(), R.id.publishAnewDinner_header_et_people_min, "9");
		submit.performClick();
		assertEquals("饭局最少人数不能大于饭局最多人数~", toast());
		assertFalse(anew.isFinishing());
		// The publish count staying at 1 shows that neither refused submit reached the backend.
		assertEquals(1, ((Backend.Dinner) state("dinners", "203")).times);
	}

	@Test
	public void withdrawTakesWholeAmountsFromOneWithinTheBalance() throws Exception {
		loginAs("101");
		call("101", "bindingWeChat.asp", "unionid", "union-101", "openId", "openid-101");
		WithdrawDeposit income = Robolectric.buildActivity(WithdrawDeposit.class, new Intent().putExtra("type", "0"))
				.setup().get();
		EditText price = (EditText) income.findViewById(R.id.withdrawDeposit_et_price);
		View ok = income.findViewById(R.id.withdrawDeposit_btn_ok);
		waitFor(() -> "可提现金额为196元".equals(String.valueOf(price.getHint())));
		// An empty amount and zero are both refused on the screen with the same toast.
		for (String amount : new String[] { "", "0" }) {
			price.setText(amount);
			ok.performClick();
			assertEquals("提现金额不能为空或者小于1元", toast());
		}
		// 197 is one above the balance of 196, and the server refuses it.
		price.setText("197");
		ok.performClick();
		waitFor(() -> "余额不足".equals(toast()));
		assertFalse(income.isFinishing());
		price.setText("10000000000"); // past int: refused by the server, not a crash
		ok.performClick();
		waitFor(() -> !income.loading.isShowing());
		assertFalse(income.isFinishing());

		// The fund form shows the fund's own balance of 10, and withdrawing the whole amount is
		// accepted.
		WithdrawDeposit fund = Robolectric.buildActivity(WithdrawDeposit.class, new Intent().putExtra("type", "1"))
				.setup().get();
		EditText fundPrice = (EditText) fund.findViewById(R.id.withdrawDeposit_et_price);
		waitFor(() -> "当前洗碗基金为10元".equals(String.valueOf(fundPrice.getHint())));
		fundPrice.setText("10");
		fund.findViewById(R.id.withdrawDeposit_btn_ok).performClick();
		waitFor(() -> "提现申请已提交！".equals(toast()));
		assertTrue(fund.isFinishing());
	}

	@Test
	public void draftsOutliveLeavingTheScreen() throws Exception {
		loginAs("102");
		ActivityController<ApplyToMaster> apply = Robolectric.buildActivity(ApplyToMaster.class).setup();
		View root = apply.get().getWindow().getDecorView();
		type(root, R.id.applytomaster_name, "李小厨");
		type(root, R.id.applytomaster_weixin, "lixiaochu");
		// Step 2's views are already in the window, so the test can fill them without moving past
		// step 1.
		root.findViewById(R.id.step2_other).performClick();
		type(root, R.id.step2_other_et, "朋友家");
		type(root, R.id.step2_street, "玉林小区");
		// The activity is destroyed without submitting, and a new one must restore each field and
		// the chosen place option.
		apply.pause().stop().destroy();
		ApplyToMaster again = Robolectric.buildActivity(ApplyToMaster.class).setup().get();
		assertEquals("李小厨", text(again, R.id.applytomaster_name));
		assertEquals("lixiaochu", text(again, R.id.applytomaster_weixin));
		assertTrue(((CheckedTextView) again.findViewById(R.id.step2_other)).isChecked());
		assertEquals("朋友家", text(again, R.id.step2_other_et));
		assertEquals("玉林小区", text(again, R.id.step2_street));

		ActivityController<PublishNewDinner> publish = Robolectric.buildActivity(PublishNewDinner.class).setup();
		fillStep1(publish.get());
		// Only step 1 is filled before destroying; unlike h4, nothing was submitted, so the draft
		// must remain.
		publish.pause().stop().destroy();
		PublishNewDinner back = Robolectric.buildActivity(PublishNewDinner.class).setup().get();
		assertEquals("春日便当", text(back, R.id.publish_stp1_title));
		assertEquals("66", text(back, R.id.publish_stp1_price));
	}
}
