/*
 * Robolectric tests of the friend home screen and the host profile screen, run against the seeded
 * backend that DinnerSeedTest provides. The helpers build each activity with its id extras and
 * wait until the sticky-nav ViewPager has an adapter, because that adapter is set only after the
 * profile arrives. From there they reach each page fragment's list and wait for its rows. The
 * tests click buttons and check the intents that the app's started-activity queue records. The
 * login must be set before an activity is built, since the follow state and the chat checks depend
 * on who is viewing.
 */
package com.zenlaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlaria.DinnerSeedTest;
import com.zenlaria.jincan.R;
import com.zenlaria.pulltorefresh.LoadMoreListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J1 a friend's home page, J2 a host's profile page. */
public class FriendPagesTest extends DinnerSeedTest {

	/**
	 * Callers must use this rather than reading pages straight after setup(), because the pager
	 * has no adapter until the friend's profile has loaded.
	 */
	private FriendHome friendHome(String friendId) throws Exception {
		FriendHome home = Robolectric.buildActivity(FriendHome.class,
				new Intent(app, FriendHome.class).putExtra("friendId", friendId)).setup().get();
		waitFor(() -> ((ViewPager) home.findViewById(R.id.stickynavlayout_viewpager)).getAdapter() != null);
		return home;
	}

	private MasterInfo masterInfo() throws Exception {
		MasterInfo master = Robolectric.buildActivity(MasterInfo.class,
				new Intent(app, MasterInfo.class).putExtra("masterId", "101").putExtra("dinnerId", "201")).setup().get();
		waitFor(() -> ((ViewPager) master.findViewById(R.id.stickynavlayout_viewpager)).getAdapter() != null);
		return master;
	}

	/** The view of the pager's page at that position. */
	private static View page(Activity activity, int position) {
		// getView() is called on the fragment that the adapter hands back, so this works only once
		// that page's view exists; the callers reach it after the pager has an adapter.
		ViewPager pager = (ViewPager) activity.findViewById(R.id.stickynavlayout_viewpager);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
	}

