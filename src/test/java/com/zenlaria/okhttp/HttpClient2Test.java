/*
 * Runs HttpClient2 and its callers against an in-process HTTP server whose handler stores the
 * request body and answers with the status and text the test sets. It checks the multipart form
 * the client sends, including the common fields and the keyCode signature. Bad statuses, unusable
 * bodies, dropped connections and non-JSON WeChat replies must all end as failed Reply objects
 * carrying their request code.
 */
package com.zenlaria.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zenlaria.activity.MyApplication;
import com.zenlaria.api.DinnerApi;
import com.zenlaria.api.UserApi;
import com.zenlaria.api.WeChatApi;
import com.zenlaria.bean.DinnerDetailsBean;
import com.zenlaria.utils.ConfigManager;

import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The client side of the envelope against a server in the test that records the request and gives
 * the reply set here.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClient2Test {
	private HttpServer server;
	/**
	 * These are volatile because the handler runs on the server's thread while the test writes and
	 * reads them.
	 */
	private volatile int status = 200;
	private volatile String reply;
	private volatile String request;

	@Before
	public void serve() throws Exception {
		// MyApplication keeps the first instance; each test has a new one.
		MyApplication.instance = (MyApplication) RuntimeEnvironment.getApplication();
		// Port 0 lets the system pick a free port; the base URL property is built from the port
		// chosen.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] out = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		System.setProperty("jincan.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@After
	public void stop() {
		server.stop(0);
		System.clearProperty("jincan.baseUrl");
		// weixin.baseUrl is cleared too, since one test points WeChat calls at this server.
		System.clearProperty("weixin.baseUrl");
	}

	private String field(String name) {
		// Finds a multipart part by name. After the line holding its name, it skips any header
		// lines up to the blank line and captures the value up to the next CR. It returns null if
		// the part is absent.
		Matcher m = Pattern.compile("name=\"" + name + "\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r]*)\r\n").matcher(request);
		return m.find() ? m.group(1) : null;
	}

	@Test
	public void callerAndCommonParamsReachTheServerWithTheirKey() throws Exception {
		ConfigManager.getInstance(RuntimeEnvironment.getApplication()).putString("cookiesId", "c42");
		reply = "{\"status\":\"1\",\"msg\":\"\",\"data\":{\"sent\":\"1\"}}";
		Reply r = new Reply();
		// A null phone is sent as an empty field.
		UserApi.sendCode(5, null, "1", r);
		r.await();

		assertFalse(r.failed);
		assertEquals(5, r.code);
		// data given as a nested object arrives as its JSON text
		assertEquals("{\"sent\":\"1\"}", r.msg);
		assertEquals(reply, r.echo);
		assertTrue(request.startsWith("--"));
		assertEquals("", field("phone"));
		assertEquals("1", field("type"));
		assertEquals("c42", field("cookiesId"));
		assertEquals("10001", field("insideCode"));
		assertEquals(10, field("randomNum").length());
		// keyCode must be SHA-1 over timeStamp followed by randomNum, written as 40 zero-padded
		// lowercase hex digits.
		byte[] sha1 = MessageDigest.getInstance("SHA-1")
				.digest((field("timeStamp") + field("randomNum")).getBytes(StandardCharsets.UTF_8));
		assertEquals(String.format("%040x", new BigInteger(1, sha1)), field("keyCode"));
	}

	@Test
	public void errorsAndUnusableRepliesEndInHttpFailWithTheRequestCode() throws Exception {
		// Each case uses the next request code, so a failure shows which case it came from. In
		// order: a 500 status, an HTML body, data that is an array, empty data, then no server at
		// all.
		status = 500;
		reply = "{\"status\":\"1\",\"data\":\"{}\"}";
		assertFailsWith(1);
		status = 200;
		reply = "<html>busy</html>";
		assertFailsWith(2);
		reply = "{\"status\":\"1\",\"data\":\"[1,2]\"}";
		assertFailsWith(3);
		reply = "{\"status\":\"1\",\"data\":\"\"}";
		assertFailsWith(4);
		server.stop(0);
		assertFailsWith(5);
	}

	@Test
	public void weChatReplyThatIsNotJsonEndsInHttpFail() throws Exception {
		System.setProperty("weixin.baseUrl", System.getProperty("jincan.baseUrl"));
		reply = "<html>busy</html>";
		Reply r = new Reply();
		// With an HTML body the access-token call fails, and its reply carries code 0.
		new WeChatApi().getAccessToken("c1", r);
		assertTrue(r.await().failed);
		assertEquals(0, r.code);
	}

	@Test
	public void pathUploadSendsTypeAndFileNameInTheirFields() throws Exception {
		File file = File.createTempFile("dish", ".jpg");
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		reply = "{\"status\":\"1\",\"data\":{\"fileUrl\":\"u\"}}";
		Reply r = new Reply();
		new UploadService(r).uploadBitmapToServer(file.getPath(), 750F, 6, "reviews", "dish");
		assertEquals("u", r.await().msg);
		// The path upload sends type and fileName as their own form fields, and msg is the fileUrl
		// from the reply data.
		assertEquals("reviews", field("type"));
		assertEquals("dish", field("fileName"));
	}

	private void assertFailsWith(int code) throws Exception {
		Reply r = new Reply();
		DinnerApi.getDinnerDetails(code, "9", DinnerDetailsBean.class, r);
		r.await();
		assertTrue(r.failed);
		assertEquals(code, r.code);
	}
}
