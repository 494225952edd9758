/*
 * Robolectric tests of the guest's side: the guest hub, collected dinners, orders by tab, each
 * order status's row action, refund, complaint, review with a photo, expense and bonus lists, and
 * the photo picker. Most screens share one pull-to-refresh list, which loaded and reload wait for
 * and then lay out so that rows can be read by child index. Orders are made and moved through
 * their states on the seeded backend (order, payOrder, refund, shiftClock) before a screen is
 * opened. The picker tests register their own content providers under the MediaStore authority:
 * FakeMediaProvider rows come from media, MediaScanner has no pictures, and OnePicture has one.
 */
package com.zenlaria.activity;

import static com.zenlaria.activity.OrderPayTest.order;
import static com.zenlaria.activity.OrderPayTest.started;
import static com.zenlaria.activity.OrderPayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zenlaria.DinnerSeedTest;
import com.zenlaria.api.DinnerApi;
import com.zenlaria.bean.DinnerEvaluateListBean;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.okhttp.Reply;
import com.zenlaria.photo.media.ImageRepository;
import com.zenlaria.pulltorefresh.LoadMoreListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** G1–G8 and K1: the guest's side and picking photos, and each order type's row action. */
public class GuestSideTest extends DinnerSeedTest {

	static <A extends Activity> A open(Class<A> type, String key, String value) {
		// The Intent carries a single string extra and no component; the activity class comes from
		// buildActivity.
		return Robolectric.buildActivity(type, new Intent().putExtra(key, value)).setup().get();
	}

	/** The screen's list once its first page has arrived and is laid out. */
	static ListView loaded(Activity a) throws Exception {
		// With no action there is no old adapter to differ from, so any adapter ends the wait.
		return reload(a, null);
	}

