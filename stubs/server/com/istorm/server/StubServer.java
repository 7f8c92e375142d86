/*
 * Stand-in for the SDK server and the game-integration server, which can't be had here.
 * One small HTTP server on 127.0.0.1 answers every path of the wire protocol (accounts, codes,
 * config, orders, the web pay page, which answers unpaid (支付失败 only), events, and the integration
 * server's api/login). It keeps everything in memory and computes each answer from what it is sent.
 * appId/appKey come from istorm_sdk.properties, logKey/advChannel from zy_config.properties (dir: -Dzy.assets).
 */
package com.istorm.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

public class StubServer {
	// 设置：低于 minVersionCode 的版本需要更新；appPay 决定 pay/way 的回答；PRODUCTS 是上架的商品
	public static int minVersionCode = Integer.getInteger("zy.minVersionCode", 1);
	public static boolean appPay = Boolean.parseBoolean(System.getProperty("zy.appPay", "true"));

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Object[][] CHANNELS = {{"1001", "支付宝", 30}, {"1002", "银联", 31},
			{"1003", "微信", 40}, {"1004", "ZWX微信", 42}, {"6001", "测试", 0}};
	public static String[][] PRODUCTS = {{"1033", "大礼包", "6"}, {"1034", "月卡", "30"}};
	// 这些接口要求 userId 是已有用户
	private static final Set<String> NEEDS_USER = Set.of("user/checkCode", "user/bindAccount",
			"user/bindEmail", "user/info", "user/modifyPwd", "user/logout", "user/bindZone");
	private static StubServer current;

	private final HttpServer http;
	private final String appId, appKey, logKey, advChannel;
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final Map<String, Integer> tokens = new HashMap<>();	// 发出的 token -> userId
	private final Map<String, String> codes = new HashMap<>();	// 手机号 -> 最后一个验证码
	private final Map<Integer, String> gameIds = new HashMap<>();	// SDK userId -> 游戏 userId
	private final Map<String, Integer> events = new HashMap<>();
	private final List<Order> orders = new ArrayList<>();
	private final Random random = new Random();

	static class User {
		int userId, userType, accountType;
		String userName, password, email = "", phone = "", token = "", createTime;
		long onlineSeconds;
		String zoneId = "", roleId = "", level = "";
	}

	static class Order {
		int userId;
		String orderId, gameOrderId, productId, productName, money, zoneId, roleId, level, createTime;
		String status = "未支付";
	}

	/** 表单参数；没有的参数读作 "" */
	static class Params extends HashMap<String, String> {
		/**
		 * Unlike HashMap, which returns null for an absent key, this get returns "", so p.get(...)
		 * never gives null; answer, register and the other handlers call equals, isEmpty and num
		 * on its result without a null check.
		 */
		@Override
		public String get(Object key) {
			String v = super.get(key);
			return v == null ? "" : v;
		}
	}

