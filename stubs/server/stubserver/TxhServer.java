/*
 * Stand-in (replacement) for the TXH backend, used by the tests and the start command: a small
 * Jetty server that keeps its state in memory, seeded from /stubserver/seed.json. API calls are
 * under /v1/; any other *.png/*.jpg path answers a plain one-colour placeholder image.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class TxhServer {

	static class User { long id; int role; String cellphone, name, password; long province_id, city_id, district_id; JsonObject bank; }
	static class Customer { long id, broker_id; String name, cellphone, job, customer_age; int stars; long province_id, city_id, district_id; }
	static class Link { long id, customer, house, broker; String created_at; }
	/** One record runs through the stages appointment, booking and deal (0 = stage not reached). */
	static class Rec { long id, link, customer, house, broker, amount; String visiting_time, created_at, payment_type, down_payment, deal_amount; int appointment_status, booking_status, deal_status; }
	static class Region { long id, parent; String name; }
	static class Session { long user; boolean expired; }
	static class Code { String code; long expires; }
	static class Fail extends RuntimeException { final int status; Fail(int status, String message) { super(message); this.status = status; } }

	static final int BROKER = 3;
	static final String[] INHERITED = { "project_type", "decoration", "property", "structure", "opening_date", "delivery_date", "address" };
	static final String[] BANK_FIELDS = { "bank", "bank_card_name", "bank_card_no", "id_card_no" };
	static final String[] SEARCHED = { "name", "project_name", "broker_name", "broker_cellphone", "building_number", "room_number" };

	private final Gson gson = new Gson();
	private final AES256JNCryptor cryptor = new AES256JNCryptor();
	private final SecureRandom random = new SecureRandom();
	private final char[] aesPassword;
	private final long deposit;
	private final JsonObject dicts;
	private final Map<Long, Region> regions = new LinkedHashMap<>();
	private final Map<Long, JsonObject> projects = new LinkedHashMap<>();
	private final Map<Long, JsonObject> houses = new LinkedHashMap<>();
	private final Map<Long, User> users = new LinkedHashMap<>();
	private final Map<Long, Customer> customers = new LinkedHashMap<>();
	private final Map<Long, Link> links = new LinkedHashMap<>();
	private final Map<Long, Rec> records = new LinkedHashMap<>();
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<String, Code> codes = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private long nextId = 100;
	private Server server;

	public TxhServer() {
		JsonObject seed;
		try (Reader reader = new InputStreamReader(TxhServer.class.getResourceAsStream("/stubserver/seed.json"), UTF_8)) {
			seed = JsonParser.parseReader(reader).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		aesPassword = seed.get("aes_password").getAsString().toCharArray();
		deposit = seed.get("deposit").getAsLong();
		dicts = seed.getAsJsonObject("dicts");
		for (JsonElement e : seed.getAsJsonArray("regions")) {
			addRegion(e.getAsJsonObject(), 0);
		}
		for (JsonElement e : seed.getAsJsonArray("projects")) {
			JsonObject p = e.getAsJsonObject();
			place(p, lng(p, "district_id"));
			projects.put(lng(p, "id"), p);
		}
		for (JsonElement e : seed.getAsJsonArray("houses")) {
			JsonObject h = e.getAsJsonObject();
			JsonObject p = projects.get(lng(h, "project_id"));
			h.addProperty("project_name", str(p, "name"));
			for (String key : INHERITED) {
				h.addProperty(key, str(p, key));
			}
			place(h, lng(p, "district_id"));
			h.addProperty("photo", h.getAsJsonArray("photos").get(0).getAsString());
			houses.put(lng(h, "id"), h);
		}
		for (JsonElement e : seed.getAsJsonArray("users")) {
			User u = gson.fromJson(e, User.class);
			u.bank = emptyBank();
			users.put(u.id, u);
		}
		for (JsonElement e : seed.getAsJsonArray("customers")) {
			Customer c = gson.fromJson(e, Customer.class);
			customers.put(c.id, c);
		}
		for (JsonElement e : seed.getAsJsonArray("links")) {
			JsonObject l = e.getAsJsonObject();
			link(customers.get(lng(l, "customer")), lng(l, "house"), now());
		}
		for (JsonElement e : seed.getAsJsonArray("records")) {
			Rec r = gson.fromJson(e, Rec.class);
			Link l = link(customers.get(r.customer), r.house, r.created_at);
			r.id = ++nextId;
			r.link = l.id;
			r.broker = l.broker;
			r.amount = r.booking_status == 2 ? deposit : 0;
			records.put(r.id, r);
		}
	}

	// ---------------------------------------------------------------- public API for tests and main

	/** Starts on 127.0.0.1 at the given port (0 = a free port). */
	public TxhServer start(int port) {
		System.setProperty("java.awt.headless", "true");
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		connector.setPort(port);
		server.addConnector(connector);
		server.setHandler(new Handler());
		try {
			server.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return this;
	}

	public int getPort() {
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	/** For HttpConstant.imageServerUrl. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	/** For HttpConstant.serverApiUrl. */
	public String getApiUrl() {
		return getBaseUrl() + "v1/";
	}

	public void stop() {
		try {
			server.stop();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The code last sent to this cellphone for this verification type (1, 2, 3), or null. */
	public synchronized String lastCode(String cellphone, int type) {
		Code code = codes.get(cellphone + "#" + type);
		return code == null ? null : code.code;
	}

	/** Every token issued so far answers 403 from now on. */
	public synchronized void expireTokens() {
		for (Session s : sessions.values()) {
			s.expired = true;
		}
	}

	public synchronized void expireToken(String userId) {
		for (Session s : sessions.values()) {
			if (String.valueOf(s.user).equals(userId)) {
				s.expired = true;
			}
		}
	}

	public static void main(String[] args) throws Exception {
		TxhServer txh = new TxhServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("TXH stand-in server: serverApiUrl=" + txh.getApiUrl() + " imageServerUrl=" + txh.getBaseUrl());
		txh.server.join();
	}

	// ---------------------------------------------------------------- HTTP

	private class Handler extends AbstractHandler {
		@Override
		public void handle(String target, Request base, HttpServletRequest req, HttpServletResponse resp) throws IOException {
			base.setHandled(true);
			if (!target.startsWith("/v1/")) {
				image(target, req, resp);
				return;
			}
			int status = 200;
			JsonObject body;
			try {
				Call call = new Call(req, resp, target.substring(4));
				synchronized (TxhServer.this) {
					body = route(call);
				}
			} catch (Fail f) {
				status = f.status;
				body = message(f.getMessage());
			} catch (RuntimeException e) {
				status = 400;
				body = message("参数错误: " + e.getMessage());
			}
			write(resp, status, "application/json;charset=UTF-8", body.toString().getBytes(UTF_8));
		}
	}

	/** One request: the route key ("GET houses/{}"), path segments, query and the "data" JSON. */
	private static class Call {
		final HttpServletRequest req;
		final HttpServletResponse resp;
		final String[] segs;
		final String key;
		final Map<String, String> query;
		final JsonElement data;

		Call(HttpServletRequest req, HttpServletResponse resp, String path) throws IOException {
			this.req = req;
			this.resp = resp;
			path = path.replaceAll("/+$", "");
			segs = path.split("/");
			key = req.getMethod() + " " + path.replaceAll("(^|/)\\d+(?=/|$)", "$1{}");
			query = form(req.getQueryString());
			Map<String, String> body = form(new String(req.getInputStream().readAllBytes(), UTF_8));
			String d = body.containsKey("data") ? body.get("data") : query.get("data");
			data = d == null || d.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(d);
		}

		long id(int i) {
			return Long.parseLong(segs[i]);
		}

		JsonObject obj() {
			if (!data.isJsonObject()) {
				throw new Fail(400, "缺少参数 data");
			}
			return data.getAsJsonObject();
		}

		/** The body array; a single object counts as a one-element array. */
		JsonArray arr() {
			if (data.isJsonArray()) {
				return data.getAsJsonArray();
			}
			JsonArray a = new JsonArray();
			a.add(obj());
			return a;
		}
	}

	/** Lenient form/query parsing: a value is URL-decoded only where that is valid. */
	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s == null || s.isEmpty()) {
			return m;
		}
		for (String part : s.split("&")) {
			int i = part.indexOf('=');
			m.put(decode(i < 0 ? part : part.substring(0, i)), i < 0 ? "" : decode(part.substring(i + 1)));
		}
		return m;
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	static void write(HttpServletResponse resp, int status, String type, byte[] out) throws IOException {
		resp.setStatus(status);
		resp.setContentType(type);
		resp.setContentLength(out.length);
		resp.getOutputStream().write(out);
	}

	private void image(String target, HttpServletRequest req, HttpServletResponse resp) throws IOException {
		if (!"GET".equals(req.getMethod()) || !target.matches(".+\\.(png|jpg|jpeg)")) {
			write(resp, 404, "application/json;charset=UTF-8", message("资源不存在").toString().getBytes(UTF_8));
			return;
		}
		byte[] png;
		synchronized (images) {
			png = images.computeIfAbsent(target, TxhServer::placeholder);
		}
		write(resp, 200, "image/png", png);
	}

	/** A 320x240 PNG in one colour picked from the path. */
	static byte[] placeholder(String path) {
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.35f, 0.85f));
		g.fillRect(0, 0, 320, 240);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private JsonObject route(Call c) {
		switch (c.key) {
		case "PATCH signin": return signin(c);
		case "PATCH signout":
			sessions.remove(String.valueOf(c.req.getHeader("X-TXH-Auth-Token")));
			return message("已退出登录");
		case "POST get_verification_code": return sendCode(c.obj());
		case "POST signup": return signup(c.obj());
		case "PATCH forget_password": return forgetPassword(c.obj());
		case "GET districts": return data(regionList(0));
		case "GET districts/{}": return data(regionList(c.id(1)));
		case "GET districts/{}/{}": return data(regionList(c.id(2)));
		default: break;
		}
		User u = auth(c.req);
		switch (c.key) {
		case "PATCH change_password": return changePassword(u, c.obj());
		case "GET houses": return houseList(c);
		case "GET houses/{}": return data(house(c.id(1)));
		case "GET projects/{}": {
			JsonObject p = projects.get(c.id(1));
			if (p == null) throw new Fail(404, "无该楼盘信息");
			return data(p);
		}
		case "GET customers": {
			List<JsonElement> rows = new ArrayList<>();
			for (Customer cu : customers.values()) {
				if (sees(u, cu.broker_id)) rows.add(gson.toJsonTree(cu));
			}
			return page(rows, c.query, rows.size());
		}
		case "POST customers": return addCustomers(u, c.arr());
		case "DELETE customers/{}": {
			Customer cu = customer(u, c.id(1));
			customers.remove(cu.id);
			links.values().removeIf(l -> l.customer == cu.id);
			return message("删除成功");
		}
		case "PATCH customers/{}/star": {
			Customer cu = customer(u, c.id(1));
			int stars = (int) lng(c.obj(), "stars");
			if (stars < 0 || stars > 5) throw new Fail(400, "星级应为0到5");
			cu.stars = stars;
			return with(message("星级已更新"), "data", gson.toJsonTree(cu));
		}
		case "GET customer-house": return customerHouses(customer(u, lng(c.obj(), "customer_id")));
		case "POST customer-house": return addLinks(u, c.arr());
		case "DELETE customer-house/{}": {
			Link l = links.get(c.id(1));
			if (l == null || !sees(u, l.broker)) throw new Fail(404, "关注记录不存在");
			links.remove(l.id);
			return message("已取消关注");
		}
		case "GET appointments": return recordList(u, c, "appointment_status", 0);
		case "GET appointments/create": return appointmentCandidates(u, c);
		case "POST appointments": return addAppointments(u, c.arr());
		case "DELETE appointments/{}": {
			Rec r = rec(u, c.id(1), 0);
			if (r.appointment_status != 1) throw new Fail(409, "该预约已确认，不能删除");
			records.remove(r.id);
			return message("预约已删除");
		}
		case "PATCH appointments/{}": return confirmVisit(u, rec(u, c.id(1), 0));
		case "GET bookings": return recordList(u, c, "booking_status", 1);
		case "PATCH bookings/{}": return book(rec(u, c.id(1), 1), deposit);
		case "GET deals": return recordList(u, c, "deal_status", 2);
		case "PATCH deals/{}": {
			Rec r = rec(u, c.id(1), 2);
			closeDeal(r, null, null, num(house(r.house).get("total_price").getAsDouble()));
			return message("成交已确认");
		}
		case "POST deals": {
			for (JsonElement e : c.arr()) {
				JsonObject d = e.getAsJsonObject();
				String amount = str(d, "deal_amount").trim();
				if (amount.isEmpty()) throw new Fail(400, "请填写成交金额");
				try {
					Double.parseDouble(amount);
				} catch (NumberFormatException ex) {
					throw new Fail(400, "成交金额格式不正确");
				}
				closeDeal(rec(u, lng(d, "booking_id"), 2), str(d, "payment_type"), str(d, "down_payment"), amount);
			}
			return message("成交成功");
		}
		case "GET bank": return data(u.bank);
		case "PUT bank":
			for (String key : BANK_FIELDS) {
				if (c.obj().has(key)) u.bank.addProperty(key, str(c.obj(), key));
			}
			return with(message("保存成功"), "data", u.bank);
		case "GET commission": return data(commission(0, "", visibleLinks(u), visibleRecs(u)));
		case "GET result":
			if (u.role == 5) return data(projectResults(u));
			return data(result(0, u.name, visibleCustomers(u), visibleLinks(u), visibleRecs(u)));
		case "GET result-projects": return data(projectResults(u));
		case "GET result-projects-sum": return data(result(0, "合计", visibleCustomers(u), visibleLinks(u), visibleRecs(u)));
		case "GET result-projects-commission": {
			JsonArray a = new JsonArray();
			for (JsonObject p : projects.values()) {
				long pid = lng(p, "id");
				a.add(commission(pid, str(p, "name"), inProject(visibleLinks(u), pid), inProject(visibleRecs(u), pid)));
			}
			return data(a);
		}
		case "GET result-commission-sum": return data(commission(0, "合计", visibleLinks(u), visibleRecs(u)));
		default: throw new Fail(404, "接口不存在: " + c.key);
		}
	}

	// ---------------------------------------------------------------- users, codes

	private JsonObject signin(Call c) {
		JsonObject d = c.obj();
		User u = userByPhone(str(d, "username"));
		if (u == null || !u.password.equals(decrypt(str(d, "password")))) {
			throw new Fail(400, "用户名或密码错误");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		Session s = new Session();
		s.user = u.id;
		sessions.put(token, s);
		c.resp.setHeader("X-TXH-User-ID", String.valueOf(u.id));
		c.resp.setHeader("X-TXH-Auth-Token", token);
		c.resp.setHeader("X-TXH-Role-ID", String.valueOf(u.role));

		// The house cities offered in the house list; the user's own city is preselected.
		Map<Long, String> cities = new LinkedHashMap<>();
		for (JsonObject h : houses.values()) {
			cities.put(lng(h, "city_id"), str(h, "city"));
		}
		JsonArray districts = new JsonArray();
		for (Map.Entry<Long, String> e : cities.entrySet()) {
			JsonObject o = new JsonObject();
			o.addProperty("id", e.getKey());
			o.addProperty("name", e.getValue());
			o.addProperty("default", e.getKey() == u.city_id || (u.city_id == 0 && districts.size() == 0) ? 1 : 0);
			districts.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("name", u.name);
		o.add("commission", commission(0, "", visibleLinks(u), visibleRecs(u)).get("commission3"));
		o.add("districts", districts);
		return data(o);
	}

	private JsonObject sendCode(JsonObject d) {
		String phone = str(d, "cellphone");
		int type = (int) lng(d, "verification_type");
		if (phone.isEmpty() || type < 1 || type > 3) throw new Fail(400, "手机号或验证类型错误");
		if (type == 1 && userByPhone(phone) != null) throw new Fail(409, "该手机号已注册");
		if (type != 1 && userByPhone(phone) == null) throw new Fail(404, "该手机号未注册");
		Code code = new Code();
		code.code = String.format("%06d", random.nextInt(1000000));
		code.expires = System.currentTimeMillis() + 10 * 60 * 1000;
		codes.put(phone + "#" + type, code);
		// Only printed to the console (tests read it back with lastCode), where a real backend
		// would send it to the phone by text message.
		System.out.println("[TxhServer] verification code (type " + type + ") for " + phone + ": " + code.code);
		return message("验证码已发送");
	}

	/** Checks the code and uses it up. */
	private void useCode(String phone, int type, String given) {
		Code code = codes.get(phone + "#" + type);
		if (code == null || code.expires < System.currentTimeMillis() || !code.code.equals(given)) {
			throw new Fail(400, "验证码错误或已过期");
		}
		codes.remove(phone + "#" + type);
	}

	private JsonObject signup(JsonObject d) {
		String phone = str(d, "cellphone");
		if (userByPhone(phone) != null) throw new Fail(409, "该手机号已注册");
		String password = newPassword(str(d, "password"));
		useCode(phone, 1, str(d, "verification_code"));
		User u = new User();
		u.id = ++nextId;
		u.role = BROKER;
		u.cellphone = phone;
		u.name = str(d, "name");
		u.password = password;
		u.province_id = lng(d, "province_id");
		u.city_id = lng(d, "city_id");
		u.district_id = lng(d, "district_id");
		u.bank = emptyBank();
		users.put(u.id, u);
		return with(message("注册成功"), "data", message("注册成功"));
	}

	private JsonObject forgetPassword(JsonObject d) {
		User u = userByPhone(str(d, "cellphone"));
		if (u == null) throw new Fail(404, "该手机号未注册");
		String password = newPassword(str(d, "password"));
		useCode(u.cellphone, 2, str(d, "verification_code"));
		u.password = password;
		return message("密码已重置，请重新登录");
	}

	private JsonObject changePassword(User u, JsonObject d) {
		if (!u.password.equals(decrypt(str(d, "old_password")))) throw new Fail(400, "原密码错误");
		String password = newPassword(str(d, "new_password"));
		useCode(u.cellphone, 3, str(d, "verification_code"));
		u.password = password;
		return message("密码修改成功");
	}

	private String newPassword(String aes) {
		String password = decrypt(aes);
		if (password == null || password.isEmpty()) throw new Fail(400, "密码格式错误");
		return password;
	}

	/** Base64 of RNCryptor v3 data with the shared password; null when it does not decrypt. */
	private String decrypt(String aes) {
		try {
			return new String(cryptor.decryptData(Base64.getDecoder().decode(aes.replaceAll("\\s", "")), aesPassword), UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private User auth(HttpServletRequest req) {
		Session s = sessions.get(String.valueOf(req.getHeader("X-TXH-Auth-Token")));
		if (s == null || s.expired || !String.valueOf(s.user).equals(req.getHeader("X-TXH-User-ID"))) {
			throw new Fail(403, "登录已过期，请重新登录");
		}
		return users.get(s.user);
	}

	private User userByPhone(String phone) {
		for (User u : users.values()) {
			if (u.cellphone.equals(phone)) return u;
		}
		return null;
	}

	static JsonObject emptyBank() {
		JsonObject bank = new JsonObject();
		for (String key : BANK_FIELDS) {
			bank.addProperty(key, "");
		}
		return bank;
	}

	// ---------------------------------------------------------------- regions, houses

	private void addRegion(JsonObject o, long parent) {
		Region r = new Region();
		r.id = lng(o, "id");
		r.name = str(o, "name");
		r.parent = parent;
		regions.put(r.id, r);
		if (o.has("children")) {
			for (JsonElement child : o.getAsJsonArray("children")) {
				addRegion(child.getAsJsonObject(), r.id);
			}
		}
	}

	private JsonArray regionList(long parent) {
		JsonArray a = new JsonArray();
		for (Region r : regions.values()) {
			if (r.parent == parent) {
				JsonObject o = new JsonObject();
				o.addProperty("id", r.id);
				o.addProperty("name", r.name);
				a.add(o);
			}
		}
		return a;
	}

	/** Adds the province, city and district names and the city and district ids of a district. */
	private void place(JsonObject o, long districtId) {
		Region district = regions.get(districtId);
		Region city = regions.get(district.parent);
		o.addProperty("district", district.name);
		o.addProperty("city", city.name);
		o.addProperty("province", regions.get(city.parent).name);
		o.addProperty("city_id", city.id);
		o.addProperty("district_id", district.id);
	}

	private JsonObject house(long id) {
		JsonObject h = houses.get(id);
		if (h == null) throw new Fail(404, "房源不存在");
		return h;
	}

	private JsonObject houseList(Call c) {
		long city = lng(c.query, "city");
		List<JsonElement> rows = new ArrayList<>();
		for (JsonObject h : houses.values()) {
			if (city <= 0 || city == lng(h, "city_id") || city == lng(h, "district_id")) rows.add(h);
		}
		return page(rows, c.query, 20);
	}

	// ---------------------------------------------------------------- customers and links

	/** Brokers see their own customers and records, the other roles all. */
	static boolean sees(User u, long brokerId) {
		return u.role != BROKER || u.id == brokerId;
	}

	private Customer customer(User u, long id) {
		Customer c = customers.get(id);
		if (c == null || !sees(u, c.broker_id)) throw new Fail(404, "客户不存在");
		return c;
	}

	private JsonObject addCustomers(User u, JsonArray items) {
		JsonArray added = new JsonArray();
		for (JsonElement e : items) {
			Customer c = gson.fromJson(e, Customer.class);
			c.id = ++nextId;
			c.broker_id = u.id;
			customers.put(c.id, c);
			added.add(gson.toJsonTree(c));
		}
		return with(message("添加成功"), "data", added);
	}

	private Link link(Customer c, long house, String createdAt) {
		for (Link l : links.values()) {
			if (l.customer == c.id && l.house == house) return l;
		}
		Link l = new Link();
		l.id = ++nextId;
		l.customer = c.id;
		l.house = house;
		l.broker = c.broker_id;
		l.created_at = createdAt;
		links.put(l.id, l);
		return l;
	}

	private JsonObject addLinks(User u, JsonArray items) {
		JsonArray added = new JsonArray();
		for (JsonElement e : items) {
			JsonObject d = e.getAsJsonObject();
			Customer c = customer(u, lng(d, "customer_id"));
			added.add(houseRow(house(lng(d, "house_id")), link(c, lng(d, "house_id"), now()).id));
		}
		return with(message("关注成功"), "data", added);
	}

	private JsonObject customerHouses(Customer c) {
		JsonArray related = new JsonArray();
		JsonArray unrelated = new JsonArray();
		Set<Long> linked = new HashSet<>();
		for (Link l : links.values()) {
			if (l.customer == c.id) {
				linked.add(l.house);
				related.add(houseRow(house(l.house), l.id));
			}
		}
		for (JsonObject h : houses.values()) {
			if (!linked.contains(lng(h, "id"))) unrelated.add(houseRow(h, lng(h, "id")));
		}
		JsonObject o = new JsonObject();
		o.add("related", related);
		o.add("unrelated", unrelated);
		return o;
	}

	/** A customer-house row; id is the link id (related) or the house id (unrelated). */
	private JsonObject houseRow(JsonObject h, long id) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("project_id", lng(h, "project_id"));
		o.addProperty("house_id", lng(h, "id"));
		for (String key : new String[] { "building_number", "room_number", "project_name", "total_price" }) {
			o.addProperty(key, str(h, key));
		}
		return o;
	}

	// ---------------------------------------------------------------- appointments, bookings, deals

	/** Appointment status with "booked" turned "expired" once the visiting day has passed. */
	static int appointmentStatus(Rec r) {
		boolean past = r.visiting_time.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0;
		return r.appointment_status == 1 && past ? 4 : r.appointment_status;
	}

	/** A visible record that has reached the stage (0 appointment, 1 booking, 2 deal). */
	private Rec rec(User u, long id, int stage) {
		Rec r = records.get(id);
		if (r == null || !sees(u, r.broker) || (stage == 1 && r.booking_status == 0) || (stage == 2 && r.deal_status == 0)) {
			throw new Fail(404, "记录不存在");
		}
		return r;
	}

	private JsonObject row(Rec r, int stage) {
		Customer c = customers.get(r.customer);
		if (c == null) c = new Customer();
		User b = users.get(r.broker);
		JsonObject h = house(r.house);
		JsonObject o = new JsonObject();
		o.addProperty("id", r.id);
		o.addProperty("project_id", lng(h, "project_id"));
		o.addProperty("customer_id", r.customer);
		o.addProperty("house_id", r.house);
		o.addProperty("broker_id", r.broker);
		o.addProperty("name", nz(c.name));
		o.addProperty("customer_name", nz(c.name));
		o.addProperty("cellphone", nz(c.cellphone));
		o.addProperty("customer_cellphone", nz(c.cellphone));
		o.addProperty("broker_name", b.name);
		o.addProperty("broker_cellphone", b.cellphone);
		o.addProperty("project_name", str(h, "project_name"));
		o.addProperty("building_number", str(h, "building_number"));
		o.addProperty("room_number", str(h, "room_number"));
		o.addProperty("created_at", r.created_at);
		o.addProperty("visiting_time", r.visiting_time);
		o.addProperty("status", stage == 0 ? appointmentStatus(r) : stage == 1 ? r.booking_status : r.deal_status);
		if (stage == 2) o.addProperty("commission3", amount(h, 3));
		return o;
	}

	/** Appointment (stage 0), booking (1) or deal (2) list, newest first, with its dictionary. */
	private JsonObject recordList(User u, Call c, String dict, int stage) {
		List<Rec> recs = visibleRecs(u);
		Collections.reverse(recs);
		List<JsonElement> rows = new ArrayList<>();
		for (Rec r : recs) {
			if ((stage == 0 || (stage == 1 ? r.booking_status : r.deal_status) > 0)) rows.add(row(r, stage));
		}
		JsonObject answer = page(filter(rows, c.query), c.query, 20);
		answer.add("dicts", with(new JsonObject(), dict, dicts.get(dict)));
		return answer;
	}

	/** The broker's links that have no appointment yet. */
	private JsonObject appointmentCandidates(User u, Call c) {
		Set<Long> booked = new HashSet<>();
		for (Rec r : records.values()) {
			booked.add(r.link);
		}
		List<JsonElement> rows = new ArrayList<>();
		for (Link l : visibleLinks(u)) {
			if (booked.contains(l.id)) continue;
			JsonObject h = house(l.house);
			JsonObject o = houseRow(h, l.id);
			o.addProperty("customer_id", l.customer);
			o.addProperty("name", customers.get(l.customer).name);
			o.addProperty("customer_cellphone", customers.get(l.customer).cellphone);
			rows.add(o);
		}
		return page(filter(rows, c.query), c.query, 20);
	}

	private JsonObject addAppointments(User u, JsonArray items) {
		JsonArray added = new JsonArray();
		for (JsonElement e : items) {
			JsonObject d = e.getAsJsonObject();
			Link l = links.get(lng(d, "customer_house_id"));
			if (l == null || !sees(u, l.broker)) throw new Fail(404, "关注记录不存在");
			for (Rec r : records.values()) {
				if (r.link == l.id) throw new Fail(409, "该客户已预约此房源");
			}
			Rec r = new Rec();
			r.id = ++nextId;
			r.link = l.id;
			r.customer = l.customer;
			r.house = l.house;
			r.broker = l.broker;
			r.created_at = now();
			r.visiting_time = str(d, "visiting_time").isEmpty() ? r.created_at : str(d, "visiting_time");
			r.appointment_status = 1;
			records.put(r.id, r);
			added.add(row(r, 0));
		}
		return with(message("预约成功"), "data", added);
	}

	/** Role 4 marks a booked visit for confirmation (3); role 5 confirms the visit (2), which opens the booking. */
	private JsonObject confirmVisit(User u, Rec r) {
		if (u.role == 4 && appointmentStatus(r) == 1) {
			r.appointment_status = 3;
		} else if (u.role == 5 && (r.appointment_status == 1 || r.appointment_status == 3)) {
			r.appointment_status = 2;
			r.booking_status = 1;
		} else {
			throw new Fail(409, "该预约当前不能确认");
		}
		return with(message("已确认看房"), "data", row(r, 0));
	}

	/** Deposit taken: the booking is done and the deal opens (pending, 2). */
	private JsonObject book(Rec r, long amount) {
		if (r.booking_status != 1) throw new Fail(409, "该客户已下定");
		r.booking_status = 2;
		r.amount = amount;
		r.deal_status = 2;
		return with(message("下定成功"), "data", row(r, 1));
	}

	private void closeDeal(Rec r, String paymentType, String downPayment, String dealAmount) {
		if (r.deal_status != 2) throw new Fail(409, "该交易已成交");
		r.deal_status = 1;
		r.payment_type = paymentType;
		r.down_payment = downPayment;
		r.deal_amount = dealAmount;
	}

	// ---------------------------------------------------------------- reports

	private List<Customer> visibleCustomers(User u) {
		List<Customer> list = new ArrayList<>();
		for (Customer c : customers.values()) {
			if (sees(u, c.broker_id)) list.add(c);
		}
		return list;
	}

	private List<Link> visibleLinks(User u) {
		List<Link> list = new ArrayList<>();
		for (Link l : links.values()) {
			if (sees(u, l.broker)) list.add(l);
		}
		return list;
	}

	private List<Rec> visibleRecs(User u) {
		List<Rec> list = new ArrayList<>();
		for (Rec r : records.values()) {
			if (sees(u, r.broker)) list.add(r);
		}
		return list;
	}

	/** The links or records whose house belongs to the project. */
	private <T> List<T> inProject(List<T> items, long projectId) {
		List<T> list = new ArrayList<>();
		for (T item : items) {
			long house = item instanceof Link ? ((Link) item).house : ((Rec) item).house;
			if (lng(house(house), "project_id") == projectId) list.add(item);
		}
		return list;
	}

	private JsonArray projectResults(User u) {
		JsonArray a = new JsonArray();
		for (JsonObject p : projects.values()) {
			long pid = lng(p, "id");
			List<Link> ls = inProject(visibleLinks(u), pid);
			Set<Customer> cs = new LinkedHashSet<>();
			for (Link l : ls) {
				if (customers.containsKey(l.customer)) cs.add(customers.get(l.customer));
			}
			a.add(result(pid, str(p, "name"), cs, ls, inProject(visibleRecs(u), pid)));
		}
		return a;
	}

	private JsonObject result(long projectId, String name, Collection<Customer> cs, List<Link> ls, List<Rec> rs) {
		int visiting = 0, expired = 0, bookings = 0, deals = 0;
		double bookingSum = 0, area = 0, dealSum = 0;
		for (Rec r : rs) {
			if (r.appointment_status == 2) visiting++;
			if (appointmentStatus(r) == 4) expired++;
			if (r.booking_status == 2) {
				bookings++;
				bookingSum += r.amount;
			}
			if (r.deal_status == 1 || r.deal_status == 4) {
				deals++;
				area += house(r.house).get("area").getAsDouble();
				dealSum += dbl(r.deal_amount);
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("project_id", projectId);
		o.addProperty("project_name", name);
		o.addProperty("customer_count", String.valueOf(cs.size()));
		o.addProperty("related_count", String.valueOf(ls.size()));
		o.addProperty("appointment_count", String.valueOf(rs.size()));
		o.addProperty("visiting_count", String.valueOf(visiting));
		o.addProperty("expired_count", String.valueOf(expired));
		o.addProperty("booking_count", String.valueOf(bookings));
		o.addProperty("booking_sum", num(bookingSum));
		o.addProperty("deal_count", String.valueOf(deals));
		o.addProperty("deal_area_sum", num(area));
		o.addProperty("deal_sum", num(dealSum));
		return o;
	}

	/**
	 * Commission by stage: a link earns the house's amount 1, a visit amount 2, a deal amount 3.
	 * All of it is paid once the record's deal reached status 4 (commission paid).
	 */
	private JsonObject commission(long projectId, String name, List<Link> ls, List<Rec> rs) {
		long[] total = new long[4], paid = new long[4];
		Set<Long> paidLinks = new HashSet<>();
		for (Rec r : records.values()) {
			if (r.deal_status == 4) paidLinks.add(r.link);
		}
		for (Link l : ls) {
			total[1] += amount(house(l.house), 1);
			if (paidLinks.contains(l.id)) paid[1] += amount(house(l.house), 1);
		}
		for (Rec r : rs) {
			JsonObject h = house(r.house);
			long visit = r.appointment_status == 2 ? amount(h, 2) : 0;
			long deal = r.deal_status == 1 || r.deal_status == 4 ? amount(h, 3) : 0;
			total[2] += visit;
			total[3] += deal;
			if (r.deal_status == 4) {
				paid[2] += visit;
				paid[3] += deal;
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("project_id", projectId);
		o.addProperty("project_name", name);
		for (int i = 1; i <= 3; i++) {
			o.addProperty("commission" + i, String.valueOf(total[i]));
			o.addProperty("paid_commission" + i, String.valueOf(paid[i]));
			o.addProperty("unpaid_commission" + i, String.valueOf(total[i] - paid[i]));
		}
		o.addProperty("paid_commission_sum", String.valueOf(paid[1] + paid[2] + paid[3]));
		o.addProperty("unpaid_commission_sum", String.valueOf(total[1] + total[2] + total[3] - paid[1] - paid[2] - paid[3]));
		return o;
	}

	static long amount(JsonObject house, int stage) {
		return Math.round(Double.parseDouble(str(house, "commission_amount" + stage)));
	}

	// ---------------------------------------------------------------- lists and small helpers

	/** Status filter and keyword search on list rows. */
	static List<JsonElement> filter(List<JsonElement> rows, Map<String, String> query) {
		String status = query.get("status");
		String keyword = query.containsKey("keyword") ? query.get("keyword").trim() : "";
		List<JsonElement> out = new ArrayList<>();
		for (JsonElement e : rows) {
			JsonObject o = e.getAsJsonObject();
			if (status != null && !status.isEmpty() && !status.equals("-1") && o.has("status") && !status.equals(o.get("status").getAsString())) continue;
			boolean found = keyword.isEmpty();
			for (String key : SEARCHED) {
				found |= str(o, key).contains(keyword);
			}
			if (found) out.add(o);
		}
		return out;
	}

	/** {"list":{total, per_page, current_page, last_page, from, to, data}}; page < 1 counts as 1. */
	static JsonObject page(List<JsonElement> rows, Map<String, String> query, int defaultPerPage) {
		int perPage = (int) lng(query, "per_page");
		perPage = perPage > 0 ? perPage : Math.max(defaultPerPage, 1);
		int current = (int) Math.max(1, lng(query, "page"));
		int total = rows.size();
		int from = Math.min((current - 1) * perPage, total);
		int to = Math.min(current * perPage, total);
		JsonArray data = new JsonArray();
		for (JsonElement e : rows.subList(from, to)) {
			data.add(e);
		}
		JsonObject p = new JsonObject();
		p.addProperty("total", total);
		p.addProperty("per_page", perPage);
		p.addProperty("current_page", current);
		p.addProperty("last_page", Math.max(1, (total + perPage - 1) / perPage));
		p.addProperty("from", to > from ? from + 1 : 0);
		p.addProperty("to", to > from ? to : 0);
		p.add("data", data);
		return with(new JsonObject(), "list", p);
	}

	static JsonObject message(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("message", message);
		return o;
	}

	static JsonObject data(JsonElement data) {
		return with(new JsonObject(), "data", data);
	}

	static JsonObject with(JsonObject o, String key, JsonElement value) {
		o.add(key, value);
		return o;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** A number from a JSON number or numeric text; 0 when absent or not a number. */
	static long lng(JsonObject o, String key) {
		return lng(str(o, key));
	}

	static long lng(Map<String, String> query, String key) {
		return lng(query.get(key));
	}

	static long lng(String s) {
		return Math.round(dbl(s));
	}

	static double dbl(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String num(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	static String nz(String s) {
		return s == null ? "" : s;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
