/*
 * Drives the order and payment screens against the backend, checking prices, order states, the
 * ten-minute payment window and the bank payment page. Orders are made either through the AddOrder
 * form or through the same API calls in the static order helper. That helper sends an SMS code,
 * reads it back from the backend and posts createOrder.asp. The open helper starts an order screen
 * with an orderId and a pic extra. started pops the next intent the app launched, so each call
 * consumes one. Backend state such as payment and the clock is changed directly between screen
 * steps.
 */
package com.zenlaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXApp;
import com.zenlaria.AppTest;
import com.zenlaria.api.DinnerApi;
import com.zenlaria.api.UserApi;
import com.zenlaria.bean.OrderDetailsBean;
import com.zenlaria.jincan.R;
import com.zenlaria.jincan.wxapi.WXPayEntryActivity;
import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.okhttp.Reply;
import com.zenlaria.utils.ConfigManager;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.Backend;

/** D1–D5: ordering and paying as guest 102, and the rules they rest on. */
public class OrderPayTest extends AppTest {
	/**
	 * One phone number is used for every order here, so the SMS code sent for it can be looked up
	 * in the backend by the same key.
	 */
	static final String PHONE = "13800000002";

	/**
	 * Reads the current text of a TextView by id; the cast throws if the id names another view
	 * type.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void fillInAnOrderAndCreateIt() throws Exception {
		loginAs("102");
		DinnerDetails details = Robolectric.buildActivity(DinnerDetails.class,
				new Intent().putExtra("dinnerId", "201")).setup().get();
		// DinnerDetails loads asynchronously, so the test waits until the dinner title appears
		// anywhere in the window before tapping add.
		waitFor(() -> shownTexts(details.getWindow().getDecorView()).contains("川味家常宴"));
		details.findViewById(R.id.dinnerDetails_btn_add).performClick();
		AddOrder add = next(AddOrder.class);
		// The total starts at one guest, so 88 per person gives ￥88; the plus button is the third
		// child of the counter group.
		waitFor(() -> text(add, R.id.addOrder_tv_allPrice).equals("￥88"));
		assertEquals("88元/位", text(add, R.id.addOrder_tv_unitPrice));
		((ViewGroup) add.findViewById(R.id.addOrder_btn_num)).getChildAt(2).performClick();
		// One tap on plus makes two guests, and 2 × 88 gives ￥176.
		waitFor(() -> text(add, R.id.addOrder_tv_allPrice).equals("￥176"));

		((EditText) add.findViewById(R.id.addOrder_et_phone)).setText(PHONE);
		// Requesting a code makes the backend record one for PHONE; the wait polls until it
		// exists, and that same code is then typed in.
		add.findViewById(R.id.addOrder_btn_code).performClick();
		waitFor(() -> backend.smsCode(PHONE) != null);
		((EditText) add.findViewById(R.id.addOrder_et_code)).setText(backend.smsCode(PHONE));
		((EditText) add.findViewById(R.id.addOrder_et_state)).setText("不吃辣");
		// With an 11-digit phone and a code filled in, submit must be enabled.
		assertTrue(add.findViewById(R.id.addOrder_btn_add).isEnabled());
		add.findViewById(R.id.addOrder_btn_add).performClick();
		// AddOrder finishes after a successful create; only then is the phone expected in settings
		// under phone_number.
		waitFor(add::isFinishing);
		assertEquals(PHONE, ConfigManager.getInstance(app).loadString("phone_number"));
		OrderDetails order = next(OrderDetails.class);
		waitFor(() -> text(order, R.id.orderdetails_num).equals("x2"));
		assertEquals("订单超过十分钟未付款将自动取消", text(order, R.id.orderdetials_top_tip));
		// For two guests the order shows 176 less a deduction of 10, so ￥166.
		assertEquals("￥166", text(order, R.id.orderdetails_money));
		assertEquals("- ￥10", text(order, R.id.orderdetails_code));
	}

	/** An order by guest 102 through the app's own calls, as AddOrder makes it. */
	String order(String dinnerId, int people) throws Exception {
		// Logs in first so the calls below run as guest 102.
		loginAs("102");
		return order(backend, dinnerId, people);
	}

	/**
	 * Follows the same steps as the form. It sends a code of type "4" and waits for that reply so
	 * the backend has stored the code. It then posts createOrder.asp with request code 2 and
	 * returns the orderId from the reply's JSON message, throwing if that key is absent.
	 */
	static String order(Backend backend, String dinnerId, int people) throws Exception {
		Reply sent = new Reply();
		UserApi.sendCode(1, PHONE, "4", sent);
		sent.await();
		Map<String, String> args = new HashMap<String, String>();
		args.put("dinnerId", dinnerId);
		args.put("phone", PHONE);
		args.put("code", backend.smsCode(PHONE));
		args.put("peopleNum", "" + people);
		Reply r = new Reply();
		HttpClient2.request("createOrder.asp", 2, r, args);
		return new JSONObject(r.await().msg).getString("orderId");
	}

