package com.zenlaria.activity;

import static com.zenlaria.activity.OrderPayTest.order;
import static com.zenlaria.activity.OrderPayTest.started;
import static com.zenlaria.activity.OrderPayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenlaria.AppTest;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.okhttp.Reply;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GuestSideTest extends AppTest {

	static <A extends Activity> A open(Class<A> type, String key, String value) {
		return Robolectric.buildActivity(type, new Intent().putExtra(key, value)).setup().get();
	}

	/** The screen's list once its first page has arrived and is laid out. */
	static ListView loaded(Activity a) throws Exception {
		return reload(a, null);
	}

	/** Runs the action, then waits until the screen's list has a new adapter and lays it out. */
	static ListView reload(Activity a, Runnable action) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.pullToRefresh_listView);
		Object old = action == null ? null : list.getAdapter();
		if (action != null)
		action.run();
		waitFor(() -> list.getAdapter() != null && list.getAdapter() != old);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	static List<String> row(ListView list, int i) {
		return shownTexts(list.getChildAt(i));
	}

	static String startedClass() {
		Intent i = started();
		return i == null ? null : i.getComponent().getClassName();
	}

	static void refund(String orderId) throws Exception {
		Reply r = new Reply();
		HttpClient2.request("applyRefund.asp", 0, r, new HashMap<String, String>(Collections.singletonMap("orderId", orderId)));
		assertFalse(r.await().failed);
	}

	@Test
	public void guestHubShowsCountsAndButtonsByStatus() throws Exception {
		loginAs("102");
		MyIsGuest hub = open(MyIsGuest.class, "userStatus", "0");
		waitFor(() -> text(hub, R.id.MyIsGuest_tv_moneyExpend).equals("￥196"));
		assertEquals("10", text(hub, R.id.MyIsGuest_tv_integral));
		assertEquals("0", text(hub, R.id.MyIsGuest_tv_evaluateOrderList));
		hub.findViewById(R.id.MyIsGuest_btn_MyCollect).performClick();
		assertEquals(MyCollect.class.getName(), startedClass());
		hub.findViewById(R.id.MyIsGuest_btn_moneyExpend).performClick();
		assertEquals("0", started().getStringExtra("type"));
		hub.findViewById(R.id.MyIsGuest_btn_MyJoinDinner).performClick();
		assertEquals(MyJoinDinner.class.getName(), startedClass());
		hub.findViewById(R.id.MyIsGuest_btn_evaluateOrderList).performClick();
		assertEquals(EvaluateOrderList.class.getName(), startedClass());
		hub.findViewById(R.id.MyIsGuest_btn_applyToMaster).performClick();
		assertEquals(ApplyToMaster.class.getName(), startedClass());

		open(MyIsGuest.class, "userStatus", "2").findViewById(R.id.MyIsGuest_btn_applyToMaster).performClick();
		assertEquals(ApplyToMasterStatus.class.getName(), startedClass());
		assertFalse(open(MyIsGuest.class, "userStatus", "1").findViewById(R.id.MyIsGuest_btn_applyToMaster).isShown());
	}

	@Test
	public void collectedDinnersOrTheWayHome() throws Exception {
		loginAs("102");
		MyCollect collect = Robolectric.setupActivity(MyCollect.class);
		ListView list = loaded(collect);
		assertTrue(row(list, 0).contains("川味家常宴"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("201", started().getStringExtra("dinnerId"));

		loginAs("101");
		MyCollect none = Robolectric.setupActivity(MyCollect.class);
		loaded(none);
		View blank = ((ViewGroup) none.findViewById(R.id.pullToRefresh_blankLayout)).getChildAt(0);
		assertTrue(shownTexts(blank).contains("还没有收藏任何饭局，去逛逛吧~"));
		blank.performClick();
		assertEquals(MainActivity.class.getName(), startedClass());
	}

	@Test
	public void myOrdersByTab() throws Exception {
		loginAs("102");
		order(backend, "201", 1);
		MyJoinDinner mine = Robolectric.setupActivity(MyJoinDinner.class);
		ListView list = loaded(mine);
		assertEquals(1, list.getChildCount() - list.getFooterViewsCount());
		assertTrue(row(list, 0).contains("￥88(1位)"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(null, started());

		list = reload(mine, () -> mine.findViewById(R.id.myJoinDinner_btn_alreadyJoin).performClick());
		assertTrue(row(list, 0).contains("中秋团圆饭"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("301", next(OrderDetails.class).getIntent().getStringExtra("orderId"));
	}

	@Test
	public void eachOrderTypeHasItsRowAction() throws Exception {
		loginAs("102");
		String joined = order(backend, "201", 1), refunding = order(backend, "202", 1), paid = order(backend, "202", 2);
		backend.payOrder(joined);
		backend.payOrder(refunding);
		backend.payOrder(paid);
		refund(refunding);
		String unpaid = order(backend, "201", 1);
		MyJoinDinner mine = Robolectric.setupActivity(MyJoinDinner.class);
		ListView list = loaded(mine);
		assertTrue(row(list, 0).contains("支付"));
		list.getChildAt(0).findViewById(R.id.myJoinDinner_item_btn).performClick();
		Intent pay = started();
		assertEquals(VerifyOrder.class.getName(), pay.getComponent().getClassName());
		assertEquals(unpaid, pay.getStringExtra("orderId"));

		list = reload(mine, () -> mine.findViewById(R.id.myJoinDinner_btn_waitJoin).performClick());
		assertTrue(row(list, 0).contains("退款"));
		list.getChildAt(0).findViewById(R.id.myJoinDinner_item_btn).performClick();
		assertEquals(paid, next(ApplyRefund.class).getIntent().getStringExtra("orderId"));
		assertTrue(row(list, 1).contains("处理中"));
		list.getChildAt(1).findViewById(R.id.myJoinDinner_item_btn).performClick();
		assertEquals(null, started());

		backend.shiftClock(4 * 86400);
		list = reload(mine, () -> mine.findViewById(R.id.myJoinDinner_btn_alreadyJoin).performClick());
		assertTrue(row(list, 0).contains("评价"));
		list.getChildAt(0).findViewById(R.id.myJoinDinner_item_btn).performClick();
		assertEquals(joined, next(EvaluateOrder.class).getIntent().getStringExtra("orderId"));
		assertTrue(row(list, 1).contains("已完成"));
		list.getChildAt(1).findViewById(R.id.myJoinDinner_item_btn).performClick();
		assertEquals(null, started());
	}

	@Test
	public void refundWithAReasonFromTheWheel() throws Exception {
		loginAs("102");
		String id = order(backend, "202", 1);
		backend.payOrder(id);
		ApplyRefund refund = open(ApplyRefund.class, "orderId", id);
		View submit = refund.findViewById(R.id.toolbar_common_right_tv);
		submit.performClick();
		assertEquals("请选择退款理由~", ShadowToast.getTextOfLatestToast());
		refund.findViewById(R.id.applyRefund_tv_reason).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_wheel_btn_ok).performClick();
		assertEquals("临时有事去不了", text(refund, R.id.applyRefund_tv_reason));
		submit.performClick();
		waitFor(refund::isFinishing);
		assertEquals("退款申请已提交~", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.refundOrder(id));
	}
}
