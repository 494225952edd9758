/*
 * Helpers for the host-side tests. They act for other users by posting forms straight to the
 * backend, read the backend's private maps by reflection, and drive the app's views, dialogs and
 * toasts through Robolectric. call is the base that publish, buy and apply102 build on, and it
 * asserts status "1", so a refused request stops the test at that step. The view helpers idle the
 * main looper before they read a dialog or toast, because the app posts those to the main thread.
 * pickTime uses one dialog in two steps: it sets and confirms the date wheels before the time
 * wheels.
 */
package com.zenlaria.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlaria.AppTest;
import com.zenlaria.jincan.R;
import com.zenlaria.wheel.WheelView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the host-side tests: acts of other users straight on the stand-in, and the pickers. */
public abstract class HostTest extends AppTest {

	/** Posts an endpoint as the given user (null: logged out) and returns the reply, which must succeed. */
	protected JSONObject call(String user, String api, String... kv) throws Exception {
		// cookiesId always comes first and is not URL-encoded; a null user sends it with an empty
		// value.
		StringBuilder form = new StringBuilder("cookiesId=" + (user == null ? "" : user));
		// kv is read as name/value pairs, so ("type", "0") appends "&type=0". An odd count throws
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < kv.length; i += 2) {
			// Only the values are encoded; the names are appended as they are.
			form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		// api is a path relative to the backend's base URL, such as "sendCode.asp".
		HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + api).openConnection();
		// With output enabled, writing the body turns the request into a POST.
		c.setDoOutput(true);
		c.getOutputStream().write(form.toString().getBytes("UTF-8"));
		// Reading the input stream sends the request; the whole body is parsed as one UTF-8 JSON
		// object.
		JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
		// The reply's msg becomes the failure text, so a refused call shows the backend's own
		// reason.
		assertEquals(reply.optString("msg"), "1", reply.getString("status"));
		return reply;
	}

	/** The stand-in's record of a user or dinner ("users", "dinners"). */
	@SuppressWarnings("unchecked")
	protected <T> T state(String table, String id) throws Exception {
		// The field is looked up by the table name; a wrong name throws NoSuchFieldException.
		Field f = backend.getClass().getDeclaredField(table);
		f.setAccessible(true);
		// T is whatever the caller assigns to, so a wrong type only fails later with
		// ClassCastException at the caller; an unknown id gives null.
		return ((Map<String, T>) f.get(backend)).get(id);
	}

	/** The host publishes a dinner (price 50, 2–8 people, starting at time s, sign-up to time + 1 h); its id. */
	protected String publish(String host, String title, long time) throws Exception {
		// Times are in seconds: the end time is time + 3600, one hour later. Menu items are joined
		// with the "<|>" separator.
		call(host, "publishNewDinner.asp", "dinnerTitle", title, "dinnerState", "五道家常小菜", "dinnerPrice", "50",
				"dinnerPeopleNumMin", "2", "dinnerPeopleNumMax", "8", "dinnerTime", "" + time, "dinnerEndTime",
				"" + (time + 3600), "menuDetails", "凉拌菜<|>红烧肉<|>");
		// data is JSON text holding an array, so it is parsed a second time. Entry 0 is taken as
		// the new dinner, which is sure only when the host has no other published dinners.
		return new JSONArray(call(host, "myPublishDinner.asp", "type", "0").getString("data")).getJSONObject(0)
				.getString("dinnerId");
	}

	/** The guest orders n seats of a dinner and the payment reaches the stand-in. */
	protected void buy(String guest, String phone, String dinnerId, int n) throws Exception {
		// The code has to be requested first, because smsCode reads the code the backend issued
		// for this phone.
		call(guest, "sendCode.asp", "phone", phone, "type", "4");
		// createOrder's data is itself JSON text, and orderId is read from it.
		String order = new JSONObject(call(guest, "createOrder.asp", "dinnerId", dinnerId, "peopleNum", "" + n, "phone",
				phone, "code", backend.smsCode(phone)).getString("data")).getString("orderId");
		// Payment is marked directly on the backend, so no app screen takes part.
		backend.payOrder(order);
	}

	/**
	 * Only files the application; guest 102 is not a host until approveMaster runs.
	 */
	protected void apply102() throws Exception {
		call("102", "applyToMaster.asp", "name", "李", "phone", "13800000002", "city", "四川成都武侯区", "dinnerAddress", "1号");
	}

	/** Guest 102 becomes an approved host with no dinners yet. */
	protected void makeHost102() throws Exception {
		// The application must exist before approveMaster is called.
		apply102();
		backend.approveMaster("102");
	}

	/** The intent of the activity that the app started last, which must be of the type. */
	protected Intent started(Class<?> type) {
		// Robolectric pops the next queued started intent; with none it returns null and the next
		// line throws NullPointerException.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	protected static String text(Activity activity, int id) {
		// The view must be a TextView or a subclass, such as EditText or Button.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static long now() {
		// Seconds since the epoch, the unit publish sends: 1500000000123 ms gives 1500000000.
		return System.currentTimeMillis() / 1000;
	}

	protected static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	protected static void fillStep1(Activity publish) {
		// Starting from the decor view lets findViewById search the whole window.
		View root = publish.getWindow().getDecorView();
		type(root, R.id.publish_stp1_title, "春日便当");
		type(root, R.id.publish_stpe1_describe, "草地上的家常便当");
		type(root, R.id.publish_stp1_price, "66");
		type(root, R.id.publish_stp1_min, "2");
		type(root, R.id.publish_stp1_max, "6");
	}

	/**
	 * Child i of the menu layout is one menu row, and its EditText is found inside that row. An i
	 * past the last row gives null and a NullPointerException.
	 */
	protected static EditText menuRow(Activity publish, int i) {
		return (EditText) ((ViewGroup) publish.findViewById(R.id.publish_step2_menu_layout)).getChildAt(i)
				.findViewById(R.id.addmenu_et);
	}

	protected static String toast() {
		// Idling runs the posted callbacks, so a toast shown from one of them is counted. This is
		// null if no toast was ever shown.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks OK in the dialog that the click on the view opened. */
	protected static Dialog pickFirst(View opener, int okId) {
		// The wheels are not moved, so OK confirms whatever the dialog opened with.
		opener.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(okId).performClick();
		return dialog;
	}

	/** Picks the time (ms, to the minute) in the TimePickerDialog that the click on the view opens. */
	protected static void pickTime(View opener, long millis) {
		opener.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The calendar is in the default time zone, so the wheels get local date fields.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		// The year wheel is indexed from the current year: a time next year gives index 1.
		wheel(dialog, R.id.dialog_definiteTime_wheel_year, c.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR));
		// Calendar.MONTH is already zero-based, so March gives index 2.
		wheel(dialog, R.id.dialog_definiteTime_wheel_month, c.get(Calendar.MONTH));
		// DATE starts at 1, so the 25th gives index 24.
		wheel(dialog, R.id.dialog_definiteTime_wheel_day, c.get(Calendar.DATE) - 1);
		// The first OK confirms the date; idling then lets the dialog change to its time step
		// before the hour and minute are set.
		dialog.findViewById(R.id.dialog_definiteTime_btn_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// HOUR_OF_DAY runs 0–23, so 14:30 sets index 14 and then 30. Seconds and milliseconds are
		// dropped.
		wheel(dialog, R.id.dialog_definiteTime_wheel_hour, c.get(Calendar.HOUR_OF_DAY));
		wheel(dialog, R.id.dialog_definiteTime_wheel_minute, c.get(Calendar.MINUTE));
		dialog.findViewById(R.id.dialog_definiteTime_btn_ok).performClick();
	}

	/**
	 * The index is a wheel position, not a displayed value.
	 */
	private static void wheel(Dialog dialog, int id, int index) {
		((WheelView) dialog.findViewById(id)).setCurrentItem(index);
	}
}
