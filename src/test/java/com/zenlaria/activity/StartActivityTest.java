/*
 * Checks the splash screen's location step. With the stub.location property set, the fix's city,
 * latitude and longitude are stored, the city becomes a JPush tag and MainActivity's list loads.
 * Without it a failure toast shows, no latitude is stored, and MainActivity still opens.
 * Destroying the splash before its delay ends starts nothing.
 */
package com.zenlaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.zenlaria.AppTest;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.ConfigManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartActivityTest extends AppTest {

	/**
	 * Runs two seconds of main-looper time so the splash's delayed launch fires, then returns
	 * MainActivity.
	 */
	private MainActivity startToMain() {
		Robolectric.buildActivity(StartActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return next(MainActivity.class);
	}

	@Test
	public void fixIsStoredThenHomeListLoadsFromBackend() throws Exception {
		System.setProperty("stub.location", "30.657,104.066,成都市,四川省成都市锦江区红星路");
		MainActivity main = startToMain();
		ConfigManager config = ConfigManager.getInstance(app);
		assertEquals("成都市", config.loadString("city"));
		assertEquals("30.657", config.loadString("lat"));
		assertEquals("104.066", config.loadString("lng"));
		assertTrue(JPushInterface.getTags().contains("成都市"));
		ListView list = (ListView) main.findViewById(R.id.pullToRefresh_listView);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		assertTrue(shownTexts(list).contains("川味家常宴"));
	}

	@Test
	public void noFixToastsAndStillGoesOn() throws Exception {
		startToMain();
		assertEquals("定位失败了~", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ConfigManager.getInstance(app).loadString("lat"));
	}

	@Test
	public void leavingBeforeTheFixOpensNothing() throws Exception {
		System.setProperty("stub.location", "30.657,104.066,成都市,四川省成都市锦江区红星路");
		// Destroyed at once, so when the two seconds pass no activity may be started.
		Robolectric.buildActivity(StartActivity.class).setup().pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
