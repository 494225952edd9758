/*
 * Tests the message tab's unread dot and counts, the notification list, the chat list and the chat
 * screen against the local HTTP backend and LitePal's SQLite tables. Other users act through post,
 * which sends the form their app would send. saveChat and saveMessage plant local rows before an
 * activity starts, so the tests can check how server data and local data are merged. Loads, polls
 * and refreshes finish asynchronously, so the tests wait with waitFor or idle the main looper
 * instead of asserting at once. An open chat's controller is kept in the chat field so that @After
 * can end it when a test stops partway.
 */
package com.zenlaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlaria.AppTest;
import com.zenlaria.db.IMDetails;
import com.zenlaria.db.IMList;
import com.zenlaria.jincan.R;
import com.zenlaria.pulltorefresh.MySwipeRefreshLayout;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A3 counts, I1 notifications, I2 chat list, I3 chat, against the stand-in and the LitePal tables. */
public class MessagesTest extends AppTest {

	/** What another user's app sends: a form POST as that user; returns the reply's data text. */
	private String post(String userId, String api, String... kv) throws Exception {
		// userId is appended without encoding; an empty id posts as a logged-out user, as regUser
		// needs.
		StringBuilder form = new StringBuilder("cookiesId=").append(userId);
		for (int i = 0; i < kv.length; i += 2) {
			form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + api).openConnection();
		c.setDoOutput(true);
		// Closing the stream ends the request body before the reply is read.
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		// The "\A" delimiter makes the whole stream a single token; an empty body throws
		// NoSuchElementException.
		JSONObject reply = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		assertEquals(reply.toString(), "1", reply.getString("status"));
		// data is returned as text; callers parse it again when it holds JSON.
		return reply.getString("data");
	}

	/** Guest 102 orders dinner 201 and pays: host 101 gets a notification. */
	private void orderPaid() throws Exception {
		// The code must be issued before smsCode can read it for createOrder.
		post("102", "sendCode.asp", "phone", "13800000002", "type", "4");
		String order = new JSONObject(post("102", "createOrder.asp", "dinnerId", "201", "peopleNum", "2", "phone",
				"13800000002", "code", backend.smsCode("13800000002"))).getString("orderId");
		// payOrder's boolean is checked, so an order the backend cannot pay fails here.
		assertTrue(backend.payOrder(order));
	}

	private static ListView list(MainActivity main, String tag) {
		// Both message sub-tabs share the pull-to-refresh list id, so the fragment tag picks which
		// list is meant. An unknown tag gives a NullPointerException.
		return (ListView) main.getSupportFragmentManager().findFragmentByTag(tag).getView()
				.findViewById(R.id.pullToRefresh_listView);
	}