	private StubServer(int port) throws IOException {
		Properties sdk = load("istorm_sdk.properties"), config = load("zy_config.properties");
		appId = sdk.getProperty("appId");
		appKey = sdk.getProperty("appKey");
		logKey = config.getProperty("logKey");
		advChannel = config.getProperty("advChannel");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static StubServer start(int port) {
		try {
			current = new StubServer(port);
			return current;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws InterruptedException {
		int port = Integer.getInteger("zy.port", 18080);
		start(port);
		System.out.println("[server] listening on http://127.0.0.1:" + port + "/");
		Thread.currentThread().join();
	}

	/** 最后发给这个手机号的验证码（测试读它） */
	public static String lastCode(String phone) {
		synchronized (current) {
			return current.codes.get(phone);
		}
	}

	public static int eventCount(String event) {
		synchronized (current) {
			return current.events.getOrDefault(event, 0);
		}
	}

	/** 用户记下的区服、角色、等级和在线秒数（测试读它） */
	public static String zoneRoleOnline(int userId) {
		synchronized (current) {
			User u = current.users.get(userId);
			return u.zoneId + " " + u.roleId + " " + u.level + " " + u.onlineSeconds;
		}
	}

	private static Properties load(String name) throws IOException {
		Properties props = new Properties();
		try (Reader in = Files.newBufferedReader(Path.of(System.getProperty("zy.assets", "src/main/assets"), name))) {
			props.load(in);
		}
		return props;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		Params p = new Params();
		form(ex.getRequestURI().getRawQuery(), p);
		form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
		String reply = answer(path, p, base);
		int status = reply == null ? 404 : 200;
		if (reply == null) {
			reply = fail(404, "接口不存在");
		}
		boolean page = path.equals("pay/page") || path.endsWith(".html");
		if (!page) {
			System.out.println("[server] " + path + " " + reply);
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static void form(String text, Params p) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private synchronized String answer(String path, Params p, String base) {
		User u = users.get(num(p.get("userId")));
		if (u == null && NEEDS_USER.contains(path)) {
			return fail(101, "用户不存在");
		}
		String phone = p.get("phoneNumber");
		switch (path) {
		case "sdk/init":
			boolean update = num(p.get("versionCode")) < minVersionCode;
			return ok(map("update", update, "url", update ? base + "download/app.apk" : ""));
		case "user/login":
			u = byName(p.get("userName"));
			if (u == null) {
				return fail(101, "用户不存在");
			}
			if (!u.password.equals(p.get("password"))) {
				return fail(102, "密码错误");
			}
			return ok(issue(u));
		case "user/register":
			return register(p);
		case "user/code":
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			System.out.println("[server] code for " + phone + ": " + code);
			return ok(null);
		case "user/checkCode":
			if (!p.get("code").equals(codes.get(phone))) {
				return fail(113, "验证码错误");
			}
			u.phone = phone;
			return ok(json(u));
		case "user/bindAccount":
			User other = byName(p.get("userName"));
			if (other != null && other != u) {
				return fail(108, "账号已被绑定");
			}
			u.userName = p.get("userName");
			u.password = p.get("password");
			u.userType = 1;
			u.accountType = u.userName.contains("@") ? 1 : 0;
			if (!p.get("email").isEmpty()) {
				u.email = p.get("email");
			}
			return ok(json(u));
		case "user/bindEmail":
			u.email = p.get("email");
			return ok(json(u));
		case "user/info":
			return ok(map("userId", u.userId, "userName", u.userName, "createTime", u.createTime));
		case "user/modifyPwd":
			if (!u.password.equals(p.get("oldPassword"))) {
				return fail(102, "密码错误");
			}
			u.password = p.get("newPassword");
			return ok(null);
		case "user/resetPwd":
			if (!p.get("code").equals(codes.get(phone))) {
				return fail(113, "验证码错误");
			}
			u = null;
			for (User each : users.values()) {
				if (each.phone.equals(phone) || each.userName.equals(phone)) {
					u = each;
				}
			}
			if (u == null) {
				return fail(101, "用户不存在");
			}
			u.password = p.get("newPassword");
			return ok(json(u));
		case "user/logout":
			u.onlineSeconds += num(p.get("onlineTime"));
			System.out.println("[server] user " + u.userId + " online " + p.get("onlineTime") + "s, total " + u.onlineSeconds + "s");
			return ok(null);
		case "user/bindZone":
			u.zoneId = p.get("zoneId");
			u.roleId = p.get("roleId");
			u.level = p.get("level");
			return ok(null);
		case "event":
			events.merge(p.get("event"), 1, Integer::sum);
			return ok(null);
		case "pay/config":
			List<Object> payments = new ArrayList<>(), products = new ArrayList<>();
			for (Object[] c : CHANNELS) {
				payments.add(map("channel", c[0], "name", c[1], "type", c[2]));
			}
			for (String[] pr : PRODUCTS) {
				products.add(map("productId", pr[0], "productName", pr[1], "money", pr[2]));
			}
			return GSON.toJson(map("code", 200, "customerPhone", "400-880-1001", "payments", payments, "productInfos", products));
		case "pay/way":
			return ok(map("isAppPay", appPay));
		case "pay/web":
			Order web = order(p);
			return ok(map("orderId", web.orderId, "url", base + "pay/page?orderId=" + web.orderId));
		case "pay/order":
			return payOrder(p, base);
		case "pay/history":
			List<Object> list = new ArrayList<>();
			for (int i = orders.size() - 1; i >= 0; i--) {
				Order o = orders.get(i);
				if (o.userId == num(p.get("userId"))) {
					list.add(map("orderId", o.orderId, "productName", o.productName, "money", o.money,
							"createTime", o.createTime, "status", o.status));
				}
			}
			return ok(map("orders", list));
		case "pay/page":
			return page(p.get("orderId"));
		case "userProtocol.html":	// 注册页的用户协议
			return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户注册协议</title></head>"
					+ "<body><h3>用户注册协议</h3><p>注册即表示您同意遵守本游戏的用户协议。</p></body></html>";
		case "api/login":
			return apiLogin(p);
		default:
			return null;
		}
	}

	private String register(Params p) {
		int type = num(p.get("type")), accountType = num(p.get("accountType"));
		String name = p.get("userName"), phone = p.get("phoneNumber");
		if (accountType == 2) {
			if (!p.get("code").equals(codes.get(phone))) {
				return fail(113, "验证码错误");
			}
			name = phone;
		}
		if (type != 2 && byName(name) != null) {
			return fail(104, "账号已存在");
		}
		User u = new User();
		u.userId = 10001 + users.size();
		u.userName = type == 2 ? "guest" + u.userId : name;
		u.userType = type == 2 ? 0 : 1;
		u.accountType = type == 2 ? 0 : accountType;
		u.password = p.get("password");
		u.email = p.get("email");
		u.phone = accountType == 2 ? phone : "";
		u.createTime = now("yyyy-MM-dd HH:mm:ss");
		users.put(u.userId, u);
		return ok(issue(u));
	}

	private String payOrder(Params p, String base) {
		boolean known = false;
		for (String[] pr : PRODUCTS) {
			known |= pr[0].equals(p.get("productId"));
		}
		double money;
		try {
			money = Double.parseDouble(p.get("money"));
		} catch (NumberFormatException e) {
			money = 0;
		}
		int type = num(p.get("type"));
		if (!known || !(money > 0) || !Set.of(30, 31, 40, 42).contains(type)) {
			return fail(901, "订单创建失败");
		}
		Order o = order(p);
		String url;
		if (type == 30) {	// 支付宝订单串
			String info = "app_id=" + appId + "&out_trade_no=" + o.orderId + "&subject=" + o.productName
					+ "&total_amount=" + o.money;
			url = info + "&sign=" + md5(info + appKey);
		} else if (type == 31) {	// 银联 tn
			url = o.orderId.substring(2);
		} else if (type == 40) {	// 微信 H5 token id
			url = md5(o.orderId + appKey);
		} else {	// ZWX
			url = base + "pay/zwx?orderId=" + o.orderId + "&prepay_id=wx" + md5(o.orderId).substring(0, 16);
		}
		return ok(map("orderId", o.orderId, "url", url));
	}

	private Order order(Params p) {
		Order o = new Order();
		o.userId = num(p.get("userId"));
		o.orderId = "ZY" + now("yyyyMMddHHmmss") + String.format("%04d", orders.size() + 1);
		o.gameOrderId = p.get("gameOrderId");
		o.productId = p.get("productId");
		o.productName = p.get("productName");
		o.money = p.get("money");
		o.zoneId = p.get("zoneId");
		o.roleId = p.get("roleId");
		o.level = p.get("level");
		o.createTime = now("yyyy-MM-dd HH:mm:ss");
		orders.add(o);
		return o;
	}

	private String page(String orderId) {
		Order o = null;
		for (Order each : orders) {
			if (each.orderId.equals(orderId)) {
				o = each;
			}
		}
		String body = o == null ? "<p>订单不存在</p>"
				: "<p>订单号：" + o.orderId + "</p><p>商品：" + o.productName + "</p><p>金额：" + o.money + " 元</p>"
				+ "<p><button onclick=\"zhangyu.onResult('1')\">支付失败</button></p>";
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>收银台</title></head><body style=\"text-align:center\"><h3>收银台</h3>" + body + "</body></html>";
	}

	/** 集成服务器：验签，再认 SDK 发出的 token */
	private String apiLogin(Params p) {
		String token = p.get("token");
		if (!md5(token + advChannel + logKey).equals(p.get("sign"))) {
			return fail(401, "签名错误");
		}
		Integer sdkUser;
		try {
			sdkUser = tokens.get(JsonParser.parseString(token).getAsJsonObject().get("token").getAsString());
		} catch (RuntimeException e) {
			sdkUser = null;
		}
		if (sdkUser == null) {
			return fail(402, "token无效");
		}
		boolean first = !gameIds.containsKey(sdkUser);
		if (first) {
			gameIds.put(sdkUser, String.valueOf(20001 + gameIds.size()));
		}
		String gameToken = md5(gameIds.get(sdkUser) + System.nanoTime() + logKey);
		return ok(map("userId", gameIds.get(sdkUser), "token", gameToken, "thirdId", String.valueOf(sdkUser), "isRegister", first));
	}

	/** 登录/注册成功：发一个新 token */
	private Map<String, Object> issue(User u) {
		u.token = md5(u.userId + ":" + System.nanoTime() + appKey);
		tokens.put(u.token, u.userId);
		return json(u);
	}

	private User byName(String name) {
		for (User u : users.values()) {
			if (u.userName.equals(name)) {
				return u;
			}
		}
		return null;
	}

	private static Map<String, Object> json(User u) {
		return map("userId", u.userId, "userName", u.userName, "token", u.token, "userType", u.userType,
				"accountType", u.accountType, "email", u.email, "phoneNumber", u.phone, "thirdPartyId", "");
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static String ok(Object data) {
		return data == null ? "{\"code\":200}" : GSON.toJson(map("code", 200, "data", data));
	}

	private static String fail(int code, String msg) {
		return GSON.toJson(map("code", code, "error_msg", msg));
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
