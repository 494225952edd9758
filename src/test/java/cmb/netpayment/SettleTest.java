/*
 * Drives Settle against a Bank started on a free local port with one branch, merchant and
 * password, and checks the numeric return code of each call and the text GetLastErr gives for it.
 * setUp starts the bank and points Settle at it before every test, and tearDown stops it, so no
 * test sees another test's orders or sessions. Orders enter through bank.recordPaidOrder and come
 * back through Settle's queries as tab-separated rows, one per line, each ending in a tab. One
 * test swaps in a small HttpServer whose reply stalls, to check how a cut reply is treated.
 */
package cmb.netpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bank.Bank;
import cmb.HexDigest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SettleTest {
	private Bank bank;
	private Settle settle;

	@Before
	public void setUp() throws Exception {
		bank = Bank.start(0, "0755", "000123", "888888");
		settle = new Settle();
		settle.testit();
		// SetOptions takes host:port and returns 0 on success; port 0 given to Bank.start lets the
		// bank pick a free port, which getPort reads back.
		assertEquals(0, settle.SetOptions("127.0.0.1:" + bank.getPort()));
		settle.SetTimeout(5000, 5000);
	}

	@After
	public void tearDown() {
		bank.stop();
	}

	@Test
	public void wrongPasswordRefusedThenLoginAndLogout() {
		// A wrong password gives code 4, logging in again while signed in gives 2, and a query
		// after Logout gives 3. GetLastErr puts the bank's own message after its fixed text, and a
		// code it does not list, such as 18, falls back to a generic message.
		assertEquals(4, settle.LoginC("0755", "000123", "111111"));
		assertEquals("Login failed: 商户号或密码错误", settle.GetLastErr(4));
		assertEquals(0, settle.LoginC("0755", "000123", "888888"));
		assertEquals(2, settle.LoginC("0755", "000123", "888888"));
		assertEquals(0, settle.Logout());
		assertEquals(3, settle.QueryUnsettledOrder(new StringBuffer()));
		assertEquals("You have not loged in", settle.GetLastErr(3));
		assertEquals("Some unknown error", settle.GetLastErr(18));
	}

	@Test
	public void replyCutByTimeoutIsNoLogin() throws Exception {
		HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cut.createContext("/", ex -> {	// DirectEnter whole; DirectLogonC sends "Y\n" of 64 bytes, then stalls
			boolean enter = "DirectEnter".equals(ex.getRequestURI().getRawQuery());
			byte[] b = (enter ? "Y\n1\n2\n" : "Y\n").getBytes();
			// The declared length of 64 is more than the 2 bytes written, so the client keeps
			// waiting for the rest of the body.
			ex.sendResponseHeaders(200, enter ? b.length : 64);
			ex.getResponseBody().write(b);
			ex.getResponseBody().flush();
			try {
				Thread.sleep(enter ? 0 : 1500);
			} catch (InterruptedException e) {
			}
			ex.close();
		});
		cut.start();
		settle.SetOptions("127.0.0.1:" + cut.getAddress().getPort());
		// The second timeout, 500 ms, is shorter than the 1500 ms stall, so the body read must
		// time out. LoginC then has to report 4 instead of taking the partial "Y" as a success.
		settle.SetTimeout(5000, 500);
		assertEquals(4, settle.LoginC("0755", "000123", "888888"));
		cut.stop(0);
	}

	@Test
	public void queriesPageThroughOrders() {
		assertEquals(0, settle.LoginC("0755", "000123", "888888"));
		StringBuffer none = new StringBuffer();
		// With no orders the query still succeeds and leaves the buffer empty.
		assertEquals(0, settle.QueryUnsettledOrder(none));
		assertEquals("", none.toString());
		for (int i = 1; i <= 3; i++)
			bank.recordPaidOrder("20240105", "00" + i, "R" + i, "10.00");

		// PageReset starts again from the first page. Each QueryUnsettledOrderByPage call appends
		// the next page to the same buffer: here 2 rows, then the last row, so the buffer ends
		// with 3 lines and m_bIsLastPage set.
		settle.PageReset();
		StringBuffer sb = new StringBuffer();
		assertEquals(0, settle.QueryUnsettledOrderByPage(2, sb));
		assertFalse(settle.m_bIsLastPage);
		assertEquals("20240105\t001\tR1\t10.00\t\n20240105\t002\tR2\t10.00\t\n", sb.toString());
		assertEquals(0, settle.QueryUnsettledOrderByPage(2, sb));
		assertTrue(settle.m_bIsLastPage);
		assertEquals(3, sb.toString().split("\n").length);

		// Settling 002 moves it to the settled list, and a date range around 20240105 finds it
		// there.
		assertEquals(0, settle.SettleOrder("002", "R2"));
		StringBuffer settled = new StringBuffer();
		assertEquals(0, settle.QuerySettledOrder0("20240101", "20240131", settled));
		assertTrue(settled.toString().startsWith("20240105\t002\tR2\t10.00\t"));
	}

	@Test
	public void unknownBillRefused() {
		assertEquals(0, settle.LoginC("0755", "000123", "888888"));
		// Unknown bills give 11 for both settle and cancel and 13 for refund, each with the bank's
		// reason after the fixed text.
		assertEquals(11, settle.SettleOrder("999", "R9"));
		assertEquals("Can't settle or cancel this order bill: 无此未结订单", settle.GetLastErr(11));
		assertEquals(11, settle.CancelOrder("999", "R9"));
		assertEquals(13, settle.RefundOrder("20240105", "999", "1.00", "退款", "n1"));
		assertEquals("Can't do refund for this order: 无此已结订单", settle.GetLastErr(13));
	}

	@Test
	public void expiredSessionLogsInAgain() {
		assertEquals(0, settle.LoginC("0755", "000123", "888888"));
		bank.recordPaidOrder("20240105", "001", "R1", "10.00");
		// After the bank drops every session, the query still returns 0 with the order, so Settle
		// must sign in again by itself with the credentials it was given in LoginC.
		bank.expireSessions();
		StringBuffer sb = new StringBuffer();
		assertEquals(0, settle.QueryUnsettledOrder(sb));
		assertEquals("20240105\t001\tR1\t10.00\t\n", sb.toString());
	}

	@Test
	public void refundSendsVcodeDigest() {
		assertEquals("9e2a31b0af87c2850a7477ee735855b7d34d65e6", HexDigest.hexDigest("招商银行", "SHA1"));
		assertEquals(0, settle.LoginC("0755", "000123", "888888"));
		bank.recordPaidOrder("20240105", "001", "R1", "10.00");
		assertEquals(0, settle.SettleOrder("001", "R1"));
		assertEquals(0, settle.RefundOrder("20240105", "001", "4.00", "退款", "n1"));
		Map<String, String> f = bank.lastRefund();
		// The bank records the refund's fields. The Vcode must be the SHA1 hex of SerialNo, the
		// "n1" argument, ClientNo, branch plus merchant, date, bill number, amount and reason,
		// joined in that order with no separators.
		assertEquals(HexDigest.hexDigest(f.get("SerialNo") + "n1" + f.get("ClientNo") + "0755000123"
				+ "20240105" + "001" + "4.00" + "退款", "SHA1"), f.get("Vcode"));

		// The refund is listed under the day it was made, not under the order's date, so the range
		// is today in yyyyMMdd form.
		String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		StringBuffer sb = new StringBuffer();
		assertEquals(0, settle.QueryRefundByDate(today, today, sb));
		assertEquals(today + "\t001\t4.00\t退款\n", sb.toString());
	}

	@Test
	public void hexDigestKeepsWholeDigest() {
		// Each expected string has the full length of its digest: 32 hex digits for MD5 and 64 for
		// SHA-256.
		assertEquals("4d9677e3908c931cf65467bca5bd2212", HexDigest.hexDigest("招商银行", "MD5"));
		assertEquals("793f922a552b214c1fb8f28b5b5ef511931a701358e97ff641c478b324554417",
				HexDigest.hexDigest("招商银行", "SHA-256"));
	}
}