	/**
	 * setup() takes the activity through create, start and resume; the pic extra is checked later,
	 * when it is passed on to VerifyOrder.
	 */
	static <A extends Activity> ActivityController<A> open(Class<A> type, String orderId) {
		return Robolectric.buildActivity(type, new Intent().putExtra("orderId", orderId).putExtra("pic", "p.png")).setup();
	}

	/**
	 * Pops the next intent the application started, or null when there is none; each call consumes
	 * one, so asserting null proves nothing else was launched.
	 */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void orderDetailsByState() throws Exception {
		String id = order("201", 1);
		ActivityController<OrderDetails> c = open(OrderDetails.class, id);
		OrderDetails d = c.get();
		waitFor(() -> text(d, R.id.orderdetials_title).equals("川味家常宴"));
		// In the unpaid state the screen shows the ten-minute tip and no payment method line, and
		// the bottom button leads to VerifyOrder carrying orderId and pic.
		assertEquals("订单超过十分钟未付款将自动取消", text(d, R.id.orderdetials_top_tip));
		assertFalse(text(d, R.id.orderdetials_info).contains("付款方式"));
		d.findViewById(R.id.orderdetials_below_btn).performClick();
		Intent pay = started();
		assertEquals(VerifyOrder.class.getName(), pay.getComponent().getClassName());
		assertEquals(id, pay.getStringExtra("orderId"));
		assertEquals("p.png", pay.getStringExtra("pic"));

		// Marks the order paid in the backend; pause then resume makes the screen show the paid
		// tip and the WeChat payment line, and hide the bottom bar.
		backend.payOrder(id);
		c.pause().resume();
		waitFor(() -> text(d, R.id.orderdetials_top_tip).equals("请按时参加饭局哦~"));
		assertTrue(text(d, R.id.orderdetials_info).endsWith("付款方式：微信支付"));
		assertFalse(d.findViewById(R.id.orderdetials_below_layout).isShown());
		d.findViewById(R.id.orderdetials_telmaster_layout).performClick();
		// Once paid, the host row dials, the location row opens a Baidu map direction URI, and
		// complaint opens ComplaintOrder for this order.
		assertEquals("tel:13800000001", started().getDataString());
		d.findViewById(R.id.orderdetials_location_layout).performClick();
		assertTrue(started().getDataString().startsWith("baidumap://map/direction"));
		d.findViewById(R.id.orderdetials_complaint_layout).performClick();
		assertEquals(id, next(ComplaintOrder.class).getIntent().getStringExtra("orderId"));

		// Four days later (4 × 86400 seconds), a newly opened screen shows the evaluation tip and
		// offers EvaluateOrder.
		backend.shiftClock(4 * 86400);
		OrderDetails joined = open(OrderDetails.class, id).get();
		waitFor(() -> text(joined, R.id.orderdetials_top_tip).equals("评价成功会获得积分哦~"));
		joined.findViewById(R.id.orderdetials_below_btn).performClick();
		assertEquals(EvaluateOrder.class.getName(), started().getComponent().getClassName());

		// Order 301 comes from the backend already evaluated, so the bottom text says so and the
		// button is hidden.
		OrderDetails evaluated = open(OrderDetails.class, "301").get();
		waitFor(() -> text(evaluated, R.id.orderdetials_below_tv).equals("已评价"));
		assertFalse(evaluated.findViewById(R.id.orderdetials_below_btn).isShown());
	}

	@Test
	public void orderDetailsWithoutAnOrderType() throws Exception {
		String id = order("201", 1);
		OrderDetails d = open(OrderDetails.class, id).get();
		waitFor(() -> text(d, R.id.orderdetials_title).equals("川味家常宴"));
		Reply r = new Reply();
		// Fetches the real details and clears the order type. It then feeds the bean straight into
		// HttpSucceed with request code 0, as if the network had answered that way. The info text
		// must then have no payment line at all.
		DinnerApi.getOrderDetails(id, OrderDetailsBean.class, r);
		OrderDetailsBean reply = (OrderDetailsBean) r.await().bean;
		reply.setOrderType(null);
		d.HttpSucceed(0, "", reply, "");
		assertFalse(text(d, R.id.orderdetials_info).contains("付款"));
	}

