/*
 * Stand-in for WeChat's OAuth web API (api.weixin.qq.com/sns/...), a sign-in service that can't be
 * had here. It is served by the backend stand-in's server; the app reaches it at weixin.baseUrl +
 * "sns/...". Which WeChat user an auth code belongs to is told by Backend.weChatUser (a run's own
 * call); tokens are issued per user and expire like WeChat's (access 7200 s, refresh 30 days).
 */
package server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.LongSupplier;

import com.sun.net.httpserver.HttpExchange;

/**
 * Answers WeChat's sns OAuth paths from in-memory maps, starting from the codes registered through
 * user; error replies take WeChat's errcode and errmsg shape.
 */
final class WeChatOAuth {
	private static final long ACCESS_LIFE = 7200, REFRESH_LIFE = 30 * 86400L;

	private final LongSupplier clock;
	/** auth code → the WeChat user's profile (the /sns/userinfo reply) */
	private final Map<String, Map<String, Object>> codes = new HashMap<>();
	/** token → {profile, expiry in epoch seconds} */
	private final Map<String, Object[]> access = new HashMap<>(), refresh = new HashMap<>();

	WeChatOAuth(LongSupplier clock) {
		this.clock = clock;
	}

	synchronized void user(String code, String openid, String unionid, String nickname, String headimgurl, String sex) {
		Map<String, Object> user = Backend.m("openid", openid, "nickname", nickname, "sex", "", "province", "", "city", "",
				"country", "", "headimgurl", headimgurl, "privilege", new String[0], "unionid", unionid);
		user.put("sex", sex.isEmpty() ? 0 : Integer.parseInt(sex)); // a number, as WeChat sends it
		if (unionid.isEmpty()) {
			user.remove("unionid"); // as for an app on no WeChat open platform account
		}
		// A code here can be exchanged any number of times and never expires, unlike WeChat, where
		// a code works only once and lapses after five minutes.
		codes.put(code, user);
	}

	void handle(HttpExchange ex) throws java.io.IOException {
		Map<String, String> q = new HashMap<>();
		Backend.query(ex.getRequestURI().getRawQuery(), q);
		Object reply;
		synchronized (this) {
			reply = answer(ex.getRequestURI().getPath(), q);
		}
		Backend.send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
				Backend.json(reply == null ? error(-1, "not found") : reply).getBytes(java.nio.charset.StandardCharsets.UTF_8));
		ex.close();
	}

	private Object answer(String path, Map<String, String> q) {
		switch (path) {
		case "/sns/oauth2/access_token": {
			// appid, secret and grant_type are never checked in this stub, while WeChat rejects a
			// wrong app.
			Map<String, Object> user = codes.get(q.get("code"));
			return user == null ? error(40029, "invalid code") : issue(user, null);
		}
		case "/sns/oauth2/refresh_token": {
			Object[] t = refresh.get(q.get("refresh_token"));
			return t == null || (Long) t[1] <= clock.getAsLong() ? error(40030, "invalid refresh_token")
					: issue(profile(t), q.get("refresh_token"));
		}
		case "/sns/auth": {
			Object err = check(q);
			return err != null ? err : error(0, "ok");
		}
		case "/sns/userinfo": {
			Object err = check(q);
			return err != null ? err : profile(access.get(q.get("access_token")));
		}
		default:
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> profile(Object[] token) {
		return (Map<String, Object>) token[0];
	}

	private Map<String, Object> issue(Map<String, Object> user, String refreshToken) {
		long now = clock.getAsLong();
		String token = UUID.randomUUID().toString().replace("-", "");
		access.put(token, new Object[] { user, now + ACCESS_LIFE });
		if (refreshToken == null) {
			refreshToken = UUID.randomUUID().toString().replace("-", "");
			refresh.put(refreshToken, new Object[] { user, now + REFRESH_LIFE });
		}
		Map<String, Object> r = new HashMap<>();
		r.put("access_token", token);
		r.put("expires_in", ACCESS_LIFE);
		r.put("refresh_token", refreshToken);
		r.put("openid", user.get("openid"));
		r.put("scope", "snsapi_userinfo");
		r.put("unionid", user.get("unionid"));
		return r;
	}

	/** null for a live token of that openid, else the error reply */
	private Object check(Map<String, String> q) {
		Object[] t = access.get(q.get("access_token"));
		if (t == null || !profile(t).get("openid").equals(q.get("openid"))) {
			return error(40001, "invalid credential, access_token is invalid or not latest");
		}
		return (Long) t[1] <= clock.getAsLong() ? error(42001, "access_token expired") : null;
	}

	private static Map<String, Object> error(int code, String msg) {
		Map<String, Object> r = new HashMap<>();
		r.put("errcode", code);
		r.put("errmsg", msg);
		return r;
	}
}
