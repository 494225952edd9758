/*
 * Calls the api classes and UploadService against a backend started fresh for each test from the
 * seed file, checking how replies arrive in Reply. They come as a bean array, or as raw payload
 * text when no bean class is given. A failure carries its request code and the server message is
 * toasted, and an upload returns a file URL.
 */
package com.zenlaria.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.zenlaria.bean.DinnerListBean;
import com.zenlaria.activity.MyApplication;
import com.zenlaria.okhttp.Reply;
import com.zenlaria.okhttp.UploadService;
import com.zenlaria.utils.ConfigManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/**
 * The api classes through HttpClient2 and UploadService against the backend stand-in with its seed.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
	private Backend backend;

	@Before
	public void start() throws Exception {
		// MyApplication keeps the first instance; each test has a new one.
		MyApplication.instance = (MyApplication) RuntimeEnvironment.getApplication();
		// The jincan.baseUrl property points the HTTP client at this backend; stop clears it so no
		// later test reaches a stopped server.
		backend = Backend.start(0, "stubs/server/seed.json");
		System.setProperty("jincan.baseUrl", backend.baseUrl());
	}

	@After
	public void stop() {
		backend.stop();
		System.clearProperty("jincan.baseUrl");
	}

	@Test
	public void listArrivesAsTheBeanArray() throws Exception {
		Reply r = new Reply();
		// Expects reply code 0 and a bean array whose first entry is the seeded dinner.
		DinnerApi.getDinnerListBySort("1", 1, DinnerListBean[].class, r);
		r.await();
		DinnerListBean[] list = (DinnerListBean[]) r.bean;
		assertEquals(0, r.code);
		assertTrue(list.length > 1);
		assertEquals("川味家常宴", list[0].getDinnerTitle());
		assertEquals("88", list[0].getDinnerPrice());
	}

	@Test
	public void callWithoutBeanClassHandsThePayloadText() throws Exception {
		ConfigManager.getInstance(RuntimeEnvironment.getApplication()).putString("cookiesId", "102");
		Reply r = new Reply();
		// No bean class is given, so bean stays null and msg holds the payload JSON: two guests at
		// 88 give 176.
		DinnerApi.verifyDinner("201", "2", r);
		r.await();
		assertFalse(r.failed);
		assertNull(r.bean);
		assertEquals("176", new JSONObject(r.msg).getString("allPrice"));
	}

	@Test
	public void failureReplyShowsTheServerMessageAndFails() throws Exception {
		Reply r = new Reply();
		// Request code 3 comes back on the failure, and the server's message is toasted.
		UserApi.sendCode(3, "123", "1", r);
		r.await();
		assertTrue(r.failed);
		assertEquals(3, r.code);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uploadedFileIsServedAtTheReturnedUrl() throws Exception {
		File file = File.createTempFile("dish", ".png");
		byte[] bytes = { 1, 2, 3, 4, 5 };
		Files.write(file.toPath(), bytes);
		Reply r = new Reply();
		// The reply's msg is the URL of the stored file; reading it back must give the same five
		// bytes, and code 7 is the request code passed in.
		new UploadService(r).uploadFileToServer(file, 7, "reviews");
		r.await();
		assertFalse(r.failed);
		assertEquals(7, r.code);
		try (InputStream in = new URL(r.msg).openStream()) {
			assertArrayEquals(bytes, in.readAllBytes());
		}
	}

	@Test
	public void uploadsThatThrowEndInHttpFail() throws Exception {
		File file = File.createTempFile("dish", ".jpg");
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		// With the backend stopped every upload path fails, and each reply keeps its own request
		// code, 1 to 4, as the loop checks.
		backend.stop();
		Reply[] r = { new Reply(), new Reply(), new Reply(), new Reply() };
		new UploadService(r[0]).uploadFileToServer(file, 1, "reviews");
		new UploadService(r[1]).uploadBitmapToServer(file.getPath(), 750F, 2, "reviews", "dish");
		new UploadService(r[2]).uploadBitmapToServer2(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 3, "dish");
		// no access token yet
		new UploadService(r[3]).uploadBitmapToWX(file.getPath(), 750F, 4, null);
		for (int i = 0; i < r.length; i++) {
			assertTrue(r[i].await().failed);
			assertEquals(i + 1, r[i].code);
		}
	}
}