	/** The message tab, then its chat sub-tab once the local and the server's lists are merged. */
	private ListView chatList(MainActivity main) throws Exception {
		// Each click is followed by an idle so its fragment transaction commits before the next
		// lookup.
		main.findViewById(R.id.main_btn_msg).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.main_msg_btn_chat).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = list(main, "msgChat");
		// The test waits for the adapter, not for rows, so this also returns when the merged list
		// is empty.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			IMList row = (IMList) list.getAdapter().getItem(i);
			// Each row becomes "userId:lastMsg:isRead", for example "555:早读过:1". A null flag
			// prints "null".
			rows.add(row.getUserId() + ":" + row.getLastMsg() + ":" + row.getIsRead());
		}
		return rows;
	}

	/**
	 * A fixed lastTime keeps the order of the rows independent of the clock. cookiesId is the
	 * account that owns the row.
	 */
	private static void saveChat(String cookiesId, String userId, String lastMsg, String isRead) {
		IMList row = new IMList();
		row.setCookiesId(cookiesId);
		row.setUserId(userId);
		row.setUserName("饭友" + userId);
		row.setLastMsg(lastMsg);
		row.setLastTime("1500000000");
		row.setIsRead(isRead);
		row.save();
	}

	/**
	 * time is in seconds and saved as text. Type "0" is the value the tests also count on received
	 * messages; sent ones are counted with "1".
	 */
	private static void saveMessage(String cookiesId, String friendId, String msg, long time) {
		IMDetails row = new IMDetails();
		row.setCookiesId(cookiesId);
		row.setLeft_userId(friendId);
		row.setMsg(msg);
		row.setTime(String.valueOf(time));
		row.setType("0");
		row.save();
	}

	private static int count(Class<?> table, String... where) {
		// where takes the condition first and then its arguments, for example "userId = ? and
		// cookiesId = ?", "102", "101".
		return DataSupport.where(where).count(table);
	}

	/** An open chat, left (its poll stopped) after the test if the test didn't leave it. */
	private ActivityController<ChatDetails> chat;

	private ActivityController<ChatDetails> openChat(String friendId, String friendName) {
		// setup runs create, start and resume. The controller is stored in chat so that @After can
		// tear it down.
		return chat = Robolectric.buildActivity(ChatDetails.class, new Intent(app, ChatDetails.class)
				.putExtra("friendId", friendId).putExtra("friendName", friendName).putExtra("friendIcon", "")).setup();
	}

	private void leaveChat() {
		// The lifecycle is ended in order. Setting chat to null stops @After from ending the chat
		// a second time.
		chat.pause().stop().destroy();
		chat = null;
	}

	@After
	public void leaveOpenChat() {
		if (chat != null) leaveChat();
	}

	@Test
	public void redDotAndTabCountsShowWhatIsUnread() throws Exception {
		// The paid order gives host 101 a notification, and the message below gives 101 an unread
		// chat, so two items are unread.
		orderPaid();
		post("102", "sendIMmsg.asp", "friendId", "101", "msg", "你好");
		loginAs("101");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		View dot = main.findViewById(R.id.main_tips_msg);
		// The tab's red dot appears once the background fetch finds anything unread.
		waitFor(() -> dot.getVisibility() == View.VISIBLE);
		main.findViewById(R.id.main_btn_msg).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the notification is read; the chat message is not
		ListView informs = list(main, "msgInform");
		waitFor(() -> informs.getChildCount() == 1);
		// Pausing and resuming makes the main screen count the unread items again.
		c.pause().resume();
		TextView chat = (TextView) main.findViewById(R.id.main_msg_btn_chat);
		// Only the chat tab shows a count ("1"), and the notification tab keeps its plain label
		// because opening it marked the notification read.
		waitFor(() -> chat.getText().toString().equals("消息\t1"));
		assertEquals("通知", ((TextView) main.findViewById(R.id.main_msg_btn_inform)).getText().toString());
		// The dot stays because the chat message is still unread.
		assertEquals(View.VISIBLE, dot.getVisibility());
	}

	@Test
	public void notificationShowsItsTextTimeAndUnreadMarkThenTheDotGoes() throws Exception {
		orderPaid();
		loginAs("101");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		View dot = main.findViewById(R.id.main_tips_msg);
		waitFor(() -> dot.getVisibility() == View.VISIBLE);
		main.findViewById(R.id.main_btn_msg).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView informs = list(main, "msgInform");
		waitFor(() -> informs.getChildCount() == 1);
		View row = informs.getChildAt(0);
		assertEquals("吃货小李报名了您的饭局「川味家常宴」，共2位",
				((TextView) row.findViewById(R.id.msgNotification_item_tv_content)).getText().toString());
		// The time is shown as yyyy-MM-dd HH:mm.
		assertTrue(((TextView) row.findViewById(R.id.msgNotification_item_tv_time)).getText().toString()
				.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		// The unread mark shows on the first display, even though opening the list marks the
		// notification read.
		assertEquals(View.VISIBLE, row.findViewById(R.id.msgNotification_item_isRead).getVisibility());
		c.pause().resume();
		// Once the screen is back, nothing is unread, so the dot hides.
		waitFor(() -> dot.getVisibility() == View.INVISIBLE);
	}

	@Test
	public void aSecondPullShowsTheNotificationOnceAndRead() throws Exception {
		orderPaid();
		loginAs("101");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_btn_msg).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView informs = list(main, "msgInform");
		waitFor(() -> informs.getChildCount() == 1);
		MySwipeRefreshLayout swipe = (MySwipeRefreshLayout) informs.getParent();
		// postRefresh makes a second fetch of the same notification.
		swipe.postRefresh();
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> !swipe.isRefreshing());
		// Still one row: the second fetch replaces the list instead of appending to it.
		assertEquals(1, informs.getAdapter().getCount());
		// The second copy carries the read state, so the mark is gone.
		assertEquals(View.GONE, informs.getChildAt(0).findViewById(R.id.msgNotification_item_isRead).getVisibility());
	}

	@Test
	public void chatListShowsTheServersChatAndATapReadsIt() throws Exception {
		post("102", "sendIMmsg.asp", "friendId", "101", "msg", "你好");
		loginAs("101");
		ListView list = chatList(Robolectric.buildActivity(MainActivity.class).setup().get());
		waitFor(() -> list.getChildCount() == 1);
		assertTrue(shownTexts(list).containsAll(Arrays.asList("吃货小李", "你好")));
		// The server's chat arrives unread, so its unread mark is visible.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.msgChat_item_isRead).getVisibility());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(ChatDetails.class.getName(), open.getComponent().getClassName());
		assertEquals("102", open.getStringExtra("friendId"));
		assertEquals("吃货小李", open.getStringExtra("friendName"));
		// The tap writes isRead "1" to the local row that account 101 owns for contact 102.
		assertEquals(1, count(IMList.class, "userId = ? and cookiesId = ? and isRead = ?", "102", "101", "1"));
	}

	@Test
	public void chatPagesHistorySendsAndUpdatesTheListOnLeaving() throws Exception {
		loginAs("102");
		// m0 is the oldest and m44 the newest, one minute apart.
		for (int i = 0; i < 45; i++) {
			saveMessage("102", "101", "m" + i, 1500000000L + i * 60);
		}
		ChatDetails chat = openChat("101", "王阿姨的家宴").get();
		ListView list = (ListView) chat.findViewById(R.id.pullToRefresh_listView);
		// pages of 20 from SQLite, the older one a second after the list shows its top: at the
		// first layout, then on scrolling up
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Two pages are shown, m25–m44 and then m5–m24, so 40 rows begin at m5.
		assertEquals(40, list.getAdapter().getCount());
		assertEquals("m5", ((IMDetails) list.getAdapter().getItem(0)).getMsg());
		// Scrolling to the top loads the last page of 5, m0–m4.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(45, list.getAdapter().getCount());
		assertEquals("m0", ((IMDetails) list.getAdapter().getItem(0)).getMsg());

		((EditText) chat.findViewById(R.id.chatDetails_et_msg)).setText("在的");
		chat.findViewById(R.id.chatDetails_btn_send).performClick();
		waitFor(() -> "发送成功~".equals(ShadowToast.getTextOfLatestToast()));
		// The sent message is appended at the end, after the 45 older ones.
		assertEquals("在的", ((IMDetails) list.getAdapter().getItem(45)).getMsg());
		// The sent message is stored locally with type "1", for contact 101 under account 102.
		assertEquals(1, count(IMDetails.class, "left_userId = ? and cookiesId = ? and type = ? and msg = ?", "101", "102",
				"1", "在的"));
		// Reading the conversation as user 101 shows that the server holds the message.
		assertTrue(post("101", "getIMDetails.asp", "friendId", "102").contains("在的"));
		leaveChat();
		IMList row = DataSupport.where("userId = ? and cookiesId = ?", "101", "102").find(IMList.class).get(0);
		// Leaving writes the chat row: the last message, read flag "1", and the name passed in as
		// friendName.
		assertEquals("在的|1|王阿姨的家宴", row.getLastMsg() + "|" + row.getIsRead() + "|" + row.getUserName());
	}

	@Test
	public void eachMessageIsStoredOnceAndAnEmptyOneIsRefused() throws Exception {
		post("101", "sendIMmsg.asp", "friendId", "102", "msg", "第一条");
		loginAs("102");
		ListView list = (ListView) openChat("101", "王阿姨的家宴").get().findViewById(R.id.pullToRefresh_listView);
		// The first load fetches the message that was sent before the chat opened.
		waitFor(() -> list.getAdapter().getCount() == 1);
		// the next one arrives with the 5 s poll
		post("101", "sendIMmsg.asp", "friendId", "102", "msg", "第二条");
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("第二条", ((IMDetails) list.getAdapter().getItem(1)).getMsg());
		// Two stored rows prove that the repeated polls do not save the same message twice.
		assertEquals(2, count(IMDetails.class, "left_userId = ? and cookiesId = ? and type = ?", "101", "102", "0"));

		// The message field is still empty, so the send is refused.
		chat.get().findViewById(R.id.chatDetails_btn_send).performClick();
		// The refusal happens on the click itself, so no wait is needed.
		assertEquals("发送内容不能为空~", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());
		// No row of any type was added for account 102.
		assertEquals(2, count(IMDetails.class, "cookiesId = ?", "102"));
	}

	@Test
	public void aSendThatFailsIsReported() throws Exception {
		loginAs("102");
		ChatDetails chat = openChat("101", "王阿姨的家宴").get();
		// The chat opened while the network was up, so only the send meets the failure.
		networkDown();
		((EditText) chat.findViewById(R.id.chatDetails_et_msg)).setText("在吗");
		chat.findViewById(R.id.chatDetails_btn_send).performClick();
		waitFor(() -> "发送失败~".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void serverChatsMergeIntoTheLocalListAndUnreadComeFirst() throws Exception {
		// Registration needs an issued code as well; regUser is then posted with an empty
		// cookiesId, logged out.
		post("102", "sendCode.asp", "phone", "13800000003", "type", "1");
		String newcomer = new JSONObject(post("", "regUser.asp", "phone", "13800000003", "pass", "123456", "code",
				backend.smsCode("13800000003"))).getString("cookiesId");
		post("102", "sendIMmsg.asp", "friendId", "101", "msg", "新消息");
		post(newcomer, "sendIMmsg.asp", "friendId", "101", "msg", "初次见面");
		loginAs("101");
		// These rows cover a stale known contact (102), a read row, an unread row, and a row owned
		// by account 999.
		saveChat("101", "102", "旧消息", "1");
		saveChat("101", "555", "早读过", "1");
		saveChat("101", "556", "还没读", "0");
		saveChat("999", "102", "别的账号", "1");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = chatList(c.get());
		// known contact updated and unread, new contact on top, the rest as stored
		assertEquals(Arrays.asList(newcomer + ":初次见面:null", "102:新消息:0", "555:早读过:1", "556:还没读:0"), rows(list));
		// The merge updates the stored row too, not just the view, and marks it unread.
		assertEquals(1, count(IMList.class, "userId = ? and cookiesId = ? and lastMsg = ? and isRead = ?", "102", "101",
				"新消息", "0"));
		assertEquals(1, count(IMList.class, "userId = ? and cookiesId = ?", newcomer, "101"));
		// Rows of another account are left untouched.
		assertEquals(1, count(IMList.class, "cookiesId = ? and lastMsg = ?", "999", "别的账号"));
		// back on the screen the list reloads from SQLite, unread before read
		c.pause().resume();
		// After the reload, 556 comes ahead of 102, and the newcomer's row, whose flag is null,
		// stays first.
		waitFor(() -> rows(list).equals(Arrays.asList(newcomer + ":初次见面:null", "556:还没读:0", "102:新消息:0",
				"555:早读过:1")));
	}

	@Test
	public void deletingAChatRemovesItsRowAndMessagesOnly() throws Exception {
		loginAs("101");
		// Two chats for account 101 plus one owned by 999. 102 has two messages, and 555 and 999
		// have one each.
		saveChat("101", "102", "你好", "1");
		saveChat("101", "555", "再见", "1");
		saveChat("999", "102", "别的账号", "1");
		saveMessage("101", "102", "a", 1500000000L);
		saveMessage("101", "102", "b", 1500000060L);
		saveMessage("101", "555", "c", 1500000000L);
		saveMessage("999", "102", "d", 1500000000L);
		ListView list = chatList(Robolectric.buildActivity(MainActivity.class).setup().get());
		waitFor(() -> list.getChildCount() == 2);
		// a long press on the first row, then the finger lifts: the dialog and no chat
		long t = SystemClock.uptimeMillis();
		// Point (10, 10) lies on the first row, contact 102.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Idling a second passes the long-press timeout while the finger is still down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The long press used up the gesture, so lifting the finger opens no chat.
		assertNull(shadowOf(app).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除与此人的聊天记录？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("555:再见:1"), rows(list));
		// The messages are deleted off the main thread, hence the wait; only 555's message "c" is
		// left.
		waitFor(() -> count(IMDetails.class, "cookiesId = ?", "101") == 1);
		assertEquals(0, count(IMList.class, "userId = ? and cookiesId = ?", "102", "101"));
		assertEquals(1, count(IMList.class, "userId = ? and cookiesId = ?", "555", "101"));
		assertEquals(1, count(IMDetails.class, "left_userId = ? and cookiesId = ?", "555", "101"));
		// Account 999 keeps its one chat row and its one message.
		assertEquals(2, count(IMList.class, "cookiesId = ?", "999") + count(IMDetails.class, "cookiesId = ?", "999"));
	}
}
