package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the JPush client (a push service, absent here). It keeps whether push runs, the
 * tags and the alias, and answers each TagAliasCallback with code 0 on the main looper. Tests read
 * the state through isPushStopped, getTags and getAlias.
 */
public class JPushInterface {
	private static boolean running;
	private static Set<String> tags;
	private static String alias;

	/**
	 * Ignored in this stub, while the JPush client's setDebugMode switches its debug logging on or
	 * off.
	 */
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		running = true;
	}

	public static void stopPush(Context context) {
		running = false;
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		answer(callback);
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.tags = new LinkedHashSet<String>(tags);
		answer(callback);
	}

	public static boolean isPushStopped(Context context) {
		return !running;
	}

	public static Set<String> getTags() {
		return tags;
	}

	public static String getAlias() {
		return alias;
	}

	private static void answer(final TagAliasCallback callback) {
		final String alias = JPushInterface.alias;
		final Set<String> tags = JPushInterface.tags;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		});
	}
}