	/** Runs the action, then waits until the screen's list has a new adapter and lays it out. */
	static ListView reload(Activity a, Runnable action) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.pullToRefresh_listView);
		// The current adapter is captured before the action runs, so the wait ends only when the
		// action's reload installs a different one, not on the stale list.
		Object old = action == null ? null : list.getAdapter();
		if (action != null)
			action.run();
		waitFor(() -> list.getAdapter() != null && list.getAdapter() != old);
		// Idling the main looper lets the ListView lay out its children, so getChildAt returns
		// rows afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	static List<String> row(ListView list, int i) {
		// i is a child index among the laid-out views, which matches the adapter position only
		// while the list sits at its top.
		return shownTexts(list.getChildAt(i));
	}

	static String startedClass() {
		Intent i = started();
		// Answers null when nothing was started, so a test can assert that a click opened nothing.
		return i == null ? null : i.getComponent().getClassName();
	}

	static void refund(String orderId) throws Exception {
		Reply r = new Reply();
		HttpClient2.request("applyRefund.asp", 0, r, new HashMap<String, String>(Collections.singletonMap("orderId", orderId)));
		// The refund is applied through the API directly rather than through a screen, and the
		// test fails here if the reply failed.
		assertFalse(r.await().failed);
	}

	@Test
	public void guestHubShowsCountsAndButtonsByStatus() throws Exception {
		loginAs("102");
		// userStatus 0 shows the apply-to-host button leading to ApplyToMaster; status 2 leads to
		// the status screen, and status 1 hides the button.
		MyIsGuest hub = open(MyIsGuest.class, "userStatus", "0");
		// The hub's figures arrive asynchronously, so the wait is on the spent amount before the
		// other fields are read.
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

		// User 101 has no collected dinners, so the list is empty and the blank layout's first
		// child shows a link that goes to MainActivity.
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
		// Makes an unpaid one-person order for dinner 201, which shows in the default tab at 88
		// for one person.
		order(backend, "201", 1);
		MyJoinDinner mine = Robolectric.setupActivity(MyJoinDinner.class);
		ListView list = loaded(mine);
		// Laid-out children minus the footer gives the number of order rows shown.
		assertEquals(1, list.getChildCount() - list.getFooterViewsCount());
		assertTrue(row(list, 0).contains("￥88(1位)"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Tapping an unpaid row opens nothing; only its button acts.
		assertEquals(null, started());

		list = reload(mine, () -> mine.findViewById(R.id.myJoinDinner_btn_alreadyJoin).performClick());
		assertTrue(row(list, 0).contains("中秋团圆饭"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The already-joined tab shows the seeded order 301, and a row tap opens its details.
		assertEquals("301", next(OrderDetails.class).getIntent().getStringExtra("orderId"));
	}

	/** Fails the list's next page, then scrolls again with the network back: page 2 arrives, rows in all. */
	private void failedPageComesAgain(Activity a, int rows) throws Exception {
		LoadMoreListView list = (LoadMoreListView) loaded(a);
		failNextPageThenScrollAgain(list);
		// The wait requires the footer to be gone as well as the count, so it fails if the list
		// still expects another page.
		waitFor(() -> list.getCount() == rows && list.getFooterViewsCount() == 0);
	}

	@Test
	public void aFailedNextPageComesAgain() throws Exception {
		StringBuilder dinners = new StringBuilder(), orders = new StringBuilder();
		// Dinners 210–219, plus 11 orders on dinner 201 (ids 310–320) and 11 with state "1" on
		// dinner 203 (ids 330–340). With the seeded ones, each of the three screens ends at 11
		// rows, which it reaches only after the failed page is loaded again.
		for (int i = 0; i < 10; i++) {
			dinners.append(dinner("21" + i, "饭局" + i, 50, 2, 6, 10 + i));
		}
		for (int i = 0; i < 11; i++) {
			orders.append("{\"id\":\"" + (310 + i) + "\",\"dinner\":\"201\",\"guest\":\"102\",\"people\":1},")
					.append("{\"id\":\"" + (330 + i) + "\",\"dinner\":\"203\",\"guest\":\"102\",\"people\":1,\"state\":\"1\"},");
		}
		reseed(dinners.toString(), orders.toString(), "");
		loginAs("102");
		for (int i = 0; i < 10; i++) {
			Reply r = new Reply();
			// Collects each new dinner through the API. The awaited reply is not checked here; the
			// final count of 11 on MyCollect shows that the collects took effect.
			HttpClient2.request("collectDinner.asp", 0, r, new HashMap<String, String>(Collections.singletonMap("dinnerId", "21" + i)));
			r.await();
		}
		failedPageComesAgain(Robolectric.setupActivity(MyJoinDinner.class), 11);
		failedPageComesAgain(Robolectric.setupActivity(EvaluateOrderList.class), 11);
		failedPageComesAgain(Robolectric.setupActivity(MyCollect.class), 11);
	}

	@Test
	public void eachOrderTypeHasItsRowAction() throws Exception {
		loginAs("102");
		// Rows are asserted by position, so the creation order fixes where each order lands. In
		// the waiting tab the two-person paid order comes first and the refunding one second.
		String joined = order(backend, "201", 1), refunding = order(backend, "202", 1), paid = order(backend, "202", 2);
		backend.payOrder(joined);
		backend.payOrder(refunding);
		backend.payOrder(paid);
		refund(refunding);
		// The unpaid order is made last and is the first row of the default tab, whose button
		// leads to VerifyOrder.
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
		// A row whose refund is being processed opens nothing from its button.
		assertEquals(null, started());

		// Moves the backend clock on by four days in seconds (4 × 86400 = 345600), which puts the
		// paid order in the already-joined tab with an evaluate button.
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
		// Submitting before a reason is chosen only shows a toast; OK on the wheel dialog takes
		// the wheel's current reason.
		assertEquals("请选择退款理由~", ShadowToast.getTextOfLatestToast());
		refund.findViewById(R.id.applyRefund_tv_reason).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_wheel_btn_ok).performClick();
		assertEquals("临时有事去不了", text(refund, R.id.applyRefund_tv_reason));
		submit.performClick();
		waitFor(refund::isFinishing);
		assertEquals("退款申请已提交~", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.refundOrder(id));
	}

	@Test
	public void complainAboutAnOrder() throws Exception {
		loginAs("102");
		String id = order(backend, "201", 1);
		backend.payOrder(id);
		// The controller is kept so that pause().resume() can rerun the details screen's resume,
		// which reloads the order and shows the complaint's state.
		ActivityController<OrderDetails> c = Robolectric.buildActivity(OrderDetails.class, new Intent().putExtra("orderId", id)).setup();
		OrderDetails d = c.get();
		waitFor(() -> text(d, R.id.orderdetials_title).length() > 0);
		d.findViewById(R.id.orderdetials_complaint_layout).performClick();
		ComplaintOrder complaint = next(ComplaintOrder.class);
		View submit = complaint.findViewById(R.id.toolbar_common_right_tv);
		submit.performClick();
		assertEquals("请选择投诉理由~", ShadowToast.getTextOfLatestToast());
		complaint.findViewById(R.id.complaintOrder_tv_reason).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_wheel_btn_ok).performClick();
		assertEquals("卫生条件不好", text(complaint, R.id.complaintOrder_tv_reason));
		((EditText) complaint.findViewById(R.id.complaintOrder_et_content)).setText("碗没洗干净");
		submit.performClick();
		waitFor(complaint::isFinishing);
		assertEquals("投诉内容已提交~", ShadowToast.getTextOfLatestToast());
		c.pause().resume();
		waitFor(() -> text(d, R.id.orderdetials_below_tv).equals("投诉处理中"));
		// Once a complaint is pending, the complaint entry is hidden.
		assertFalse(d.findViewById(R.id.orderdetials_complaint_layout).isShown());
	}

	/** A small picture file on the device. */
	static String photo(String name) throws Exception {
		// Writes a 40 × 30 PNG into the app's cache directory, giving a real file that an upload
		// can read.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	@Test
	public void reviewAJoinedDinnerFromTheReviewList() throws Exception {
		loginAs("102");
		// The order is for two people, so the review screen shows 2 × 88 = 176 for two seats.
		String id = order(backend, "201", 2);
		backend.payOrder(id);
		backend.shiftClock(4 * 86400);
		EvaluateOrderList todo = Robolectric.setupActivity(EvaluateOrderList.class);
		ListView list = loaded(todo);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		OrderDetails d = next(OrderDetails.class);
		waitFor(() -> text(d, R.id.orderdetials_below_btn).equals("立即评价"));
		d.findViewById(R.id.orderdetials_below_btn).performClick();
		EvaluateOrder e = next(EvaluateOrder.class);
		waitFor(() -> text(e, R.id.evaluateOrder_impression8).equals("交到朋友") && text(e, R.id.evaluateOrder_tv_price).length() > 0);
		assertEquals("川味家常宴", text(e, R.id.evaluateOrder_tv_title));
		assertEquals("￥176(2位)", text(e, R.id.evaluateOrder_tv_price));

		View submit = e.findViewById(R.id.toolbar_common_right_tv);
		EditText content = (EditText) e.findViewById(R.id.evaluateOrder_et_content);
		content.setText("好吃");
		// The submit checks run in order: first a short text ("好吃" has 2 characters, under the
		// minimum of 5), then at least one impression.
		submit.performClick();
		assertEquals("评价字数不能低于5~", ShadowToast.getTextOfLatestToast());
		content.setText("回锅肉很香，阿姨热情");
		submit.performClick();
		assertEquals("至少给个印象吧~", ShadowToast.getTextOfLatestToast());
		// impression3 is clicked twice. The later checks cover only content, grade, user name and
		// picture, not which impressions were kept.
		for (int tag : new int[] { R.id.evaluateOrder_impression1, R.id.evaluateOrder_impression2, R.id.evaluateOrder_impression3,
				R.id.evaluateOrder_impression3 }) {
			e.findViewById(tag).performClick();
		}
		// A touch-down at x=50 on the grade bar sets the grade that the saved review reports as
		// "3".
		e.findViewById(R.id.evaluateOrder_gradeBar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 5, 0));
		e.findViewById(R.id.evaluateOrder_cb_layout).performClick();

		GridView grid = (GridView) e.findViewById(R.id.evaluateOrder_gridView);
		// Cell 0 of the grid opens the picker in multi-select mode. Result code 6 with a one-path
		// list leaves the grid at two cells.
		grid.performItemClick(null, 0, 0);
		Intent pick = started();
		assertEquals("1", pick.getStringExtra("isMoreSelect"));
		shadowOf(e).receiveResult(pick, 6, new Intent().putStringArrayListExtra("list", new ArrayList<String>(Arrays.asList(photo("dish.png")))));
		assertEquals(2, grid.getAdapter().getCount());
		submit.performClick();
		// peek does not remove the intent, so this waits for the upload and the success screen to
		// start without consuming it for next().
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		next(EvaluateSucceed.class).findViewById(R.id.evaluateSucceed_btn_right).performClick();
		// After the review the order has left the to-review list.
		assertEquals(0, loaded(next(EvaluateOrderList.class)).getAdapter().getCount());

		Reply r = new Reply();
		DinnerApi.getDinnerEvaluateList(3, "201", 1, DinnerEvaluateListBean[].class, r);
		DinnerEvaluateListBean review = ((DinnerEvaluateListBean[]) r.await().bean)[0];
		assertEquals("回锅肉很香，阿姨热情", review.getContent());
		assertEquals("3", review.getGrade());
		assertEquals("吃货小李", review.getUserName());
		assertEquals(1, review.getPicList().size());
		// The picture was uploaded, since its stored URL points at the backend's files path.
		assertTrue(review.getPicList().get(0).startsWith(backend.baseUrl() + "files/"));
	}

	@Test
	public void expenseRecordsShowRefunds() throws Exception {
		loginAs("102");
		// Two paid one-person orders on dinner 202: one has its refund applied and then completed
		// by the backend, the other only applied, so the records show one refunded entry and one
		// still refunding.
		String refunded = order(backend, "202", 1), refunding = order(backend, "202", 1);
		backend.payOrder(refunded);
		backend.payOrder(refunding);
		refund(refunded);
		backend.refundOrder(refunded);
		refund(refunding);
		List<String> shown = shownTexts(loaded(open(MoneyExpend.class, "type", "0")));
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("￥128\n退款中", "-118\n已退款", "中秋团圆饭", "￥196")));
	}

	@Test
	public void bonusTicketsFromTheDishwashingFund() throws Exception {
		loginAs("101");
		// The bonus list is reached through the fund screen's toolbar; host 101 has a bonus for
		// hosting the seeded dinner.
		open(WashDishesFund.class, "isBindingWX", "0").findViewById(R.id.toolbar_common_right_tv).performClick();
		ListView list = loaded(next(BonusList.class));
		assertTrue(row(list, 0).containsAll(Arrays.asList("成功举办饭局「中秋团圆饭」", "￥10")));
	}

	/** A picture row in the media store, added at the given time; answers its file path. */
	static String media(String name, long size, long added) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		row.put(MediaStore.Images.Media.SIZE, size);
		// The row is inserted first and DATE_ADDED is set by a separate update; the picker orders
		// pictures by that value.
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		row.clear();
		row.put(MediaStore.Images.Media.DATE_ADDED, added);
		resolver.update(uri, row, null, null);
		// The DATA path is the one the provider gave the row, so the test can compare it with what
		// the picker returns.
		try (Cursor c = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			return c.getString(0);
		}
	}

	static GridView photos(PhotoSelectorActivity p) throws Exception {
		// Three cells means the camera cell plus the pictures. In the picker test three rows
		// exist, so the 10240-byte one is left out of the grid.
		waitFor(() -> p.photoGrid.getAdapter().getCount() == 3);
		shadowOf(Looper.getMainLooper()).idle();
		return p.photoGrid;
	}

	static List<String> picked(PhotoSelectorActivity p) {
		// The picker always answers with result code 6 and puts the chosen paths under "list".
		assertEquals(6, shadowOf(p).getResultCode());
		return shadowOf(p).getResultIntent().getStringArrayListExtra("list");
	}

	@Test
	public void pickPhotosFromTheMediaStoreOrTheCamera() throws Exception {
		Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
		String old = media("old.jpg", 20000, 1000), newest = media("new.jpg", 30000, 3000);
		media("icon.jpg", 10240, 2000);

		PhotoSelectorActivity single = open(PhotoSelectorActivity.class, "isMoreSelect", "1");
		GridView grid = photos(single);
		// In single-select mode the cell's checkbox is hidden, and tapping a cell returns at once.
		// Cell 1 holds the newest picture (added at 3000).
		assertFalse(grid.getChildAt(1).findViewById(R.id.photoSelector_item_cb).isShown());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(Arrays.asList(newest), picked(single));

		PhotoSelectorActivity multi = Robolectric.setupActivity(PhotoSelectorActivity.class);
		grid = photos(multi);
		((CheckBox) grid.getChildAt(2).findViewById(R.id.photoSelector_item_cb)).performClick();
		((CheckBox) grid.getChildAt(1).findViewById(R.id.photoSelector_item_cb)).performClick();
		multi.findViewById(R.id.toolbar_common_right_tv).performClick();
		// The boxes are checked old first, yet the result lists newest first, so it follows grid
		// order, not click order.
		assertEquals(Arrays.asList(newest, old), picked(multi));
	}

	/** A device media store with no pictures, whose scanner answers the camera Intent's file Uri. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			// Answers a single media Uri to any call.
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
			return scanned;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A null cursor means no pictures, so the picker's grid holds only the camera cell.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** One picture of 20 KB, whose rows a test can see closed. */
	public static class OnePicture extends MediaScanner {
		/**
		 * Static, so the test can check after the query whether the repository closed the cursor
		 * it was given.
		 */
		static MatrixCursor rows;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			rows = new MatrixCursor(projection);
			// The three values fill the requested projection's columns in order.
			rows.addRow(new Object[] { "/sdcard/a.jpg", 1000, 20000 });
			return rows;
		}
	}

	@Test
	public void theMediaStoreRowsAreClosedOnceRead() {
		Robolectric.setupContentProvider(OnePicture.class, MediaStore.AUTHORITY);
		// The one 20000-byte picture is kept, giving one image.
		assertEquals(1, new ImageRepository(RuntimeEnvironment.getApplication()).queryImages().size());
		assertTrue(OnePicture.rows.isClosed());
	}

	@Test
	public void theCameraCellTakesAPhoto() throws Exception {
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		PhotoSelectorActivity camera = open(PhotoSelectorActivity.class, "isMoreSelect", "1");
		waitFor(() -> camera.photoGrid.getAdapter().getCount() == 1);
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = camera.photoGrid;
		grid.performItemClick(null, 0, 0);
		// With external storage not mounted, the camera cell only shows a toast and starts
		// nothing.
		assertEquals("请确认已经插入SD卡", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		grid.performItemClick(null, 0, 0);
		Intent shot = started();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		// RESULT_OK with null data is enough for the picker to return the shot's path, a .jpg in
		// the public Pictures directory.
		shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, null);
		List<String> taken = picked(camera);
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		assertEquals(1, taken.size());
		assertEquals(pictures, new File(taken.get(0)).getParentFile());
		assertTrue(taken.get(0).endsWith(".jpg"));
	}

	@Test
	public void aCancelledShotIsNotReturned() throws Exception {
		Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
		media("old.jpg", 20000, 1000);
		String newest = media("new.jpg", 30000, 3000);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PhotoSelectorActivity picker = open(PhotoSelectorActivity.class, "isMoreSelect", "1");
		GridView grid = photos(picker);
		// MediaScanner replaces the media provider only after the grid has loaded from
		// FakeMediaProvider, so the camera cell uses it while the two pictures stay shown.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		grid.performItemClick(null, 0, 0);
		shadowOf(picker).receiveResult(started(), Activity.RESULT_CANCELED, null);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// The cancelled shot adds nothing, so tapping cell 1 still returns just the newest
		// picture.
		assertEquals(Arrays.asList(newest), picked(picker));
	}
}
