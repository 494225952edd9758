/*
 * Base class for app tests. Before each test it resets the static state that MyApplication and the
 * WeChat SDK keep between tests, starts a Backend from the seed file on a free port, and points
 * the app at it through system properties. The helpers then act on the running app: loginAs writes
 * a session straight into ConfigManager, networkDown and networkUp swap the base URL, and waitFor
 * pumps the paused main looper so that replies from the backend reach the UI. next and shownTexts
 * let tests follow the activities the app starts and read what is on screen.
 */
package com.zenlaria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXApp;
import com.zenlaria.activity.MyApplication;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.utils.ConfigManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

/**
 * Test base: the real app in Robolectric against the backend stand-in, started with its seed
 * (users 101 host and 102 guest, password 123456; dinners 201, 202 ahead and 203 past).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Backend backend;
	protected MyApplication app;

	@Before
	public void startApp() throws Exception {
		// MyApplication keeps its first instance and WeChat API; each test has a new application.
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// Statics outlive the application object. Without these resets a test would see the
		// previous test's instance, its WeChat API object, or the SDK's installed, auth-code and
		// paid flags.
		MyApplication.instance = app;
		Field wxApi = MyApplication.class.getDeclaredField("wxApi");
		wxApi.setAccessible(true);
		wxApi.set(null, null);
		WXApp.install(false);
		WXApp.setAuthCode(null);
		WXApp.setPaid(false);
		// Port 0 gives a free port, and baseUrl reports the one chosen.
		backend = Backend.start(0, "stubs/server/seed.json");
		System.setProperty("jincan.baseUrl", backend.baseUrl());
		System.setProperty("weixin.baseUrl", backend.baseUrl());
	}

	@After
	public void stopApp() {
		backend.stop();
		// Tests set these properties; clearing them keeps one test's location, geocode or map-app
		// setting out of the next test.
		System.clearProperty("stub.location");
		System.clearProperty("stub.geocode");
		System.clearProperty("stub.baiduMapApp");
	}

	/** Stores a seed user's session as a login does (the stand-in's cookiesId is the user id). */
	protected void loginAs(String userId) {
		ConfigManager.getInstance(app).putString("cookiesId", userId);
	}

	/** Sends the app's requests to a closed port, as on a network error, until networkUp(). */
	protected void networkDown() {
		// Port 1 on the local host has no listener here, so every request fails when it tries to
		// connect.
		System.setProperty("jincan.baseUrl", "http://127.0.0.1:1/");
	}

	protected void networkUp() {
		System.setProperty("jincan.baseUrl", backend.baseUrl());
	}

	/** Scrolls to the list's end as a finger does, which asks a load-more list for its next page. */
	public static void scrollToEnd(ListView list) {
		// Each step scrolls half the list's height, and the loop stops once the last item is
		// visible. Items that a load-more list adds while scrolling extend the loop.
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(list.getHeight() / 2);
		}
	}

	/**
	 * Asks a load-more list for its next page with the network down, waits for the failure, then
	 * drags back a little and scrolls to the end again with the network up.
	 */
	protected void failNextPageThenScrollAgain(LoadMoreListView list) throws InterruptedException {
		networkDown();
		scrollToEnd(list);
		// The list must have started loading the next page, and once loading stops the request has
		// failed.
		assertTrue(list.isNowLoadMore());
		waitFor(() -> !list.isNowLoadMore());
		networkUp();
		// Scrolling back first makes the next scroll reach the end again, and that is what asks
		// for the page a second time.
		list.scrollListBy(-list.getHeight() / 2);
		scrollToEnd(list);
	}

	/** Runs the paused main looper, letting real replies from the stand-in arrive, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Runs at most 3000 rounds of 10 ms, about 30 s in all, each running the looper's due
		// tasks before checking again.
		for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Builds and shows the activity that the app started last, from its intent. */
	public static <A extends Activity> A next(Class<A> type) {
		// getNextStartedActivity takes the intent off the application's queue, so each started
		// activity can be taken only once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("not started: " + type.getSimpleName() + " but " + intent,
				intent != null && type.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Every text shown in the view tree, in layout order, list rows included. */
	public static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not shown hides its whole subtree, so the walk stops there; empty texts
		// are skipped.
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
