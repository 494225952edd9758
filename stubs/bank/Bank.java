/*
 * Stand-in for the bank's merchant settlement service that cmb.netpayment.Settle talks to (a billing
 * service, not rebuilt): a small HTTP server on 127.0.0.1 answering NetPayment/BaseHttp.dll?<Command>
 * from its own state, in the reply format Settle parses ('Y' + lines, 'N' + reason, 'R' = session expired).
 * One merchant (branch, CoNo, password given to start); no paid orders until a test's own call records one.
 * Order lines: date \t billNo \t refNo \t amount \t settleDate; refund lines: date \t billNo \t amount \t desc.
 */
package bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bank {
	private static class Order {
		String date, billNo, refNo, amount, settleDate = "";
		BigDecimal refunded = BigDecimal.ZERO;
	}

	private final HttpServer http;
	private final String branchId, coNo, pwd;
	private final Map<String, String> entered = new HashMap<>();	// ClientNo -> SerialNo, before DirectLogonC
	private final Map<String, String> sessions = new HashMap<>();	// ClientNo -> SerialNo, logged in
	private final List<Order> orders = new ArrayList<>();
	private final List<String> refunds = new ArrayList<>();
	private Map<String, String> lastRefund;
	private int next;

	private Bank(int port, String branchId, String coNo, String pwd) throws IOException {
		this.branchId = branchId;
		this.coNo = coNo;
		this.pwd = pwd;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/NetPayment/BaseHttp.dll", this::handle);
		http.start();
	}

	/** Starts the bank for one merchant; port 0 = any free port. */
	public static Bank start(int port, String branchId, String coNo, String pwd) throws IOException {
		return new Bank(port, branchId, coNo, pwd);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** A customer's payment reaching the bank: an unsettled order (date yyyyMMdd). */
	public synchronized void recordPaidOrder(String date, String billNo, String refNo, String amount) {
		Order o = new Order();
		o.date = date;
		o.billNo = billNo;
		o.refNo = refNo;
		o.amount = amount;
		orders.add(o);
	}

	/** Ends every session: the next command answers 'R'. */
	public synchronized void expireSessions() {
		sessions.clear();
	}

	/** The fields of the last DirectRefund as the bank got them (Vcode included), or null. */
	public synchronized Map<String, String> lastRefund() {
		return lastRefund;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> f = new HashMap<>();
		for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				f.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "GB2312"));
		}
		String reply;
		try {
			reply = answer(ex.getRequestURI().getRawQuery(), f);
		} catch (RuntimeException e) {	// a missing or malformed field
			reply = "N请求参数错误\n";
		}
		byte[] b = reply.getBytes("GB2312");
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	private String answer(String cmd, Map<String, String> f) {
		if ("DirectEnter".equals(cmd)) {
			String client = String.valueOf(++next), serial = Long.toHexString(System.nanoTime());
			entered.put(client, serial);
			return "Y\n" + client + "\n" + serial + "\n";
		}
		String client = f.get("ClientNo"), serial = f.get("SerialNo");
		if ("DirectLogonC".equals(cmd)) {
			if (client == null || !entered.containsKey(client) || !entered.get(client).equals(serial))
				return "N未取得会话\n";
			if (!branchId.equals(f.get("BranchID")) || !coNo.equals(f.get("CoNo")) || !pwd.equals(f.get("Pwd")))
				return "N商户号或密码错误\n";
			entered.remove(client);
			sessions.put(client, serial);
			return "Y\n";
		}
		if (serial == null || !serial.equals(sessions.get(client)))
			return "R\n";
		String begin = f.get("BeginDate"), end = f.get("EndDate");
		switch (cmd) {
		case "DirectExit":
			sessions.remove(client);
			return "Y\n";
		case "DirectQueryUnsettledOrderByPage":
		case "DirectQueryUnsettledOrder":
		case "DirectQuerySettledOrderByPage":
		case "DirectQuerySettledOrder": {
			boolean settled = cmd.startsWith("DirectQuerySettled");
			List<String> lines = new ArrayList<>();
			for (Order o : orders) {
				String d = "1".equals(f.get("Type")) ? o.settleDate : o.date;
				if (settled ? !o.settleDate.isEmpty() && inRange(d, begin, end) : o.settleDate.isEmpty())
					lines.add(line(o));
			}
			return cmd.endsWith("ByPage") ? page(lines, f) : "Y\n" + lines.size() + "\n" + String.join("", lines);
		}
		case "DirectQueryRefundByDate": {
			List<String> lines = new ArrayList<>();
			for (String r : refunds)
				if (inRange(r.substring(0, 8), begin, end))
					lines.add(r);
			return page(lines, f);
		}
		case "DirectQuerySingleOrder": {
			Order o = find(f.get("BillNo"), null);
			return o == null || !o.date.equals(f.get("Date")) ? "N无此订单\n" : "Y\n" + line(o);
		}
		case "DirectSettleOrder":
		case "DirectSettlePartOrder": {
			Order o = find(f.get("BillNo"), f.get("RefNo"));
			if (o == null || !o.settleDate.isEmpty())
				return "N无此未结订单\n";
			if ("N".equals(f.get("Validate"))) {
				orders.remove(o);
				return "Y\n";
			}
			String part = f.get("PartAmount");
			if (part != null) {
				if (new BigDecimal(part).compareTo(new BigDecimal(o.amount)) > 0)
					return "N结账金额超过订单金额\n";
				o.amount = part;
			}
			o.settleDate = today();
			return "Y\n";
		}
		case "DirectRefund": {
			lastRefund = f;
			Order o = find(f.get("BillNo"), null);
			if (o == null || o.settleDate.isEmpty() || !o.date.equals(f.get("Date")))
				return "N无此已结订单\n";
			BigDecimal left = new BigDecimal(o.amount).subtract(o.refunded), amount = new BigDecimal(f.get("Amount"));
			if (amount.signum() <= 0 || amount.compareTo(left) > 0)
				return "N退款金额超过可退金额\n";
			o.refunded = o.refunded.add(amount);
			refunds.add(today() + "\t" + o.billNo + "\t" + f.get("Amount") + "\t" + f.get("Desc") + "\n");
			return "Y\n";
		}
		default:
			return "N不支持的命令\n";
		}
	}

	// "Y\n<next pos>\n<Y while more pages follow, else N>\n<lines>"; pos is the index of the first line
	private static String page(List<String> lines, Map<String, String> f) {
		String p = f.get("pos");
		int pos = p == null || p.isEmpty() ? 0 : Integer.parseInt(p);
		int to = Math.min(lines.size(), pos + Integer.parseInt(f.get("count")));
		boolean more = to < lines.size();
		return "Y\n" + (more ? String.valueOf(to) : "") + "\n" + (more ? "Y" : "N") + "\n"
				+ String.join("", lines.subList(Math.min(pos, to), to));
	}

	private Order find(String billNo, String refNo) {
		for (Order o : orders)
			if (o.billNo.equals(billNo) && (refNo == null || o.refNo.equals(refNo)))
				return o;
		return null;
	}

	private static boolean inRange(String date, String begin, String end) {
		return begin != null && end != null && date.compareTo(begin) >= 0 && date.compareTo(end) <= 0;
	}

	private static String line(Order o) {
		return o.date + "\t" + o.billNo + "\t" + o.refNo + "\t" + o.amount + "\t" + o.settleDate + "\n";
	}

	private static String today() {
		return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
	}
}
