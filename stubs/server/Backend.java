/*
 * Stand-in for the app's own backend server (its *.asp endpoints, as the app's callers use them),
 * which can't be had here. It keeps its state in memory and computes every answer from that state,
 * the request and its clock. It also serves the uploaded files and WeChat's OAuth paths (WeChatOAuth).
 */
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The backend stand-in: an HTTP server on 127.0.0.1 answering the app's 58 *.asp endpoints (form
 * POSTs, multipart or urlencoded; the caller is the user whose id is the cookiesId param) with the
 * envelope {"status":"1"|"0","msg":…,"data":"&lt;payload as JSON text or plain text&gt;", extras…}.
 * <p>
 * Outside acts are a run's own calls, never automatic; each is a Java call and an admin path
 * (POST or GET, params in the query or form):
 * <ul>
 * <li>{@link #smsCode(String)}: /admin/smsCode?phone= (codes are also printed to stdout)</li>
 * <li>{@link #approveDinner(String)}: /admin/approveDinner?dinnerId=</li>
 * <li>{@link #approveMaster(String)} / {@link #rejectMaster(String)}: /admin/approveMaster?userId=,
 * /admin/rejectMaster?userId= (the host application's review)</li>
 * <li>{@link #payOrder(String)}: /admin/payOrder?orderId= (a WeChat payment reaching the server)</li>
 * <li>{@link #refundOrder(String)}: /admin/refundOrder?orderId= (the back office completes a refund)</li>
 * <li>{@link #weChatUser}: /admin/weChatUser?code=&amp;openid=&amp;unionid=&amp;nickname=&amp;headimgurl=&amp;sex=</li>
 * <li>{@link #shiftClock(long)}: /admin/shiftClock?seconds= (moves the server's clock forward, for the
 * time-dependent states: registration closed, dinner past, unpaid orders cancelled after 600 s)</li>
 * </ul>
 * Start: {@code main(port [, seedFile])} (port 0 = any free one; prints it), or {@link #start(int, String)}
 * (empty with a null path, else loaded from a seed file such as stubs/server/seed.json).
 */
public final class Backend {
	private static final ObjectMapper JSON = new ObjectMapper()
			.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	private static final String JSON_TYPE = "application/json; charset=utf-8";
	/** points a guest gets for an evaluation, a host for a good one (help text) */
	private static final long REVIEW_POINTS = 10, GOOD_REVIEW_POINTS = 20;
	/** dish-washing fund reward per dinner held with guests */
	private static final long BONUS = 10;
	private static final List<String> IMPRESSIONS = Arrays.asList("好吃", "热情", "干净", "环境好", "分量足", "有特色",
			"性价比高", "交到朋友");
	private static final String APP_ID = "YOUR_WECHAT_APP_ID", PARTNER_ID = "1900000000", PAY_KEY = "stand-in-key";

	public static class User {
		public String id, phone = "", pass = "", name = "", icon = "", sex = "0", birthday = "", profession = "",
				city = "", food = "", status = "0", apply = "", masterTime = "0", health = "0", hostpic = "",
				hoststate = "", uoko = "0", address = "", lat = "0", lng = "0", menuPic = "", contact = "",
				unionid = "", openid = "";
		public long integral;
		public Set<String> cares = new LinkedHashSet<>(), collects = new LinkedHashSet<>();
	}

	public static class Dinner {
		public String id, host, title = "", state = "", address = "", lat = "0", lng = "0";
		public long price, min, max, time, endTime, scan;
		public int times = 1;
		public boolean approved;
		public List<String> menu = new ArrayList<>(), pics = new ArrayList<>();
		/** seed only: starts in day days at hour o'clock, registration ends 3 h before */
		public int day, hour;
	}

	public static class Order {
		public String id, code = "", dinner, guest, phone = "", remark = "", state = "0", complaint = "0",
				reason = "";
		public long people, price, deduction, createTime, payTime, dinnerTime;
		public int round;
		public boolean deduct = true;
	}

	public static class Review {
		public String order = "", dinner, host, user, content = "";
		public boolean anonymous;
		public long grade, time;
		public List<String> pics = new ArrayList<>(), tags = new ArrayList<>();
	}

	public static class Seed {
		public List<User> users = new ArrayList<>();
		public List<Dinner> dinners = new ArrayList<>();
		public List<Order> orders = new ArrayList<>();
		public List<Review> reviews = new ArrayList<>();
	}

	/** a chat message (from a user), until delivered to its reader, or a notification (from null), read once delivered */
	private static final class Msg {
		String from, to, text;
		long time;
		boolean delivered;
	}

	private static final class Withdrawal {
		String user, type;
		long price, time;
	}

	static final class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg, null, false, false);
		}
	}

	/** one request: its params, the calling user (null when not logged in) and an uploaded file */
	static final class Req {
		final Map<String, String> p = new HashMap<>();
		User viewer;
		byte[] file;
		String fileName = "";

		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		long n(String k) {
			return (long) Double.parseDouble(s(k).trim());
		}

		User me() {
			if (viewer == null) {
				throw new Fail("请先登录");
			}
			return viewer;
		}
	}

	/** a payload with page-level extras beside it */
	private record Reply(Object data, Map<String, Object> extras) {
	}

	private interface Api {
		Object call(Req r);
	}

	private HttpServer server;
	private String base;
	private WeChatOAuth weChat;
	private volatile long shift;
	private long seq = 1000;
	private final Random random = new Random();
	private final Map<String, Api> api = new HashMap<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, Dinner> dinners = new LinkedHashMap<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final List<Review> reviews = new ArrayList<>();
	private final List<Msg> msgs = new ArrayList<>();
	private final List<Withdrawal> withdrawals = new ArrayList<>();
	private final Map<String, String> codes = new HashMap<>(), lastCode = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();

	public static void main(String[] args) throws IOException {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : null);
		System.out.println("Backend stand-in listening on " + b.baseUrl() + " (port " + b.getPort() + ")");
	}

	/** Starts on 127.0.0.1:port (0 = any free port), loaded from the seed file when seedPath isn't null. */
	public static Backend start(int port, String seedPath) throws IOException {
		Backend b = new Backend();
		b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		b.base = "http://127.0.0.1:" + b.getPort() + "/";
		b.weChat = new WeChatOAuth(b::now);
		b.server.createContext("/", b::handle);
		b.server.createContext("/sns/", b.weChat::handle);
		b.files.put("dinner.png", png(new Color(0xE8833A)));
		b.files.put("user.png", png(new Color(0x4A90D9)));
		b.routes();
		if (seedPath != null) {
			b.load(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
		}
		b.server.start();
		return b;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return base;
	}

	public void stop() {
		server.stop(0);
	}

	// ---- outside acts ----

	/** the last SMS code sent to that phone, or null */
	public synchronized String smsCode(String phone) {
		return lastCode.get(phone);
	}

	public synchronized boolean approveDinner(String dinnerId) {
		Dinner d = dinners.get(dinnerId);
		if (d == null || d.approved) {
			return false;
		}
		d.approved = true;
		notify(d.host, "您发布的饭局「" + d.title + "」已通过审核");
		return true;
	}

	public synchronized boolean approveMaster(String userId) {
		User u = users.get(userId);
		if (u == null || !u.status.equals("2")) {
			return false;
		}
		u.status = "1";
		u.apply = "4";
		u.health = "1";
		u.masterTime = String.valueOf(now());
		notify(u.id, "恭喜您，主人申请已通过审核");
		return true;
	}

	public synchronized boolean rejectMaster(String userId) {
		User u = users.get(userId);
		if (u == null || !u.status.equals("2")) {
			return false;
		}
		u.status = "3";
		u.apply = "1";
		notify(u.id, "很抱歉，您的主人申请未通过审核");
		return true;
	}

	/** a WeChat payment for an unpaid order (not yet cancelled) reaching the server */
	public synchronized boolean payOrder(String orderId) {
		Order o = orders.get(orderId);
		if (o == null || !o.state.equals("0") || !live(o)) {
			return false;
		}
		User guest = users.get(o.guest);
		o.deduction = o.deduct ? Math.min(o.deduction, guest.integral) : 0;
		guest.integral -= o.deduction;
		o.state = "1";
		o.payTime = now();
		Dinner d = dinners.get(o.dinner);
		notify(d.host, guest.name + "报名了您的饭局「" + d.title + "」，共" + o.people + "位");
		return true;
	}

	/** the back office completes a refund that the guest applied for */
	public synchronized boolean refundOrder(String orderId) {
		Order o = orders.get(orderId);
		if (o == null || !o.state.equals("4")) {
			return false;
		}
		o.state = "5";
		users.get(o.guest).integral += o.deduction;
		notify(o.guest, "您的订单「" + dinners.get(o.dinner).title + "」已退款");
		return true;
	}

	/** what WeChat's OAuth answers for an auth code */
	public void weChatUser(String code, String openid, String unionid, String nickname, String headimgurl, String sex) {
		weChat.user(code, openid, unionid, nickname, headimgurl, sex);
	}

	public synchronized void shiftClock(long seconds) {
		shift += seconds;
	}

	long now() {
		return System.currentTimeMillis() / 1000 + shift;
	}

	// ---- the endpoints ----

	private void routes() {
		// users
		api.put("sendCode.asp", r -> {
			String phone = r.s("phone"), type = r.s("type");
			if (phone.length() != 11) {
				throw new Fail("请输入正确的手机号码");
			}
			if (type.equals("1") && byPhone(phone) != null) {
				throw new Fail("该手机号已注册");
			}
			if (type.equals("2") && byPhone(phone) == null) {
				throw new Fail("该手机号未注册");
			}
			// Nothing is sent to the phone: the four-digit code is only kept for checkCode, keyed
			// by phone and type, and printed.
			String code = String.format("%04d", random.nextInt(10000));
			codes.put(phone + "/" + type, code);
			lastCode.put(phone, code);
			System.out.println("SMS code for " + phone + " (type " + type + "): " + code);
			return "ok";
		});
		api.put("regUser.asp", r -> {
			checkCode(r.s("phone"), "1", r.s("code"));
			if (byPhone(r.s("phone")) != null) {
				throw new Fail("该手机号已注册");
			}
			User u = newUser("饭友" + r.s("phone").substring(7));
			u.phone = r.s("phone");
			u.pass = password(r.s("pass"));
			return m("cookiesId", u.id);
		});
		api.put("login.asp", r -> {
			User u = byPhone(r.s("phone"));
			if (u == null) {
				throw new Fail("该手机号未注册");
			}
			if (u.pass.isEmpty() || !u.pass.equals(r.s("pass"))) {
				throw new Fail("密码错误");
			}
			return login(u);
		});
		api.put("threeLogin.asp", r -> {
			if (r.s("unionid").isEmpty()) {
				throw new Fail("微信授权失败");
			}
			User u = find(users.values(), x -> x.unionid.equals(r.s("unionid")));
			if (u == null) {
				u = newUser(r.s("userName"));
				u.icon = r.s("userIcon");
				u.sex = r.s("userSex");
				u.unionid = r.s("unionid");
				u.openid = r.s("openId");
			}
			return login(u);
		});
		api.put("forgetPass.asp", r -> {
			User u = byPhone(r.s("phone"));
			if (u == null) {
				throw new Fail("该手机号未注册");
			}
			checkCode(r.s("phone"), "2", r.s("code"));
			u.pass = password(r.s("newPass"));
			return "ok";
		});
		api.put("bindingPhone.asp", r -> {
			User me = r.me(), other = byPhone(r.s("phone"));
			checkCode(r.s("phone"), "3", r.s("code"));
			if (other != null && other != me) {
				throw new Fail("该手机号已被绑定");
			}
			if (!r.s("changePhone").isEmpty()) {
				if (!r.s("changePhone").equals(me.phone)) {
					throw new Fail("原手机号不正确");
				}
				checkCode(me.phone, "5", r.s("changeCode"));
			}
			if (!r.s("newPass").isEmpty()) {
				me.pass = password(r.s("newPass"));
			}
			me.phone = r.s("phone");
			return "ok";
		});
		api.put("bindingWeChat.asp", r -> {
			User me = r.me(), other = find(users.values(), x -> x.unionid.equals(r.s("unionid")));
			if (r.s("unionid").isEmpty() || other != null && other != me) {
				throw new Fail(other != null ? "该微信已绑定其他账号" : "微信授权失败");
			}
			me.unionid = r.s("unionid");
			me.openid = r.s("openId");
			return "ok";
		});
		api.put("getUserInfo.asp", r -> {
			User u = r.s("id").isEmpty() ? r.me() : user(r.s("id"));
			// careType has no mutual "2" here: MasterInfo takes only "1" as followed
			return m("userName", u.name, "userIcon", u.icon, "userSex", u.sex, "userBirthday", u.birthday,
					"userProfession", u.profession, "userCity", u.city, "userPhone", u == r.viewer ? u.phone : "",
					"foodPreference", u.food, "userStatus", u.status, "fansNum", fans(u).size(), "careNum",
					u.cares.size(), "careType", care(r.viewer, u).replace("2", "1"), "becomeMasterTime", u.masterTime,
					"goodReputation", reputation(u), "healthCertificate", u.health);
		});
		api.put("editMyInfo.asp", r -> {
			User me = r.me();
			if (!r.s("userName").trim().isEmpty()) {
				me.name = r.s("userName");
			}
			me.sex = r.p.getOrDefault("userSex", me.sex);
			me.profession = r.p.getOrDefault("userProfession", me.profession);
			me.birthday = r.p.getOrDefault("userBirthday", me.birthday);
			me.food = r.p.getOrDefault("foodPreference", me.food);
			me.icon = r.p.getOrDefault("userIcon", me.icon);
			return "ok";
		});
		api.put("careUser.asp", r -> {
			User me = r.me(), u = user(r.s("userId"));
			if (u == me) {
				throw new Fail("不能关注自己");
			}
			if (!me.cares.remove(u.id)) {
				me.cares.add(u.id);
			}
			String care = care(me, u);
			return care.equals("2") ? m("careType", "2", "isCare", "1") : m("careType", care);
		});
		api.put("getUserCare.asp", r -> page(users(user(r.s("userId")).cares), r).stream().map(u -> people(r, u))
				.collect(Collectors.toList()));
		api.put("getUserFans.asp", r -> page(fans(user(r.s("userId"))), r).stream().map(u -> people(r, u))
				.collect(Collectors.toList()));
		api.put("getUserJoinDinner.asp", r -> {
			Set<String> ids = new LinkedHashSet<>();
			for (Order o : rev(orders.values())) {
				if (o.guest.equals(r.s("userId")) && counted(o)) {
					ids.add(o.dinner);
				}
			}
			return rows(r, ids.stream().map(dinners::get).collect(Collectors.toList()));
		});
		api.put("getUserPublishDinner.asp", r -> rows(r, hostDinners(r.s("userId"), d -> d.approved)));
		api.put("somethingToTell.asp", r -> {
			User u = user(r.s("userId"));
			Map<String, Integer> tags = new HashMap<>();
			for (Review v : reviews) {
				if (v.host.equals(u.id)) {
					v.tags.forEach(t -> tags.merge(t, 1, Integer::sum));
				}
			}
			List<String> impression = new ArrayList<>(tags.keySet());
			impression.sort(Comparator.comparing(tags::get).reversed());
			return m("hostpic", u.hostpic.startsWith(base) ? u.hostpic.substring(base.length()) : u.hostpic, "hoststate",
					u.hoststate, "impression", impression);
		});
		api.put("getOldMark.asp", r -> page(hostDinners(r.s("userId"), d -> d.approved && d.time <= now()), r)
				.stream().map(d -> m("dinnerId", d.id, "pic", pics(d).get(0), "state", d.state))
				.collect(Collectors.toList()));

		// dinners
		api.put("dinnerList.asp", r -> {
			Comparator<Dinner> by = r.s("sort").equals("1") ? Comparator.comparingLong(d -> d.price)
					: r.s("sort").equals("2") ? Comparator.comparingLong(d -> -d.price) : Comparator.comparingLong(d -> d.time);
			return listed(r, by);
		});
		api.put("dinnerListDistance.asp", r -> {
			if (r.s("lat").isEmpty() || r.s("lng").isEmpty()) {
				return listed(r, Comparator.comparingLong(d -> d.time));
			}
			double lat = Double.parseDouble(r.s("lat")), lng = Double.parseDouble(r.s("lng"));
			return listed(r, Comparator.comparingDouble(d -> Math.hypot(Double.parseDouble(d.lat) - lat,
					(Double.parseDouble(d.lng) - lng) * Math.cos(Math.toRadians(lat)))));
		});
		api.put("dinnerDetails.asp", r -> {
			Dinner d = dinner(r.s("dinnerId"));
			d.scan++;
			List<Map<String, Object>> people = new ArrayList<>();
			for (Order o : round(d, d.times)) {
				people.add(m("userIcon", users.get(o.guest).icon, "userId", o.guest));
			}
			String status = now() >= d.endTime ? "2" : seats(d, false) >= d.max ? "1" : "0";
			return m("times", d.times, "applyPeople", people, "createCookiesId", d.host, "dinnerApplyNum",
					seats(d, false), "msgNum", reviews(d).size(), "dinnerPicList", pics(d), "dinnerTitle", d.title,
					"dinnerTime", d.time, "dinnerEndTime", d.endTime, "dinnerStatus", status, "dinnerPeopleNumMax",
					d.max, "dinnerAddress", d.address, "dinnerPeopleNumMin", d.min, "dinnerPrice", d.price, "lat", d.lat,
					"lng", d.lng, "dinnerState", d.state, "isCollect",
					r.viewer != null && r.viewer.collects.contains(d.id) ? "1" : "0");
		});
		api.put("dinnerAuthorIntro.asp", r -> {
			Dinner d = dinner(r.s("dinnerId"));
			User h = users.get(d.host);
			return m("authorId", h.id, "authorName", h.name, "authorPic", h.icon, "pic",
					h.hostpic.isEmpty() ? pics(d).get(0) : h.hostpic, "healthCertificate", h.health, "iscare",
					r.viewer != null && r.viewer.cares.contains(h.id) ? "1" : "0", "state", h.hoststate);
		});
		api.put("dinnerMenuDetails.asp", r -> {
			Dinner d = dinner(r.s("dinnerId"));
			return m("menuDetails", d.menu, "pic", pics(d).get(pics(d).size() - 1));
		});
		api.put("dinnerEvaluateList.asp", r -> page(reviews(dinner(r.s("dinnerId"))), r).stream().map(v -> {
			User u = users.get(v.user);
			return m("userId", v.anonymous ? "" : u.id, "userName", v.anonymous ? "" : u.name, "userIcon",
					v.anonymous ? "" : u.icon, "content", v.content, "time", v.time, "grade", v.grade, "picList", v.pics);
		}).collect(Collectors.toList()));
		api.put("collectDinner.asp", r -> {
			User me = r.me();
			String id = dinner(r.s("dinnerId")).id;
			if (me.collects.remove(id)) {
				return "cancel";
			}
			me.collects.add(id);
			return "ok";
		});
		api.put("myCollect.asp", r -> rows(r, rev(r.me().collects).stream().map(dinners::get).collect(Collectors.toList())));
		api.put("dinnerApplyDetails.asp", r -> {
			Dinner d = dinner(r.s("dinnerId"));
			List<Map<String, Object>> list = new ArrayList<>();
			for (Order o : round(d, r.s("times").isEmpty() ? d.times : (int) r.n("times"))) {
				User u = users.get(o.guest);
				list.add(m("userId", u.id, "userName", u.name, "userIcon", u.icon, "userNum", o.people, "userPhone",
						o.phone, "userState", o.remark.isEmpty() ? "已付款" : o.remark, "careType", care(r.viewer, u)));
			}
			long seats = list.stream().mapToLong(x -> Long.parseLong((String) x.get("userNum"))).sum();
			return m("applyPeopleNum", seats, "surplusPeopleNum", Math.max(0, d.max - seats), "user", list);
		});

		// orders
		api.put("verifyDinner.asp", r -> {
			r.me();
			Dinner d = dinner(r.s("dinnerId"));
			long n = r.n("peopleNum");
			open(d, n);
			return m("price", d.price, "allPrice", d.price * n);
		});
		api.put("createOrder.asp", r -> {
			User me = r.me();
			Dinner d = dinner(r.s("dinnerId"));
			long n = r.n("peopleNum");
			open(d, n);
			checkCode(r.s("phone"), "4", r.s("code"));
			Order o = new Order();
			o.id = id();
			o.dinner = d.id;
			o.guest = me.id;
			o.phone = r.s("phone");
			o.remark = r.s("remark");
			o.people = n;
			o.price = d.price;
			o.round = d.times;
			o.dinnerTime = d.time;
			o.createTime = now();
			o.code = o.createTime + o.id;
			o.deduction = Math.min(me.integral, o.price * n);
			orders.put(o.id, o);
			return m("orderId", o.id);
		});
		api.put("getOrderDetails.asp", r -> {
			Order o = order(r);
			Dinner d = dinners.get(o.dinner);
			User h = users.get(d.host);
			String type = type(o);
			return m("orderId", o.id, "orderCode", o.code, "orderType", type.equals("4") || type.equals("5") ? "1" : type,
					"dinnerId", d.id, "title", d.title, "price", o.price, "peopleNum", o.people, "payPrice", payPrice(o),
					"deductionPrice", o.deduct ? o.deduction : 0, "isDeduction", o.deduction > 0 ? "1" : "0",
					"createTime", o.createTime, "payTime", o.payTime, "dinnerStartTime", o.dinnerTime, "dinnerAddress",
					d.address, "lat", d.lat, "lng", d.lng, "userId", h.id, "userName", h.name, "userIcon", h.icon,
					"userPhone", h.contact.isEmpty() ? h.phone : h.contact, "isComplaint", o.complaint);
		});
		api.put("deductionOrder.asp", r -> {
			Order o = unpaid(r);
			o.deduct = r.s("isDeduction").equals("1");
			o.deduction = Math.min(r.me().integral, o.price * o.people);
			return m("needPayPrice", payPrice(o));
		});
		api.put("getPayInfo.asp", r -> {
			Order o = unpaid(r);
			// The prepay id is made here from the clock and the order id, where a WeChat Pay
			// server obtains it from WeChat's unified order API; no order is placed with WeChat.
			String prepay = "wx" + now() + o.id, nonce = Long.toHexString(random.nextLong()), time = "" + now();
			String sign = md5("appid=" + APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + PARTNER_ID
					+ "&prepayid=" + prepay + "&timestamp=" + time + "&key=" + PAY_KEY);
			return m("appId", APP_ID, "partnerid", PARTNER_ID, "prepayid", prepay, "packages", "Sign=WXPay", "nonceStr",
					nonce, "timeStamp", time, "sign", sign);
		});
		api.put("applyRefund.asp", r -> {
			Order o = order(r);
			if (!type(o).equals("1")) {
				throw new Fail("该订单不能退款");
			}
			o.state = "4";
			o.reason = r.s("reason");
			Dinner d = dinners.get(o.dinner);
			notify(d.host, r.me().name + "申请退款：饭局「" + d.title + "」，" + o.reason);
			return "ok";
		});
		api.put("complaintOrder.asp", r -> {
			Order o = order(r);
			if (o.payTime == 0) {
				throw new Fail("该订单不能投诉");
			}
			o.complaint = "1";
			o.reason = (r.s("reason") + " " + r.s("content")).trim();
			return "ok";
		});
		api.put("myJoinDinner.asp", r -> {
			String tab = r.s("type");
			List<Order> list = mine(r, o -> {
				String t = type(o);
				return tab.equals("0") ? t.equals("0") && live(o) : tab.equals("1") ? t.equals("1") || t.equals("4")
						: tab.equals("2") ? t.equals("2") || t.equals("3") : t.equals("2");
			});
			return page(list, r).stream().map(o -> {
				Dinner d = dinners.get(o.dinner);
				return m("orderId", o.id, "dinnerId", d.id, "pic", pics(d).get(0), "title", d.title, "time", o.dinnerTime,
						"price", o.price * o.people, "peopleNum", o.people, "type", type(o));
			}).collect(Collectors.toList());
		});
		api.put("getEvaluateOrderDetails.asp", r -> {
			Order o = order(r);
			Dinner d = dinners.get(o.dinner);
			return m("pic", pics(d).get(0), "title", d.title, "startTime", o.dinnerTime, "allPrice", o.price * o.people,
					"peopleNum", o.people);
		});
		api.put("getImpression.asp", r -> m("impression", IMPRESSIONS));
		api.put("evaluateOrder.asp", r -> {
			User me = r.me();
			Order o = order(r);
			if (!type(o).equals("2")) {
				throw new Fail("该订单不能评价");
			}
			Review v = new Review();
			v.order = o.id;
			v.dinner = o.dinner;
			v.host = dinners.get(o.dinner).host;
			v.user = me.id;
			v.grade = r.n("grade");
			v.content = r.s("content");
			v.anonymous = r.s("isAnonymity").equals("0");
			v.tags = split(r.s("impression"), ",");
			v.pics = split(r.s("picList"), "<|>");
			v.time = now();
			reviews.add(v);
			o.state = "3";
			me.integral += REVIEW_POINTS;
			if (v.grade >= 4) {
				users.get(v.host).integral += GOOD_REVIEW_POINTS;
			}
			return "ok";
		});
		api.put("priceBill.asp", r -> {
			User me = r.me();
			List<Map<String, Object>> bill = new ArrayList<>();
			if (r.s("type").equals("1")) {
				for (Order o : hostOrders(me)) {
					bill.add(m("title", dinners.get(o.dinner).title, "ptime", o.payTime, "price", o.price * o.people, "ptype", "0"));
				}
				for (Withdrawal w : withdrawals) {
					if (w.user.equals(me.id) && w.type.equals("0")) {
						bill.add(m("title", "提现", "ptime", w.time, "price", w.price, "ptype", "1"));
					}
				}
			} else {
				for (Order o : mine(r, o -> o.payTime > 0)) {
					bill.add(m("title", dinners.get(o.dinner).title, "ptime", o.payTime, "price", payPrice(o), "ptype",
							o.state.equals("4") || o.state.equals("5") ? o.state : "0"));
				}
			}
			bill.removeIf(x -> !inMonth(Long.parseLong((String) x.get("ptime")), r.s("date")));
			bill.sort(Comparator.comparing(x -> -Long.parseLong((String) x.get("ptime"))));
			return new Reply(page(bill, r), m("allIncome", sum(bill, "0"), "withdraw", sum(bill, "1")));
		});
		api.put("myIsGuest.asp", r -> m("evaluateOrderNum", mine(r, o -> type(o).equals("2")).size(), "integral",
				r.me().integral, "expend", mine(r, this::counted).stream().mapToLong(this::payPrice).sum()));

		// host
		api.put("applyToMaster.asp", r -> {
			User me = r.me();
			if (me.status.equals("1")) {
				throw new Fail("您已经是主人了");
			}
			me.contact = r.s("phone");
			me.city = r.s("city");
			me.address = r.s("city") + " " + r.s("dinnerAddress");
			me.lat = r.s("lat").isEmpty() ? "0" : r.s("lat");
			me.lng = r.s("lng").isEmpty() ? "0" : r.s("lng");
			me.menuPic = r.s("menuPic");
			List<String> pics = split(me.menuPic, "<|>");
			me.hostpic = pics.isEmpty() ? "" : pics.get(0);
			me.hoststate = String.join(" ", r.s("industry"), r.s("profession"), r.s("dinnerAddressType")).trim();
			if (me.profession.isEmpty()) {
				me.profession = r.s("profession");
			}
			if (me.birthday.isEmpty() && r.s("birthday").matches("\\d{4}-\\d{2}-\\d{2}")) {
				me.birthday = "" + LocalDate.parse(r.s("birthday")).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
			}
			me.status = "2";
			me.apply = "0";
			return "ok";
		});
		api.put("getApplyMasterStatus.asp", r -> {
			if (r.me().apply.isEmpty()) {
				throw new Fail("您还没有提交申请");
			}
			return m("type", r.me().apply);
		});
		api.put("uoko.asp", r -> r.me().uoko);
		api.put("myIsMaster.asp", r -> m("publishDinnerNum", hostDinners(r.me().id, d -> true).size(), "integral",
				r.me().integral, "income", income(r.me()), "isBindingWX", r.me().unionid.isEmpty() ? "0" : "1"));
		api.put("publishNewDinner.asp", r -> {
			publish(r);
			return "ok";
		});
		api.put("anewPublishDinner.asp", r -> {
			Dinner d = hostDinner(r);
			fill(d, r);
			if (d.approved) { // a re-list: a new round, under review again (else an edit under review)
				d.times++;
				d.approved = false;
			}
			return "ok";
		});
		api.put("getPublishDinnerDetails.asp", r -> {
			Dinner d = hostDinner(r);
			return m("dinnerTitle", d.title, "dinnerState", d.state, "dinnerPrice", d.price, "dinnerPeopleNumMin", d.min,
					"dinnerPeopleNumMax", d.max, "dinnerTime", d.time, "dinnerEndTime", d.endTime, "menuDetails", d.menu);
		});
		api.put("myPublishDinner.asp", r -> {
			List<Dinner> all = hostDinners(r.me().id, d -> true);
			long[] counts = new long[3];
			all.forEach(d -> counts[Integer.parseInt(publishType(d))]++);
			all.removeIf(d -> !publishType(d).equals(r.s("type")));
			return new Reply(page(all, r).stream().map(d -> m("dinnerId", d.id, "pic", pics(d).get(0), "title", d.title,
					"dinnerDate", d.time, "price", d.price, "type", publishType(d))).collect(Collectors.toList()),
					m("type0Num", counts[0], "type1Num", counts[1], "type2Num", counts[2]));
		});
		api.put("dinnerAnalyse.asp", r -> {
			List<Order> sold = hostOrders(r.me());
			List<Map<String, Object>> list = new ArrayList<>();
			for (Dinner d : hostDinners(r.me().id, d -> d.approved && inMonth(d.time, r.s("date")))) {
				list.add(m("dinnerName", d.title, "scan", d.scan, "collect", collectNum(d), "buyNum",
						sold.stream().filter(o -> o.dinner.equals(d.id)).mapToLong(o -> o.people).sum()));
			}
			String key = new String[] { "scan", "collect", "buyNum" }[Math.min(2, (int) r.n("sort") / 2)];
			Comparator<Map<String, Object>> by = Comparator.comparing(x -> Long.parseLong((String) x.get(key)));
			list.sort(r.n("sort") % 2 == 0 ? by.reversed() : by);
			long bought = list.stream().mapToLong(x -> Long.parseLong((String) x.get("buyNum"))).sum();
			return new Reply(page(list, r), m("dinnerNum", list.size(), "buyNum", bought, "allPage", (list.size() + 9) / 10));
		});
		api.put("purchaseRecords.asp", r -> {
			List<Order> sold = hostOrders(r.me());
			sold.removeIf(o -> !inMonth(o.payTime, r.s("date")));
			sold.sort(Comparator.comparingLong(o -> -o.payTime));
			long income = sold.stream().mapToLong(o -> o.price * o.people).sum();
			return new Reply(page(sold, r).stream().map(o -> m("date", o.payTime, "dinnerName", dinners.get(o.dinner).title,
					"buyName", users.get(o.guest).name, "buyNum", o.people, "price", o.price * o.people))
					.collect(Collectors.toList()), m("income", income, "buyNum", sold.stream().mapToLong(o -> o.people).sum()));
		});
		api.put("washDishesFund.asp", r -> m("canPrice", fund(r.me()) - withdrawn(r.me(), "1"), "endPrice",
				withdrawn(r.me(), "1")));
		api.put("bonusList.asp", r -> page(bonuses(r.me()), r).stream().map(o -> m("title", "成功举办饭局「"
				+ dinners.get(o.dinner).title + "」", "price", BONUS, "time", o.dinnerTime)).collect(Collectors.toList()));
		api.put("getBalance.asp", r -> m("balance", income(r.me()) - withdrawn(r.me(), "0"), "fundsBalance",
				fund(r.me()) - withdrawn(r.me(), "1")));
		api.put("withdrawDeposit.asp", r -> {
			User me = r.me();
			String type = r.s("type").equals("1") ? "1" : "0";
			long price = r.n("price");
			long left = (type.equals("1") ? fund(me) : income(me)) - withdrawn(me, type);
			if (me.unionid.isEmpty()) {
				throw new Fail("请先绑定微信");
			}
			if (price < 1 || price > left) {
				throw new Fail("余额不足");
			}
			Withdrawal w = new Withdrawal();
			w.user = me.id;
			w.type = type;
			w.price = price;
			w.time = now();
			withdrawals.add(w);
			return "ok";
		});

		// messages
		api.put("sendIMmsg.asp", r -> {
			User me = r.me(), to = user(r.s("friendId"));
			if (r.s("msg").isEmpty() || to == me) {
				throw new Fail("发送失败");
			}
			Msg x = new Msg();
			x.from = me.id;
			x.to = to.id;
			x.text = r.s("msg");
			x.time = now();
			msgs.add(x);
			return "ok";
		});
		api.put("getNewMsgNum.asp", r -> m("msgNum", inbox(r, x -> x.from != null).size(), "notificationNum",
				inbox(r, x -> x.from == null).size()));
		api.put("getIMList.asp", r -> {
			Map<String, Map<String, Object>> chats = new LinkedHashMap<>();
			for (Msg x : rev(inbox(r, x -> x.from != null))) {
				User u = users.get(x.from);
				chats.putIfAbsent(u.id, m("userId", u.id, "userName", u.name, "userIcon", u.icon, "lastMsg", x.text,
						"lastTime", x.time));
			}
			return new ArrayList<>(chats.values());
		});
		api.put("getIMDetails.asp", r -> deliver(inbox(r, x -> r.s("friendId").equals(x.from))));
		api.put("getNotificationList.asp", r -> {
			// every notification to the caller, newest first; those sent before come as read
			List<Map<String, Object>> list = new ArrayList<>();
			for (Msg x : rev(msgs)) {
				if (x.from == null && x.to.equals(r.me().id)) {
					list.add(m("msg", x.text, "time", x.time, "isRead", x.delivered ? "1" : "0"));
					x.delivered = true;
				}
			}
			return list;
		});

		// uploads (UploadService: multipart Filedata, fileName, type, timeStamp; no cookiesId)
		api.put("getUpload.asp", r -> {
			if (r.file == null) {
				throw new Fail("没有文件");
			}
			String ext = r.fileName.toLowerCase().matches(".*\\.(png|gif|webp)$")
					? r.fileName.substring(r.fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
			String name = id() + ext;
			files.put(name, r.file);
			return m("fileUrl", base + "files/" + name);
		});
	}

	// ---- rules shared by the endpoints ----

	private String id() {
		return String.valueOf(++seq);
	}

	private User newUser(String name) {
		User u = new User();
		u.id = id();
		u.name = name;
		users.put(u.id, u);
		return u;
	}

	private User user(String id) {
		User u = users.get(id);
		if (u == null) {
			throw new Fail("用户不存在");
		}
		return u;
	}

	private User byPhone(String phone) {
		return phone.isEmpty() ? null : find(users.values(), u -> u.phone.equals(phone));
	}

	private void checkCode(String phone, String type, String code) {
		if (code.isEmpty() || !code.equals(codes.get(phone + "/" + type))) {
			throw new Fail("验证码错误");
		}
	}

	private static String password(String pass) {
		if (pass.length() < 6) {
			throw new Fail("密码至少6位");
		}
		return pass;
	}

	private static Reply login(User u) {
		Map<String, Object> user = m("userName", u.name, "userIcon", u.icon, "userStatus", u.status, "cookiesId", u.id);
		return new Reply(user, user);
	}

	/** the viewer's relation to u: -1 self or not logged in, 0 none, 1 following, 2 mutual */
	private static String care(User viewer, User u) {
		if (viewer == null || viewer == u) {
			return "-1";
		}
		return !viewer.cares.contains(u.id) ? "0" : u.cares.contains(viewer.id) ? "2" : "1";
	}

	private List<User> fans(User u) {
		return users.values().stream().filter(x -> x.cares.contains(u.id)).collect(Collectors.toList());
	}

	private List<User> users(Collection<String> ids) {
		return ids.stream().map(users::get).collect(Collectors.toList());
	}

	private Map<String, Object> people(Req r, User u) {
		return m("userId", u.id, "userName", u.name, "userIcon", u.icon, "careType", care(r.viewer, u));
	}

	/** the share of 4- and 5-star evaluations, "" before the first */
	private String reputation(User host) {
		List<Review> all = reviews.stream().filter(v -> v.host.equals(host.id)).collect(Collectors.toList());
		return all.isEmpty() ? "" : all.stream().filter(v -> v.grade >= 4).count() * 100 / all.size() + "%";
	}

	private Dinner dinner(String id) {
		Dinner d = dinners.get(id);
		if (d == null) {
			throw new Fail("饭局不存在");
		}
		return d;
	}

	/** the caller's own dinner named by dinnerId */
	private Dinner hostDinner(Req r) {
		Dinner d = dinner(r.s("dinnerId"));
		if (!d.host.equals(r.me().id)) {
			throw new Fail("饭局不存在");
		}
		return d;
	}

	/** a host's dinners, newest first */
	private List<Dinner> hostDinners(String host, Predicate<Dinner> which) {
		return rev(dinners.values()).stream().filter(d -> d.host.equals(host) && which.test(d)).collect(Collectors.toList());
	}

	private List<String> pics(Dinner d) {
		return d.pics.isEmpty() ? Collections.singletonList(base + "files/dinner.png") : d.pics;
	}

	private List<Review> reviews(Dinner d) {
		return rev(reviews).stream().filter(v -> v.dinner.equals(d.id)).collect(Collectors.toList());
	}

	private long collectNum(Dinner d) {
		return users.values().stream().filter(u -> u.collects.contains(d.id)).count();
	}

	private String publishType(Dinner d) {
		return !d.approved ? "0" : now() >= d.endTime ? "2" : "1";
	}

	private Map<String, Object> row(Dinner d) {
		return m("dinnerId", d.id, "dinnerPic", pics(d).get(0), "dinnerTitle", d.title, "dinnerState", d.state,
				"dinnerTime", d.time, "dinnerPrice", d.price, "lat", d.lat, "lng", d.lng, "dinnerAddress", d.address,
				"msgNum", reviews(d).size(), "collectNum", collectNum(d), "isHistoryDinner", d.time <= now() ? "1" : "0");
	}

	private List<Map<String, Object>> rows(Req r, List<Dinner> list) {
		return page(list, r).stream().map(this::row).collect(Collectors.toList());
	}

	/** approved dinners, those still to come first */
	private List<Map<String, Object>> listed(Req r, Comparator<Dinner> by) {
		List<Dinner> list = dinners.values().stream().filter(d -> d.approved).collect(Collectors.toList());
		list.sort(Comparator.<Dinner, Boolean>comparing(d -> d.time <= now()).thenComparing(by));
		return rows(r, list);
	}

	private void publish(Req r) {
		User me = r.me();
		if (!me.status.equals("1")) {
			throw new Fail("您还不是主人");
		}
		Dinner d = new Dinner();
		d.host = me.id;
		d.address = me.address;
		d.lat = me.lat;
		d.lng = me.lng;
		d.pics = split(me.menuPic, "<|>");
		fill(d, r);
		d.id = id();
		dinners.put(d.id, d);
	}

	private static void fill(Dinner d, Req r) {
		Map<String, String> p = r.p;
		d.title = p.getOrDefault("dinnerTitle", d.title);
		d.state = p.getOrDefault("dinnerState", d.state);
		d.price = p.containsKey("dinnerPrice") ? r.n("dinnerPrice") : d.price;
		d.min = p.containsKey("dinnerPeopleNumMin") ? r.n("dinnerPeopleNumMin") : d.min;
		d.max = p.containsKey("dinnerPeopleNumMax") ? r.n("dinnerPeopleNumMax") : d.max;
		d.time = p.containsKey("dinnerTime") ? r.n("dinnerTime") : d.time;
		d.endTime = p.containsKey("dinnerEndTime") ? r.n("dinnerEndTime") : d.endTime;
		d.menu = p.containsKey("menuDetails") ? split(r.s("menuDetails"), "<|>") : d.menu;
	}

	/** the paid orders of a dinner's round */
	private List<Order> round(Dinner d, int times) {
		return orders.values().stream().filter(o -> o.dinner.equals(d.id) && o.round == times && counted(o))
				.collect(Collectors.toList());
	}

	/** seats taken in the current round: paid, and with held also unpaid ones still in their 600 s */
	private long seats(Dinner d, boolean held) {
		return orders.values().stream().filter(o -> o.dinner.equals(d.id) && o.round == d.times
				&& (counted(o) || held && o.state.equals("0") && live(o))).mapToLong(o -> o.people).sum();
	}

	/** fails unless n seats can still be ordered */
	private void open(Dinner d, long n) {
		if (!d.approved) {
			throw new Fail("饭局还未上架");
		}
		if (now() >= d.endTime) {
			throw new Fail("报名已截止");
		}
		if (n < 1 || seats(d, true) + n > d.max) {
			throw new Fail("名额不足");
		}
	}

	/** not cancelled: unpaid orders are cancelled 600 s after creation */
	private boolean live(Order o) {
		return !o.state.equals("0") || now() < o.createTime + 600;
	}

	/** paid and not refunded */
	private boolean counted(Order o) {
		return o.payTime > 0 && !o.state.equals("5");
	}

	/** 0 unpaid, 1 paid, 2 attended (paid, dinner begun), 3 evaluated, 4 refunding, 5 refunded */
	private String type(Order o) {
		return o.state.equals("1") && o.dinnerTime <= now() ? "2" : o.state;
	}

	private long payPrice(Order o) {
		return o.price * o.people - (o.deduct ? o.deduction : 0);
	}

	/** the caller's own order named by orderId */
	private Order order(Req r) {
		Order o = orders.get(r.s("orderId"));
		if (o == null || !o.guest.equals(r.me().id)) {
			throw new Fail("订单不存在");
		}
		return o;
	}

	private Order unpaid(Req r) {
		Order o = order(r);
		if (!o.state.equals("0")) {
			throw new Fail("订单已支付");
		}
		if (!live(o)) {
			throw new Fail("订单超过十分钟未付款，已自动取消");
		}
		return o;
	}

	/** the caller's orders, newest first */
	private List<Order> mine(Req r, Predicate<Order> which) {
		String me = r.me().id;
		return rev(orders.values()).stream().filter(o -> o.guest.equals(me) && which.test(o)).collect(Collectors.toList());
	}

	/** the paid orders on a host's dinners */
	private List<Order> hostOrders(User host) {
		return rev(orders.values()).stream().filter(o -> counted(o) && dinners.get(o.dinner).host.equals(host.id))
				.collect(Collectors.toList());
	}

	private long income(User host) {
		return hostOrders(host).stream().mapToLong(o -> o.price * o.people).sum();
	}

	/** one order for each round of the host's dinners that has begun with guests */
	private List<Order> bonuses(User host) {
		Map<String, Order> held = new LinkedHashMap<>();
		for (Order o : hostOrders(host)) {
			if (o.dinnerTime <= now()) {
				held.putIfAbsent(o.dinner + "#" + o.round, o);
			}
		}
		List<Order> list = new ArrayList<>(held.values());
		list.sort(Comparator.comparingLong(o -> -o.dinnerTime));
		return list;
	}

	private long fund(User host) {
		return bonuses(host).size() * BONUS;
	}

	private long withdrawn(User u, String type) {
		return withdrawals.stream().filter(w -> w.user.equals(u.id) && w.type.equals(type)).mapToLong(w -> w.price).sum();
	}

	private static String sum(List<Map<String, Object>> bill, String ptype) {
		return "" + bill.stream().filter(x -> x.get("ptype").equals(ptype)).mapToLong(x -> Long.parseLong((String) x.get("price"))).sum();
	}

	/** whether t lies in the month offset months before this one ("" = any month) */
	private boolean inMonth(long t, String offset) {
		if (offset.isEmpty()) {
			return true;
		}
		ZoneId zone = ZoneId.systemDefault();
		return YearMonth.from(Instant.ofEpochSecond(t).atZone(zone))
				.equals(YearMonth.from(Instant.ofEpochSecond(now()).atZone(zone)).minusMonths(Long.parseLong(offset)));
	}

	private void notify(String userId, String text) {
		Msg x = new Msg();
		x.to = userId;
		x.text = text;
		x.time = now();
		msgs.add(x);
	}

	/** the caller's undelivered messages and notifications */
	private List<Msg> inbox(Req r, Predicate<Msg> which) {
		String me = r.me().id;
		return msgs.stream().filter(x -> !x.delivered && x.to.equals(me) && which.test(x)).collect(Collectors.toList());
	}

	private static List<Map<String, Object>> deliver(List<Msg> list) {
		list.forEach(x -> x.delivered = true);
		return list.stream().map(x -> m("msg", x.text, "time", x.time)).collect(Collectors.toList());
	}

	// ---- helpers ----

	/** a JSON object of the given keys and values; scalars become strings, null becomes "" */
	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			r.put((String) kv[i], v instanceof Collection || v instanceof Map || v instanceof Object[] ? v
					: v == null ? "" : String.valueOf(v));
		}
		return r;
	}

	static String json(Object o) {
		try {
			return JSON.writeValueAsString(o);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static <T> T find(Collection<T> all, Predicate<T> which) {
		return all.stream().filter(which).findFirst().orElse(null);
	}

	private static <T> List<T> rev(Collection<T> all) {
		List<T> list = new ArrayList<>(all);
		Collections.reverse(list);
		return list;
	}

	/** page of 10 from page 1 */
	private static <T> List<T> page(List<T> list, Req r) {
		int page = r.s("page").isEmpty() ? 1 : Math.max(1, (int) r.n("page")), from = Math.min(list.size(), (page - 1) * 10);
		return new ArrayList<>(list.subList(from, Math.min(list.size(), from + 10)));
	}

	private static List<String> split(String s, String sep) {
		return Arrays.stream(s.split(Pattern.quote(sep))).map(String::trim).filter(x -> !x.isEmpty())
				.collect(Collectors.toList());
	}

	private static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02X", x));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** a plain placeholder picture: one solid colour */
	private static byte[] png(Color c) throws IOException {
		BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 120; x++) {
			for (int y = 0; y < 80; y++) {
				img.setRGB(x, y, c.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private void load(String seed) throws IOException {
		Seed s = JSON.readValue(seed.replace("{base}", base), Seed.class);
		long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
		s.users.forEach(u -> users.put(u.id, u));
		for (Dinner d : s.dinners) {
			if (d.time == 0) {
				d.time = midnight + d.day * 86400L + d.hour * 3600L;
				d.endTime = d.time - 3 * 3600;
			}
			dinners.put(d.id, d);
		}
		for (Order o : s.orders) {
			Dinner d = dinners.get(o.dinner);
			o.price = d.price;
			o.round = d.times;
			o.dinnerTime = d.time;
			o.createTime = o.payTime = d.endTime - 86400;
			o.code = o.createTime + o.id;
			orders.put(o.id, o);
		}
		for (Review v : s.reviews) {
			v.time = v.time == 0 ? dinners.get(v.dinner).time + 7200 : v.time;
			reviews.add(v);
		}
		for (String id : users.keySet()) {
			seq = Math.max(seq, Long.parseLong(id));
		}
		for (String id : dinners.keySet()) {
			seq = Math.max(seq, Long.parseLong(id));
		}
		for (String id : orders.keySet()) {
			seq = Math.max(seq, Long.parseLong(id));
		}
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				byte[] f;
				synchronized (this) {
					f = files.get(path.substring(7));
				}
				if (f == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif"
							: path.endsWith(".webp") ? "image/webp" : "image/jpeg", f);
				}
				return;
			}
			Req r = read(ex);
			String body;
			synchronized (this) {
				body = path.startsWith("/admin/") ? admin(path.substring(7), r) : call(path.substring(1), r);
			}
			if (body == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, JSON_TYPE, body.getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private String call(String name, Req r) {
		Api a = api.get(name);
		if (a == null) {
			return null;
		}
		r.viewer = users.get(r.s("cookiesId"));
		try {
			Object res = a.call(r);
			Reply reply = res instanceof Reply ? (Reply) res : new Reply(res, Collections.emptyMap());
			Map<String, Object> env = m("status", "1", "msg", "成功");
			env.put("data", reply.data instanceof String ? reply.data : json(reply.data));
			env.putAll(reply.extras);
			return json(env);
		} catch (Fail f) {
			return json(m("status", "0", "msg", f.getMessage(), "data", ""));
		} catch (NumberFormatException e) {
			return json(m("status", "0", "msg", "参数错误", "data", ""));
		}
	}

	private String admin(String act, Req r) {
		Object res;
		switch (act) {
		case "smsCode":
			res = smsCode(r.s("phone"));
			break;
		case "approveDinner":
			res = approveDinner(r.s("dinnerId"));
			break;
		case "approveMaster":
			res = approveMaster(r.s("userId"));
			break;
		case "rejectMaster":
			res = rejectMaster(r.s("userId"));
			break;
		case "payOrder":
			res = payOrder(r.s("orderId"));
			break;
		case "refundOrder":
			res = refundOrder(r.s("orderId"));
			break;
		case "weChatUser":
			weChatUser(r.s("code"), r.s("openid"), r.s("unionid"), r.s("nickname"), r.s("headimgurl"), r.s("sex"));
			res = true;
			break;
		case "shiftClock":
			shiftClock(r.n("seconds"));
			res = true;
			break;
		default:
			return null;
		}
		boolean ok = res != null && !Boolean.FALSE.equals(res);
		return json(m("status", ok ? "1" : "0", "msg", ok ? "成功" : "操作失败", "data", res instanceof String ? res : "ok"));
	}

	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)"),
			NAME = Pattern.compile("[; ]name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

	/** query string and body params, form-urlencoded or multipart (UTF-8) */
	private static Req read(HttpExchange ex) throws IOException {
		Req r = new Req();
		query(ex.getRequestURI().getRawQuery(), r.p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = BOUNDARY.matcher(type);
		if (!type.startsWith("multipart/") || !b.find()) {
			query(new String(body, StandardCharsets.UTF_8), r.p);
			return r;
		}
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
			int at = part.indexOf("\r\n\r\n");
			Matcher n = NAME.matcher(at < 0 ? "" : part.substring(0, at));
			if (!n.find()) {
				continue;
			}
			String value = part.substring(at + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			Matcher f = FILE.matcher(part.substring(0, at));
			if (f.find()) {
				r.file = value.getBytes(StandardCharsets.ISO_8859_1);
				r.fileName = f.group(1);
			} else {
				r.p.put(n.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		return r;
	}

	static void query(String q, Map<String, String> into) {
		if (q == null || q.isEmpty()) {
			return;
		}
		for (String kv : q.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}
}
