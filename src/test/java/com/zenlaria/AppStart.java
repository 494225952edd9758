/*
 * Runs the app from its launcher intent in Robolectric, as a user opening it would, and prints
 * every text the first screen shows. It relies on AppTest for the backend and the application
 * set-up, and on the splash starting MainActivity by itself.
 */
package com.zenlaria;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.zenlaria.activity.MainActivity;
import com.zenlaria.activity.StartActivity;
import com.zenlaria.jincan.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README "Start"; not part of the test run): the launcher activity in Robolectric with
 * the real MyApplication, the backend stand-in and a location fix. The splash runs its own course
 * to MainActivity, whose home tab loads the dinner list; then it prints what the screen shows.
 */
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		// Gives the app's location lookup a fixed position; stopApp clears the property again.
		System.setProperty("stub.location", "30.657,104.066,成都市,四川省成都市锦江区红星路");
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Robolectric.buildActivity(StartActivity.class, launcher).setup();
		// Two seconds of main-looper time let the splash's own delay run out, so the splash has
		// already started MainActivity when next is called.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		MainActivity main = next(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.pullToRefresh_listView);
		// Rows exist only after the dinner list's reply has arrived and filled the adapter.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		System.out.println("== " + main.getClass().getName() + " (backend " + backend.baseUrl() + ")");
		for (String text : shownTexts(main.getWindow().getDecorView())) {
			System.out.println(text);
		}
	}
}