	@Test
	public void orderDetailsThatFailedToLoad() throws Exception {
		// With the network down the details never load; once the loading dialog closes, taps on
		// the head picture and the host row must start nothing and not throw.
		networkDown();
		OrderDetails d = open(OrderDetails.class, "301").get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		d.findViewById(R.id.orderdetials_headpic).performClick();
		d.findViewById(R.id.orderdetials_telmaster_layout).performClick();
		assertEquals(null, started());
	}

	@Test
	public void payWithWeChatThenConfirmation() throws Exception {
		String id = order("201", 2);
		// These WXApp settings make WeChat count as installed and the payment as completed.
		WXApp.install(true);
		WXApp.setPaid(true);
		VerifyOrder v = open(VerifyOrder.class, id).get();
		// For two guests, 176 less the 10 deduction leaves ￥166; tapping cb2 toggles the deduction
		// off (￥176) and on again (￥166).
		waitFor(() -> text(v, R.id.verifyOrder_tv_payPrice).equals("还需支付￥166"));
		assertEquals("-￥10", text(v, R.id.verifyOrder_cb));
		v.findViewById(R.id.verifyOrder_cb2).performClick();
		waitFor(() -> text(v, R.id.verifyOrder_tv_payPrice).equals("还需支付￥176"));
		v.findViewById(R.id.verifyOrder_cb2).performClick();
		waitFor(() -> text(v, R.id.verifyOrder_tv_payPrice).equals("还需支付￥166"));

		v.findViewById(R.id.verifyOrder_tv_payPrice_layout).performClick();
		// peek leaves the launched intent in place; the order is marked paid in the backend before
		// WXPayEntryActivity is brought up.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		backend.payOrder(id);
		next(WXPayEntryActivity.class);
		assertEquals("支付成功了~", ShadowToast.getTextOfLatestToast());
		// On success VerifyOrder finishes and PaySucceed shows the paid total and the 10
		// deduction; its right button leads to the now-paid order details.
		assertTrue(v.isFinishing());
		PaySucceed done = next(PaySucceed.class);
		assertEquals("您已成功支付￥166", text(done, R.id.paySucceed_tv_price));
		assertEquals("含近餐的积分抵扣￥10", text(done, R.id.paySucceed_tv_deductionPrice));
		done.findViewById(R.id.paySucceed_btn_right).performClick();
		OrderDetails d = next(OrderDetails.class);
		waitFor(() -> text(d, R.id.orderdetials_top_tip).equals("请按时参加饭局哦~"));
	}

	@Test
	public void payingIsUnpaidByDefaultAndTheScreenSaysSo() throws Exception {
		String id = order("201", 1);
		WXApp.install(true);
		VerifyOrder v = open(VerifyOrder.class, id).get();
		// For one guest, 88 less 10 leaves ￥78.
		waitFor(() -> text(v, R.id.verifyOrder_tv_payPrice).equals("还需支付￥78"));
		v.findViewById(R.id.verifyOrder_tv_payPrice_layout).performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		// Without setPaid, the WeChat callback toasts failure and finishes. VerifyOrder stays open
		// with its loading dialog closed and nothing further started, and the order is still
		// unpaid when reopened.
		WXPayEntryActivity wx = next(WXPayEntryActivity.class);
		assertEquals("支付失败了，请联系管理员~", ShadowToast.getTextOfLatestToast());
		assertTrue(wx.isFinishing());
		assertFalse(v.isFinishing());
		assertFalse(v.loading.isShowing());
		assertEquals(null, started());
		OrderDetails d = open(OrderDetails.class, id).get();
		waitFor(() -> text(d, R.id.orderdetials_title).length() > 0);
		assertEquals("订单超过十分钟未付款将自动取消", text(d, R.id.orderdetials_top_tip));
	}

	/**
	 * Joins every text shown inside the countdown view into one string such as "07:59".
	 */
	static String digits(VerifyOrder v) {
		return String.join("", shownTexts(v.findViewById(R.id.verifyorder_countdownview)));
	}

	@Test
	public void unpaidOrderIsCancelledAfterTenMinutes() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// Sets the default zone for this test; finally restores it so later tests see the
		// original.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			// The clock is moved back 120 seconds while ordering and forward again, so the order
			// is two minutes old when VerifyOrder opens.
			backend.shiftClock(-120);
			String id = order("201", 1);
			backend.shiftClock(120);
			VerifyOrder v = open(VerifyOrder.class, id).get();
			// Waits until the countdown has started. Ten minutes less about two leaves at most
			// 08:00, and above 07:40 allows for run time. Zero-padded mm:ss strings compare in
			// time order as text.
			waitFor(() -> !digits(v).equals("00:00"));
			assertTrue(digits(v), digits(v).compareTo("07:40") > 0 && digits(v).compareTo("08:00") <= 0);

