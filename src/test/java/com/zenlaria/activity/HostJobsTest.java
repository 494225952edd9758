/*
 * Drives the host-side screens end to end under Robolectric. Each test logs in as user 101 or 102,
 * builds an activity, types and clicks through its views, and then checks three things: the toast,
 * the next activity started and the records the shared Backend holds afterwards. Tests also set
 * backend state directly (approve, reject, WeChat profiles) to reach the cases a screen branches
 * on, and they depend on the backend already holding the figures asserted for users 101 and 102
 * and dinners 201 to 203. Screens fill their views only after a network reply, so every such read
 * goes through waitFor.
 */
package com.zenlaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.mm.sdk.openapi.WXApp;
import com.zenlaria.fragment.ApplyToMasterStep1Fragment;
import com.zenlaria.jincan.R;
import com.zenlaria.jincan.wxapi.WXEntryActivity;
import com.zenlaria.pulltorefresh.LoadMoreListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import server.Backend;

public class HostJobsTest extends HostTest {

	@Test
	public void h1_applyInThreeStepsWithBackStepping() throws Exception {
		loginAs("102");
		// The stubbed geocode is what lets the stored latitude be asserted as "30.64" once the
		// application is saved.
		System.setProperty("stub.geocode", "30.64,104.04");
		ApplyToMaster apply = Robolectric.buildActivity(ApplyToMaster.class).setup().get();
		View next = apply.findViewById(R.id.toolbar_common_right_tv);
		type(apply.getWindow().getDecorView(), R.id.applytomaster_name, "李小厨");
		type(apply.getWindow().getDecorView(), R.id.applytomaster_phone, "13800000002");
		type(apply.getWindow().getDecorView(), R.id.applytomaster_weixin, "lixiaochu");
		type(apply.getWindow().getDecorView(), R.id.applytomaster_jobe, "设计师");
		pickFirst(apply.findViewById(R.id.applytomaster_industry), R.id.dialog_wheel_btn_ok);
		pickFirst(apply.findViewById(R.id.applytomaster_birthday), R.id.dialog_birthday_btn_ok);
		// Step 1's fragment must put the typed WeChat id under the key "weChat" in the parameters
		// it later submits.
		assertEquals("lixiaochu", ((ApplyToMasterStep1Fragment) apply.getSupportFragmentManager().getFragments().get(0))
				.buildParams().get("weChat"));
		// The first click moves to step 2, which the checked step-2 dot confirms.
		next.performClick();
		assertTrue(((CheckedTextView) apply.findViewById(R.id.join_step2_dot)).isChecked());
		// The activity has to survive this finish() past step 1. Step 1's fields are not typed
		// again, so what was entered there must still be held when the form is finally submitted.
		apply.finish(); // back steps back
		assertTrue(((CheckedTextView) apply.findViewById(R.id.join_step1_dot)).isChecked());
		next.performClick();

		pickFirst(apply.findViewById(R.id.step2_select_street), R.id.dialog_wheel_btn_ok);
		type(apply.getWindow().getDecorView(), R.id.step2_street, "玉林小区");
		type(apply.getWindow().getDecorView(), R.id.step2_house_number, "3栋2号");
		// Choosing the studio option is what puts "工作室" at the end of the stored hoststate.
		apply.findViewById(R.id.step2_studio).performClick();
		next.performClick();
		assertTrue(((CheckedTextView) apply.findViewById(R.id.join_step3_dot)).isChecked());

		// In the first dish row, child 1 is the dish-name field and child 2 opens the photo
		// picker.
		ViewGroup dish = (ViewGroup) ((ViewGroup) apply.findViewById(R.id.step_myfood_layout)).getChildAt(0);
		((EditText) dish.getChildAt(1)).setText("鱼香肉丝");
		dish.getChildAt(2).performClick();
		ShadowActivity shadow = shadowOf(apply);
		// The picker is started for a result, so the test takes its intent and answers it below
		// instead of running the picker.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(PhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
		File photo = new File(apply.getCacheDir(), "dish.jpg");
		// A real three-byte file is written so that the submission has an existing file to upload
		// from the returned path.
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		// Result code 6 and the "list" extra of paths are the shape the screen reads from the
		// picker's reply.
		shadow.receiveResult(pick, 6, new Intent().putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(photo.getPath()))));
		next.performClick();
		// Submission is asynchronous, so the test waits for the success toast before checking that
		// the activity finishes.
		waitFor(() -> "申请成功，请耐心等待~".equals(toast()));
		assertTrue(apply.isFinishing());

		Backend.User me = state("users", "102");
		assertEquals("2", me.status);
		// The address joins the first item of the street wheel with the typed street and house
		// number.
		assertEquals("四川成都锦江区 玉林小区3栋2号", me.address);
		// hoststate joins three values with spaces: the first industry on the wheel, the typed job
		// and the place kind chosen on step 2.
		assertEquals("互联网 设计师 工作室", me.hoststate);
		assertEquals("30.64", me.lat);
		// The dish photo is stored as a URL under the backend's files path, which shows that the
		// upload reached the backend.
		assertTrue(me.menuPic.startsWith(backend.baseUrl() + "files/"));
	}

	@Test
	public void h2_applicationProgressByStatus() throws Exception {
		loginAs("102");
		apply102();
		ApplyToMasterStatus status = Robolectric.buildActivity(ApplyToMasterStatus.class).setup().get();
		ListView list = (ListView) status.findViewById(R.id.applyToMasterStatus_listView);
		// A pending application shows six progress rows and no reapply button.
		waitFor(() -> list.getChildCount() == 6);
		assertFalse(shownTexts(list).contains("重新申请"));

		// After rejection, a fresh status screen shows seven rows, and row 2 carries the rejection
		// text and the reapply button.
		backend.rejectMaster("102");
		status = Robolectric.buildActivity(ApplyToMasterStatus.class).setup().get();
		ListView rejected = (ListView) status.findViewById(R.id.applyToMasterStatus_listView);
		waitFor(() -> rejected.getChildCount() == 7);
		assertTrue(shownTexts(rejected.getChildAt(2)).containsAll(Arrays.asList("表单未通过审核，请", "重新申请")));
		// Reapplying must open the application form and close the status screen so that it is not
		// left on the back stack.
		rejected.getChildAt(2).findViewById(R.id.applyToMasterStatus_item_btn).performClick();
		started(ApplyToMaster.class);
		assertTrue(status.isFinishing());

		apply102();
		// Once approved, the status screen shows no list; it toasts and goes on to MainActivity.
		backend.approveMaster("102");
		status = Robolectric.buildActivity(ApplyToMasterStatus.class).setup().get();
		waitFor(() -> "主人审核已通过~".equals(toast()));
		started(MainActivity.class);
	}

	@Test
	public void h3_hostHubShowsFiguresAndOpensEachPart() throws Exception {
		loginAs("101");
		MyIsMaster hub = Robolectric.buildActivity(MyIsMaster.class).setup().get();
		// All figures arrive with one reply, so a non-empty income means the other two fields are
		// filled as well.
		waitFor(() -> text(hub, R.id.myIsMaster_tv_moneyIncome).length() > 0);
		assertEquals("3", text(hub, R.id.myIsMaster_tv_myPublishDinner));
		assertEquals("20", text(hub, R.id.myIsMaster_tv_integral));
		assertEquals("￥196", text(hub, R.id.myIsMaster_tv_moneyIncome));
		hub.findViewById(R.id.myIsMaster_btn_moneyIncome).performClick();
		Intent income = started(MoneyIncome.class);
		// The screen shows income with a "￥" prefix but passes the bare number, "196", in the
		// extra.
		assertEquals("196", income.getStringExtra("income"));
		assertEquals("0", income.getStringExtra("isBindingWX"));
		hub.findViewById(R.id.myIsMaster_reward).performClick();
		assertEquals("0", started(RewardActivity.class).getStringExtra("isBindingWX"));
		hub.findViewById(R.id.myIsMaster_btn_myPublishDinner).performClick();
		started(MyPublishDinner.class);
		hub.findViewById(R.id.myIsMaster_btn_publishNewDinner).performClick();
		started(PublishNewDinner.class);
		hub.findViewById(R.id.myIsMaster_buy_record).performClick();
		started(BuyRecordActivity.class);
		hub.findViewById(R.id.myIsMaster_analyse).performClick();
		started(DinnerAnalysis.class);
	}

	@Test
	public void h3_incomeAndRewardWaitForTheHostInfo() throws Exception {
		loginAs("101");
		// With the network down the host info never arrives, and the test waits only for the
		// loading dialog to close.
		networkDown();
		MyIsMaster hub = Robolectric.buildActivity(MyIsMaster.class).setup().get();
		waitFor(() -> !hub.loading.isShowing());
		hub.findViewById(R.id.myIsMaster_btn_moneyIncome).performClick();
		hub.findViewById(R.id.myIsMaster_reward).performClick();
		// Both buttons need the host info, so neither click may start an activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void h4_publishNewDinnerAndDropTheDraft() throws Exception {
		loginAs("101");
		ActivityController<PublishNewDinner> controller = Robolectric.buildActivity(PublishNewDinner.class).setup();
		PublishNewDinner pub = controller.get();
		View submit = pub.findViewById(R.id.toolbar_common_right_tv);
		fillStep1(pub);
		submit.performClick();
		// The start is two days ahead, rounded down to a whole minute. For example, now() of
		// 1000030 gives 1172830 / 60 * 60 = 1172820. Because the value is whole minutes, d.time
		// can be compared to it exactly. now() is in seconds, and pickTime takes milliseconds.
		long start = (now() + 2 * 86400) / 60 * 60;
		pickTime(pub.findViewById(R.id.publish_step2_starttime_choose), start * 1000);
		// The sign-up deadline is set two hours before the start.
		pickTime(pub.findViewById(R.id.publish_step2_endtime_choose), (start - 7200) * 1000);
		// Only row 1 is filled; d.menu holding just "手抓饼" shows that empty rows are dropped.
		menuRow(pub, 1).setText("手抓饼");
		submit.performClick();
		waitFor(() -> "饭局发布成功，请耐心等待审核。。。".equals(toast()));
		assertTrue(pub.isFinishing());
		controller.pause().stop().destroy();

		// Type "0" asks for the host's pending dinners, and the new dinner is the first one.
		String id = new JSONArray(call("101", "myPublishDinner.asp", "type", "0").getString("data")).getJSONObject(0)
				.getString("dinnerId");
		Backend.Dinner d = state("dinners", id);
		assertEquals("春日便当", d.title);
		assertEquals(66, d.price);
		assertEquals(6, d.max);
		assertEquals(start, d.time);
		assertEquals(start - 7200, d.endTime);
		assertEquals(Arrays.asList("手抓饼"), d.menu);
		pub = Robolectric.buildActivity(PublishNewDinner.class).setup().get();
		// A fresh form with an empty title shows that a successful publish clears the draft,
		// unlike leaving the form unsubmitted.
		assertEquals("", text(pub, R.id.publish_stp1_title));
	}

	@Test
	public void h5_myPublishedDinnersByTabWithRowActions() throws Exception {
		loginAs("101");
		String pending = publish("101", "待审家宴", now() + 86400);
		MyPublishDinner mine = Robolectric.buildActivity(MyPublishDinner.class).setup().get();
		ListView rows = (ListView) mine.findViewById(R.id.pullToRefresh_listView);
		waitFor(() -> shownTexts(rows).contains("待审家宴"));
		// The tab badges count one pending, two ongoing and one expired dinner for host 101.
		assertEquals(Arrays.asList("1", "2", "1"), Arrays.asList(text(mine, R.id.mypublish_audit),
				text(mine, R.id.mypublish_ongoing), text(mine, R.id.mypublish_expired)));
		// Clicking a pending row only toasts and opens nothing.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals("请耐心等待审核通过~", toast());
		assertNull(shadowOf(app).getNextStartedActivity());
		// For each tab this pairs the row button's text with the dinnerId that button must pass:
		// the new pending dinner, ongoing 202 and expired 203.
		String[][] tabs = { { "修改", pending }, { "查看报名详情", "202" }, { "重新上架", "203" } };
		Class<?>[] opens = { PublishEditDinner.class, ApplyDetails.class, PublishAnewDinner.class };
		int[] tabIds = { R.id.indicator_left_layout, R.id.indicator_center_layout, R.id.indicator_right_layout };
		for (int t = 0; t < 3; t++) {
			String[] tab = tabs[t];
			// The first tab is already shown; clicking it again would race its reload with the next tab's.
			if (t > 0) mine.findViewById(tabIds[t]).performClick();
			waitFor(() -> shownTexts(rows).contains(tab[0]));
			rows.getChildAt(0).findViewById(R.id.myJoinDinner_item_btn).performClick();
			assertEquals(tab[1], started(opens[t]).getStringExtra("dinnerId"));
		}
		// The loop ends on the expired tab, so a row click there opens details of dinner 203.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals("203", started(DinnerDetails.class).getStringExtra("dinnerId"));
	}

	@Test
	public void h6_editPendingDinnerKeepsItsId() throws Exception {
		loginAs("101");
		String id = publish("101", "待审家宴", now() + 86400);
		String later = publish("101", "另一场", now() + 2 * 86400);
		PublishEditDinner edit = Robolectric.buildActivity(PublishEditDinner.class, new Intent().putExtra("dinnerId", id))
				.setup().get();
		waitFor(() -> text(edit, R.id.publish_stp1_title).length() > 0);
		assertEquals("待审家宴", text(edit, R.id.publish_stp1_title));
		assertEquals("凉拌菜", menuRow(edit, 0).getText().toString());
		type(edit.getWindow().getDecorView(), R.id.publish_stp1_title, "改过的家宴");
		View submit = edit.findViewById(R.id.toolbar_common_right_tv);
		// The first click moves from step 1 to step 2, and the second submits.
		submit.performClick();
		submit.performClick();
		waitFor(() -> "饭局修改成功，请耐心等待审核。。。".equals(toast()));
		assertTrue(edit.isFinishing());
		Backend.Dinner d = state("dinners", id);
		assertEquals("改过的家宴", d.title);
		// Editing only the title keeps the two dishes loaded from the dinner.
		assertEquals(Arrays.asList("凉拌菜", "红烧肉"), d.menu);
		// An edit leaves the publish count at 1, whereas relisting raises it.
		assertEquals(1, d.times);
		// The other dinner is untouched, so the edit is saved under the dinner's own id.
		assertEquals("另一场", ((Backend.Dinner) state("dinners", later)).title);
	}

	@Test
	public void h7_relistExpiredDinner() throws Exception {
		loginAs("101");
		PublishAnewDinner anew = Robolectric.buildActivity(PublishAnewDinner.class, new Intent().putExtra("dinnerId", "203"))
				.setup().get();
		ListView menu = (ListView) anew.findViewById(R.id.publishNewDinner_listView);
		waitFor(() -> shownTexts(menu).contains("饭局名称：中秋团圆饭"));
		assertTrue(shownTexts(menu).contains("2.\t粉蒸肉"));
		long start = (now() + 3 * 86400) / 60 * 60;
		pickTime(anew.findViewById(R.id.publishAnewDinner_header_tv_startTime), start * 1000);
		// The deadline is exactly three hours before the start; relistNeedsDeadline... shows that
		// one minute later is refused.
		pickTime(anew.findViewById(R.id.publishAnewDinner_header_tv_endTime), (start - 3 * 3600) * 1000);
		type(anew.getWindow().getDecorView(), R.id.publishAnewDinner_header_et_price, "120");
		anew.findViewById(R.id.toolbar_common_right_tv).performClick();
		waitFor(() -> "饭局重新上架成功，请耐心等待审核。。。".equals(toast()));
		assertTrue(anew.isFinishing());
		Backend.Dinner d = state("dinners", "203");
		assertEquals(120, d.price);
		assertEquals(start, d.time);
		assertEquals(start - 3 * 3600, d.endTime);
		// Relisting raises the publish count to 2 and clears approval, so the dinner waits for
		// review again.
		assertEquals(2, d.times);
		assertFalse(d.approved);
	}

	@Test
	public void h8_signUpDetailsOfADinner() throws Exception {
		// User 102 buys two seats of dinner 201 before the host logs in to view them.
		buy("102", "13800000002", "201", 2);
		loginAs("101");
		ApplyDetails details = Robolectric.buildActivity(ApplyDetails.class, new Intent().putExtra("dinnerId", "201"))
				.setup().get();
		ListView rows = (ListView) details.findViewById(R.id.pullToRefresh_listView);
		waitFor(() -> rows.getChildCount() > 0);
		assertEquals("已报名\n2", text(details, R.id.applyDetails_tv_applyPeopleNum));
		// Two signed up and six left are read from the header fields, not from the rows.
		assertEquals("剩余名额\n6", text(details, R.id.applyDetails_tv_surplusPeopleNum));
		assertTrue(shownTexts(rows.getChildAt(0)).containsAll(Arrays.asList("吃货小李(2位)", "13800000002", "已付款")));
		// The buyer's icon opens the buyer's home page with the buyer id 102.
		rows.getChildAt(0).findViewById(R.id.applyDetails_item_icon).performClick();
		assertEquals("102", started(FriendHome.class).getStringExtra("friendId"));
	}

	/** Host 102 with two approved dinners starting now (this month); host 101 buys seats a, b of them. */
	private String[] twoSoldDinners(int a, int b) throws Exception {
		// The backend is set up so that 102 can publish, and 102 stays logged in for the screens
		// the callers build next.
		makeHost102();
		loginAs("102");
		String[] ids = { publish("102", "甲宴", now()), publish("102", "乙宴", now()) };
		for (int i = 0; i < 2; i++) {
			backend.approveDinner(ids[i]);
			// A zero seat count skips the purchase, so that dinner stays approved but unsold.
			if (i == 0 ? a > 0 : b > 0) {
				buy("101", "13800000001", ids[i], i == 0 ? a : b);
			}
		}
		return ids;
	}

	private static boolean firstRowShows(ListView rows, String text) {
		// Checking the child count first lets this be polled while the list is still empty.
		return rows.getChildCount() > 0 && shownTexts(rows.getChildAt(0)).contains(text);
	}

	@Test
	public void h9_dinnerAnalysisSortedByViewsOrBuys() throws Exception {
		String[] ids = twoSoldDinners(0, 3);
		// User 101 opening 甲宴's details counts as one view, which puts 甲宴 first when rows are
		// ordered by views.
		call("101", "dinnerDetails.asp", "dinnerId", ids[0]);
		DinnerAnalysis analysis = Robolectric.buildActivity(DinnerAnalysis.class).setup().get();
		ListView rows = (ListView) analysis.findViewById(R.id.pullToRefresh_listView);
		waitFor(() -> firstRowShows(rows, "甲宴"));
		assertEquals("2", text(analysis, R.id.dinneralysis_launch));
		assertEquals("3", text(analysis, R.id.dinneralysis_amount_buy));
		// The first row shows the name, one view and two zero figures, since 甲宴 has no buyers.
		assertEquals(Arrays.asList("甲宴", "1", "0", "0"), shownTexts(rows.getChildAt(0)));
		// The first click orders by purchases, which puts 乙宴 with three seats first; a second
		// click brings 甲宴 back to the top.
		analysis.findViewById(R.id.analyse_amount_buy).performClick();
		waitFor(() -> firstRowShows(rows, "乙宴"));
		analysis.findViewById(R.id.analyse_amount_buy).performClick();
		waitFor(() -> firstRowShows(rows, "甲宴"));
	}

	@Test
	public void h10_purchaseRecordsWithIncomeGroupedByDate() throws Exception {
		twoSoldDinners(2, 1);
		BuyRecordActivity records = Robolectric.buildActivity(BuyRecordActivity.class).setup().get();
		ListView rows = (ListView) records.findViewById(R.id.pullToRefresh_listView);
		waitFor(() -> rows.getChildCount() > 1);
		// Three seats were sold (two of 甲宴, one of 乙宴), and the rows show 100 and 50, so the
		// income of 150 is the sum.
		assertEquals("￥150", text(records, R.id.buyrecord_income));
		assertEquals("3", text(records, R.id.buyrecord_amount));
		assertTrue(shownTexts(rows).containsAll(Arrays.asList("甲宴", "乙宴", "王阿姨的家宴", "100", "50")));
		// Rows of the same date share one header: the first row shows the date block and the
		// second hides it.
		assertTrue(rows.getChildAt(0).findViewById(R.id.item_record_time_layout).isShown());
		assertFalse(rows.getChildAt(1).findViewById(R.id.item_record_time_layout).isShown());
	}

	/** A list shows 10 of its 11 rows; a failed page 2 is asked again at the next scroll. */
	private void pageTwoAfterAFailure(ListView rows) throws Exception {
		// The count subtracts footer views so that the load-more footer is not counted as a row.
		waitFor(() -> rows.getCount() - rows.getFooterViewsCount() == 10);
		failNextPageThenScrollAgain((LoadMoreListView) rows);
		waitFor(() -> rows.getCount() - rows.getFooterViewsCount() == 11);
	}

	@Test
	public void h10_publishedPurchasesAndTicketsLoadAFailedPageAgain() throws Exception {
		makeHost102();
		loginAs("102");
		String[] ids = new String[11];
		for (int i = 0; i < 11; i++) {
			// Eleven dinners are needed, one more than a page of ten; each starts a minute in the
			// past.
			ids[i] = publish("102", "宴" + i, now() - 60);
		}
		pageTwoAfterAFailure((ListView) Robolectric.buildActivity(MyPublishDinner.class).setup().get()
				.findViewById(R.id.pullToRefresh_listView));
		// Approving and buying one seat of each gives the purchase and bonus lists eleven entries
		// too.
		for (String id : ids) {
			backend.approveDinner(id);
			buy("101", "13800000001", id, 1);
		}
		pageTwoAfterAFailure((ListView) Robolectric.buildActivity(BuyRecordActivity.class).setup().get()
				.findViewById(R.id.pullToRefresh_listView));
		pageTwoAfterAFailure((ListView) Robolectric.buildActivity(BonusList.class).setup().get()
				.findViewById(R.id.pullToRefresh_listView));
	}

	@Test
	public void h11_incomeAndBindingWeChat() throws Exception {
		loginAs("101");
		// The WeChat stub is installed and given an auth code, and the backend maps that code to a
		// profile with unionid "union-101".
		WXApp.install(true);
		WXApp.setAuthCode("code-101");
		backend.weChatUser("code-101", "openid-101", "union-101", "王阿姨", "", "2");
		MoneyIncome income = Robolectric.buildActivity(MoneyIncome.class,
				new Intent().putExtra("income", "196").putExtra("isBindingWX", "0")).setup().get();
		assertEquals("￥196", text(income, R.id.moneyIncome_tv_income));
		View bind = income.findViewById(R.id.moneyIncome_btn_bingdingWx);
		bind.performClick();
		// The WeChat callback activity has to run for the binding reply to reach the income
		// screen.
		next(WXEntryActivity.class);
		waitFor(() -> "绑定微信成功~".equals(toast()));
		// The bind button is hidden once the binding succeeds.
		assertFalse(bind.isShown());
		assertEquals("union-101", ((Backend.User) state("users", "101")).unionid);
		income.findViewById(R.id.toolbar_common_right_tv).performClick();
		started(IncomeInfo.class);
		income.findViewById(R.id.moneyIncome_btn_withdrawdeposit).performClick();
		// Income withdrawals pass type "0"; the dish-washing fund passes "1".
		assertEquals("0", started(WithdrawDeposit.class).getStringExtra("type"));
	}

	@Test
	public void h11_aWeChatProfileWithoutUnionidEndsTheBinding() throws Exception {
		loginAs("101");
		WXApp.install(true);
		WXApp.setAuthCode("code-101");
		// This profile has an empty unionid, and the binding must end with a failure toast.
		backend.weChatUser("code-101", "openid-101", "", "王阿姨", "", "2");
		MoneyIncome income = Robolectric.buildActivity(MoneyIncome.class,
				new Intent().putExtra("income", "196").putExtra("isBindingWX", "0")).setup().get();
		income.findViewById(R.id.moneyIncome_btn_bingdingWx).performClick();
		next(WXEntryActivity.class);
		waitFor(() -> !income.loading.isShowing());
		assertEquals("微信登录失败了~", toast());
	}

	@Test
	public void h12_incomeDetailsOfTheMonth() throws Exception {
		twoSoldDinners(2, 0);
		// Host 102 binds WeChat and withdraws 30 through the backend before the screen opens.
		call("102", "bindingWeChat.asp", "unionid", "union-102", "openId", "openid-102");
		call("102", "withdrawDeposit.asp", "type", "0", "price", "30");
		IncomeInfo info = Robolectric.buildActivity(IncomeInfo.class).setup().get();
		ListView rows = (ListView) info.findViewById(R.id.pullToRefresh_listView);
		// Two rows appear: 甲宴's two seats for 100 and the withdrawal of 30. 乙宴 sold nothing, so it
		// adds no row.
		waitFor(() -> rows.getChildCount() == 2);
		assertEquals("￥100", text(info, R.id.incomeinfo_income));
		assertEquals("￥30", text(info, R.id.incomeinfo_out));
		assertTrue(shownTexts(rows).containsAll(Arrays.asList("甲宴", "+100", "提现", "-30")));
	}

	@Test
	public void h13_rewardAndDishWashingFundWithWeChatBinding() throws Exception {
		loginAs("101");
		RewardActivity reward = Robolectric.buildActivity(RewardActivity.class, new Intent().putExtra("isBindingWX", "0"))
				.setup().get();
		waitFor(() -> "￥10".equals(text(reward, R.id.reward_wash_tv)));
		reward.findViewById(R.id.reward_wash_layout).performClick();
		// The fund screen is built from the intent the reward screen started, so it gets the same
		// extras.
		WashDishesFund fund = Robolectric.buildActivity(WashDishesFund.class, started(WashDishesFund.class)).setup().get();
		waitFor(() -> "已提现￥0".equals(text(fund, R.id.washDishesFund_tv_endPrice)));
		assertEquals("￥10", text(fund, R.id.washDishesFund_tv_canPrice));
		WXApp.install(true);
		WXApp.setAuthCode("code-101");
		backend.weChatUser("code-101", "openid-101", "union-101", "王阿姨", "", "2");
		fund.findViewById(R.id.washDishesFund_btn_bingdingWx).performClick();
		next(WXEntryActivity.class);
		waitFor(() -> "绑定微信成功~".equals(toast()));
		assertEquals("union-101", ((Backend.User) state("users", "101")).unionid);
		// After binding, the withdraw button opens the withdrawal form with type "1".
		fund.findViewById(R.id.washDishesFund_btn).performClick();
		assertEquals("1", started(WithdrawDeposit.class).getStringExtra("type"));
		fund.findViewById(R.id.toolbar_common_right_tv).performClick();
		started(BonusList.class);
	}

	@Test
	public void h14_withdrawIncome() throws Exception {
		loginAs("101");
		// Binding first means the form can be submitted and go to the server.
		call("101", "bindingWeChat.asp", "unionid", "union-101", "openId", "openid-101");
		WithdrawDeposit withdraw = Robolectric.buildActivity(WithdrawDeposit.class, new Intent().putExtra("type", "0"))
				.setup().get();
		EditText price = (EditText) withdraw.findViewById(R.id.withdrawDeposit_et_price);
		waitFor(() -> "可提现金额为196元".equals(String.valueOf(price.getHint())));
		price.setText("100");
		withdraw.findViewById(R.id.withdrawDeposit_btn_ok).performClick();
		waitFor(() -> "提现申请已提交！".equals(toast()));
		assertTrue(withdraw.isFinishing());
		// The balance falls from 196 to 96 after withdrawing 100.
		assertEquals("96", new JSONObject(call("101", "getBalance.asp").getString("data")).getString("balance"));
	}
}