	/** The page's list, once its rows arrived. */
	private static ListView rows(Activity activity, int position) throws Exception {
		// The page's view exists before its rows do, so the wait is for the list's adapter, which
		// is set when the rows have arrived.
		ListView list = (ListView) page(activity, position).findViewById(R.id.stickynavlayout_viewpager_childView);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private static List<String> shown(Activity activity) {
		return shownTexts(activity.getWindow().getDecorView());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void assertStarted(Class<?> type, String key, String value) {
		// getNextStartedActivity removes the intent from the queue, so each call checks the next
		// activity in the order it was started.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		assertEquals(value, intent.getStringExtra(key));
	}

	@Test
	public void friendHomeShowsTheHostsProfileTabsAndLists() throws Exception {
		// User 102 views host 101 and already follows them, which is why the toolbar chat icon
		// opens a chat here; chatOpensOnlyWhileFollowed shows it refusing when there is no follow.
		loginAs("102");
		FriendHome home = friendHome("101");
		assertTrue(shown(home).containsAll(Arrays.asList("王阿姨的家宴", "主人", "1\n粉丝", "0\n关注", "四川成都锦江区", "女",
				"星座", "厨师", "已关注", "发起的饭局", "参加的饭局")));
		ListView hosted = rows(home, 0);
		assertEquals(3, hosted.getAdapter().getCount());
		rows(home, 1);
		assertTrue(shownTexts(page(home, 1)).contains("Ta还没有参加饭局哦~"));
		// The join-dinner button switches the pager to page 1 rather than starting an activity.
		home.findViewById(R.id.friendHome_btn_joinDinner).performClick();
		assertEquals(1, ((ViewPager) home.findViewById(R.id.stickynavlayout_viewpager)).getCurrentItem());
		hosted.performItemClick(hosted.getChildAt(0), 0, 0);
		assertStarted(DinnerDetails.class, "dinnerId", "203");
		home.findViewById(R.id.friendHome_btn_fans).performClick();
		assertStarted(PeopleList.class, "type", "0");
		home.findViewById(R.id.toolbar_common_right_img).performClick();
		assertStarted(ChatDetails.class, "friendName", "王阿姨的家宴");
	}

	@Test
	public void masterInfoShowsTheHostAndFollowsAfterTheLoginDetour() throws Exception {
		MasterInfo master = masterInfo();
		// The reviews arrive after the profile, so the wait is for a review's text before the rest
		// of the screen is checked.
		waitFor(() -> shown(master).contains("热情"));
		assertTrue(shown(master).containsAll(Arrays.asList("王阿姨的家宴", "1粉丝", "好评率：100%", "健康证", "星座：",
				"职业：厨师", "餐饮 退休川菜厨师 自家", "好吃", "+关注")));
		assertTrue(text(master, R.id.masterinfo_time).endsWith(" 入驻"));
		// old marks: the past dinner; published: every approved one
		assertTrue(shownTexts(rows(master, 1)).contains("一家人的味道"));
		master.findViewById(R.id.masterinfo_publisheddinner).performClick();
		assertEquals(3, rows(master, 2).getAdapter().getCount());

		// dragging up scrolls the head away and the tab bar sticks at the top
		View sticky = master.findViewById(R.id.stickynavlayout_layout);
		// head is the height of the sticky layout's first child, the part that scrolls away.
		int head = ((ViewGroup) sticky).getChildAt(0).getHeight();
		long t = SystemClock.uptimeMillis();
		// Every event shares one timestamp. The finger goes down at y=300, moves to 250 and then
		// to 0, 300 pixels in all, and lifts. The assertion holds only if the scroll is clamped at
		// head's height.
		for (float[] e : new float[][] { { MotionEvent.ACTION_DOWN, 300 }, { MotionEvent.ACTION_MOVE, 250 },
				{ MotionEvent.ACTION_MOVE, 0 }, { MotionEvent.ACTION_UP, 0 } }) {
			// In obtain(downTime, eventTime, action, x, y, metaState), x stays at 100 and the y
			// comes from the pair.
			sticky.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
		}
		assertTrue(head > 0 && sticky.getScrollY() == head);

		// No one has logged in during this test, so the follow button sends the user to
		// LoginActivity for a result, with request code 6, instead of following.
		master.findViewById(R.id.masterinfo_care).performClick();
		ShadowActivity.IntentForResult login = shadowOf(master).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(6, login.requestCode);
		loginAs("102");
		// The login happens before the result is delivered, so the follow that resumes on result
		// code 666 runs as user 102.
		shadowOf(master).receiveResult(login.intent, 666, null);
		waitFor(() -> text(master, R.id.masterinfo_care).equals("已关注"));
		master.findViewById(R.id.masterinfo_msg).performClick();
		assertStarted(ChatDetails.class, "friendId", "101");
	}

	@Test
	public void aPublishedPageThatFailsComesWithTheNextScroll() throws Exception {
		// Nine more dinners (ids 230–238) join the three seeded published ones, 12 in all. The
		// first page shows 11 entries, which the trailing comment's footer accounts for; after the
		// failed page is loaded again, the count reaches 12.
		StringBuilder more = new StringBuilder();
		for (int i = 0; i < 9; i++) {
			more.append(dinner("23" + i, "饭局" + i, 50, 2, 6, 2 + i));
		}
		reseed(more.toString(), "", "");
		MasterInfo master = masterInfo();
		master.findViewById(R.id.masterinfo_publisheddinner).performClick();
		LoadMoreListView list = (LoadMoreListView) rows(master, 2);
		waitFor(() -> list.getCount() == 11);
		failNextPageThenScrollAgain(list);
		// page 2: two dinners, and the footer goes
		waitFor(() -> list.getCount() == 12);
	}

	@Test
	public void chatOpensOnlyWhileFollowed() throws Exception {
		// the guest's home: joined dinners only
		loginAs("101");
		// User 101 views guest 102, whose home has only the joined-dinners tab, so page 0 holds
		// the joined list.
		FriendHome guest = friendHome("102");
		assertTrue(shown(guest).containsAll(Arrays.asList("吃货小李", "关注", "参加的饭局")));
		assertEquals(1, rows(guest, 0).getAdapter().getCount());
		guest.findViewById(R.id.toolbar_common_right_img).performClick();
		assertEquals("需要关注后才能对话哦~", ShadowToast.getTextOfLatestToast());
		// The refused chat starts nothing, so the queue is empty.
		assertNull(shadowOf(app).getNextStartedActivity());
		guest.findViewById(R.id.friendHome_btn_careUser).performClick();
		waitFor(() -> text(guest, R.id.friendHome_btn_careUser).equals("已关注"));
		guest.findViewById(R.id.toolbar_common_right_img).performClick();
		assertStarted(ChatDetails.class, "friendId", "102");

		// now both follow each other; the host's page counts that as followed until 102 unfollows
		loginAs("102");
		MasterInfo master = masterInfo();
		assertEquals("已关注", text(master, R.id.masterinfo_care));
		master.findViewById(R.id.masterinfo_care).performClick();
		waitFor(() -> text(master, R.id.masterinfo_care).equals("+关注"));
		master.findViewById(R.id.masterinfo_msg).performClick();
		assertEquals("需要关注后才能联系主人哦~", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void chatIconsWaitForAProfileThatFailed() throws Exception {
		loginAs("102");
		// With the network down the pager never gets an adapter, so the activities are built
		// directly instead of through the helpers. The test waits for both loading dialogs to
		// close.
		networkDown();
		FriendHome home = Robolectric.buildActivity(FriendHome.class,
				new Intent(app, FriendHome.class).putExtra("friendId", "101")).setup().get();
		MasterInfo master = Robolectric.buildActivity(MasterInfo.class,
				new Intent(app, MasterInfo.class).putExtra("masterId", "101").putExtra("isCare", "1")).setup().get();
		waitFor(() -> !home.loading.isShowing() && !master.loading.isShowing());
		home.findViewById(R.id.toolbar_common_right_img).performClick();
		master.findViewById(R.id.masterinfo_msg).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
