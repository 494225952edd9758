package org.litepal;

import android.app.Application;
import android.content.Context;

/** LitePal replacement: the application that hands its context on to DataSupport's database. */
public class LitePalApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	public static Context getContext() {
		// Null until onCreate has run, where LitePal throws instead of giving null.
		return context;
	}
}