			// 480 more seconds makes 600 in all, the full ten minutes. The pay tap then toasts the
			// cancellation and starts nothing, and the backend refuses to pay the order.
			backend.shiftClock(480);
			WXApp.install(true);
			v.findViewById(R.id.verifyOrder_tv_payPrice_layout).performClick();
			waitFor(() -> !v.loading.isShowing());
			assertEquals("订单超过十分钟未付款，已自动取消", ShadowToast.getTextOfLatestToast());
			assertEquals(null, started());
			assertFalse(backend.payOrder(id));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/**
	 * Opens AddOrder directly for dinner 201 at 88 per person with at most 8 guests.
	 */
	static AddOrder addOrder() {
		return Robolectric.buildActivity(AddOrder.class, new Intent().putExtra("dinnerId", "201").putExtra("title", "川味家常宴")
				.putExtra("maxPeopleNum", "8").putExtra("unitPrice", "88").putExtra("time", "1800000000")).setup().get();
	}

	@Test
	public void priceFollowsThePartySizeWithinTheSeatsLeft() throws Exception {
		// Six seats of dinner 201 are taken first, so going from two guests to three exceeds what
		// is left. Once the check returns and the loading dialog closes, the toast reports too few
		// places and the total stays ￥176.
		order("201", 6);
		AddOrder add = addOrder();
		View plus = ((ViewGroup) add.findViewById(R.id.addOrder_btn_num)).getChildAt(2);
		waitFor(() -> text(add, R.id.addOrder_tv_allPrice).equals("￥88"));
		plus.performClick();
		waitFor(() -> text(add, R.id.addOrder_tv_allPrice).equals("￥176"));
		plus.performClick();
		waitFor(() -> !add.loading.isShowing());
		assertEquals("名额不足", ShadowToast.getTextOfLatestToast());
		assertEquals("￥176", text(add, R.id.addOrder_tv_allPrice));
	}

	@Test
	public void submitNeedsAnElevenDigitPhoneAndAFourDigitCode() throws Exception {
		loginAs("102");
		// Only phone_number prefills the phone field; the other value stored under phone must not
		// appear.
		ConfigManager.getInstance(app).putString("phone", "13800000009");
		ConfigManager.getInstance(app).putString("phone_number", PHONE);
		AddOrder add = addOrder();
		EditText phone = (EditText) add.findViewById(R.id.addOrder_et_phone), code = (EditText) add.findViewById(R.id.addOrder_et_code);
		View submit = add.findViewById(R.id.addOrder_btn_add);
		assertEquals(PHONE, phone.getText().toString());
		// Submit is enabled only for a four-digit code and an eleven-digit phone. Ten digits
		// disable it, and asking for a code then toasts an error instead of sending.
		code.setText("123");
		assertFalse(submit.isEnabled());
		code.setText("1234");
		assertTrue(submit.isEnabled());
		phone.setText("1380000000");
		assertFalse(submit.isEnabled());
		add.findViewById(R.id.addOrder_btn_code).performClick();
		assertEquals("情输入正确的手机号~", ShadowToast.getTextOfLatestToast());
		phone.setText(PHONE);
		assertTrue(submit.isEnabled());
	}

	@Test
	public void bankPaymentPageLoadsItsUrlAndAnswersThroughItsBridge() throws Exception {
		// getActivityInfo throws if CmbOrderActivity is not declared for the app, so the test
		// stops here in that case.
		app.getPackageManager().getActivityInfo(new ComponentName(app, CmbOrderActivity.class), 0);
		String url = backend.baseUrl() + "cmb/pay.html";
		CmbOrderActivity a = Robolectric.buildActivity(CmbOrderActivity.class, new Intent().putExtra("url", url)).setup().get();
		ShadowWebView web = shadowOf(a.webView);
		assertEquals(url, web.getLastLoadedUrl());
		assertTrue(a.webView.getSettings().getJavaScriptEnabled());
		// false means the WebView loads follow-on pages of the bank flow itself.
		assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(a.webView, url + "?step=2"));
		// The page's JavaScript reaches the activity through the object registered as
		// cmbMerchantBridge.
		CmbOrderActivity.CMBpayStateCallBack bridge = (CmbOrderActivity.CMBpayStateCallBack) web
				.getJavascriptInterface("cmbMerchantBridge");
		bridge.payStatus = "2";
		// Calling the bridge toasts the JSON it was given. payStatus is reset to "0" only after
		// the main looper runs its queued work, hence the idle before the check.
		bridge.initCmbSignNetPay("{\"pay_status\":\"2\"}");
		assertEquals("返回：{\"pay_status\":\"2\"}", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", bridge.payStatus);
	}
}
