/*
 * Records one HttpCallback outcome in public fields for a test to read. HttpSucceed stores the
 * type, message, bean and echo; HttpFail stores the type and sets failed. Either one sets done,
 * which await() polls while it drains the paused main looper.
 */
package com.zenlaria.okhttp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenlaria.callback.HttpCallback;

/**
 * Test helper: records what one request hands its HttpCallback; await() runs the paused main
 * looper until it has.
 */
public class Reply implements HttpCallback {
	public int code = -1;
	public boolean failed;
	public String msg;
	public Object bean;
	public String echo;
	private boolean done;

	@Override
	public <T> void HttpSucceed(int type, String msg, T bean, String echo) {
		this.code = type;
		this.msg = msg;
		this.bean = bean;
		this.echo = echo;
		done = true;
	}

	@Override
	public void HttpFail(int type) {
		this.code = type;
		failed = true;
		done = true;
	}

	public Reply await() throws InterruptedException {
		// Allows at most 3000 rounds of idling plus a 10 ms sleep, about 30 seconds, before the
		// assertion fails with "no reply".
		for (int i = 0; i < 3000 && !done; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("no reply", done);
		return this;
	}
}
