/*
 * Replacement for the app's back-end server and for the outside web services that the app calls
 * (SMS gateway, express-company lookup, image host, update check, collector). One small program on
 * the JDK's HTTP server, keeping its data in memory and doing the real work for exactly the calls
 * that the app makes. Tests start it in-process on 127.0.0.1 on a free port; `main` starts it alone.
 * Every path answers any method, takes parameters from the query string and a form body, reads the
 * token header whatever its case, and replies HTTP 200 with the JSON that the app reads.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PosterServer {

	/** One call: its parameters (query and form body), headers, raw body and the courier of its token. */
	public static class Request {
		public final String path;
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, String> headers = new HashMap<String, String>();
		public byte[] body;

		Request(String path) {
			this.path = path;
		}

		public String param(String name) {
			return params.get(name);
		}

		public String header(String name) {
			return headers.get(name.toLowerCase());
		}
	}

	/** What a path does: returns the reply, a String (JSON or text) or a byte[]. */
	public interface Handler {
		Object handle(Request request) throws Exception;
	}

	public static class Company {
		public int id;
		public String name, code;
		/** first-weight price (yuan) and price per further kg for each zone, keyed as the app reads them */
		public final Map<String, Object> prices = new HashMap<String, Object>();
	}

	public static class Courier {
		public int id;
		public String tel, password, idname, idno = "", portrait = "", flowno = "", pushaccount = "", channel = "", uuid = "";
		public Company company;
		public float rank = 5;
		/** 0 under review, 1 denied, 2 approved */
		public int state;
		/** 0 none, 1 under review, 2 denied, 3 approved */
		public int bankstate;
		public int credit;
		/** 1 at work, 0 resting */
		public int workstate = 1;
		public String bank = "", bankname = "", bankaccount = "", subbranch = "", accountaddress = "";
	}

	public static class Customer {
		public int id;
		public String name, tel, portrait = "null";

		/** the promo code by which a customer brings a courier */
		public String code() {
			return "C" + tel;
		}
	}

	private final HttpServer http;
	public final java.util.Random random = new java.util.Random();
	public final List<Customer> customers = new ArrayList<Customer>();
	/** SMS codes made per phone */
	final Map<String, Accounts.Code> codes = new ConcurrentHashMap<String, Accounts.Code>();
	public final Express express = new Express();
	public final Orders orders = new Orders();
	public final Deliveries deliveries = new Deliveries();
	public final Earnings earnings = new Earnings();
	public final Files files = new Files();
	public final Navigation navigation = new Navigation();
	public final Shop shop = new Shop();
	public final Profile profile = new Profile();
	/** the SMS messages (their codes) that the gateway delivered, per phone */
	public final Map<String, List<String>> sms = new ConcurrentHashMap<String, List<String>>();
	private final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
	public final List<Company> companies = new ArrayList<Company>();
	public final List<Courier> couriers = new ArrayList<Courier>();
	public final Map<String, Courier> tokens = new ConcurrentHashMap<String, Courier>();

	public PosterServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		addCompany("顺丰速运", "shunfeng", 12, 2);
		addCompany("中通快递", "zhongtong", 8, 1.5);
		Accounts.register(this);
		express.register(this);
		orders.register(this);
		deliveries.register(this);
		earnings.register(this);
		files.register(this);
		navigation.register(this);
		shop.register(this);
		profile.register(this);
	}

	/** Starts a server with its seed data on a free port of 127.0.0.1. */
	public static PosterServer start() throws IOException {
		PosterServer server = new PosterServer(0);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	/** The address that the app's setting "poster.server" takes, e.g. http://127.0.0.1:8080 */
	public String address() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Request request = new Request(path);
		for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
			request.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
		}
		request.body = read(exchange.getRequestBody());
		Object reply;
		int code = 200;
		Handler handler = routes.get(path);
		if (handler == null) {
			handler = routes.get(path.substring(0, path.lastIndexOf('/') + 1) + "*");
		}
		try {
			parse(exchange.getRequestURI().getRawQuery(), request.params);
			String type = request.header("content-type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(request.body, StandardCharsets.UTF_8), request.params);
			}
			reply = handler == null ? null : handler.handle(request);
			if (reply == null) {
				code = 404;
				reply = "not found";
			}
		} catch (Exception e) {
			code = 500;
			reply = String.valueOf(e);
		}
		byte[] bytes = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/octet-stream" : "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static void parse(String query, Map<String, String> into) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				value = URLDecoder.decode(value, "UTF-8");
			} catch (IllegalArgumentException raw) {
				// a value sent unencoded (e.g. raw JSON) stays as it came
			}
			into.put(URLDecoder.decode(key, "UTF-8"), value);
		}
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** {"status":status} */
	public static JSONObject status(int status) throws JSONException {
		return new JSONObject().put("status", status);
	}

	/** {"status":1,"data":data} */
	public static JSONObject ok(Object data) throws JSONException {
		return status(1).put("data", data);
	}

	/** The courier whose token the call carries, or null. */
	public Courier courier(Request request) {
		String token = request.header("token");
		return token == null ? null : tokens.get(token);
	}

	public synchronized String issueToken(Courier courier) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, courier);
		return token;
	}

	public synchronized Courier findCourier(String tel) {
		for (Courier c : couriers) {
			if (c.tel.equals(tel)) {
				return c;
			}
		}
		return null;
	}

	public synchronized Customer findCustomer(String code) {
		for (Customer c : customers) {
			if (c.code().equals(code)) {
				return c;
			}
		}
		return null;
	}

	public synchronized Customer addCustomer(String name, String tel) {
		Customer customer = new Customer();
		customer.id = customers.size() + 1;
		customer.name = name;
		customer.tel = tel;
		customers.add(customer);
		return customer;
	}

	/** The last SMS code that the gateway delivered to a phone, or null. */
	public String lastSms(String tel) {
		List<String> messages = sms.get(tel);
		return messages == null || messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	/** Makes a phone's SMS code older, as time passing would. */
	public void ageCode(String tel, long millis) {
		codes.get(tel).time -= millis;
	}

	public synchronized Company findCompany(int id) {
		for (Company c : companies) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	/** Adds a company whose first-weight price is first for every zone and continued per further kg. */
	public synchronized Company addCompany(String name, String code, int first, double continued) {
		Company company = new Company();
		company.id = companies.size() + 1;
		company.name = name;
		company.code = code;
		for (String zone : new String[] { "priceself", "pricecoast", "pricemiddle", "pricenorth", "priceedge", "pricespecial" }) {
			company.prices.put(zone, String.valueOf(first));
			company.prices.put(zone + "_continue", continued);
			first += 2;
		}
		companies.add(company);
		return company;
	}

	/** Adds a courier as an approved registration leaves it; the password is the md5 hex the app sends. */
	public synchronized Courier addCourier(String tel, String passwordMd5, String idname, Company company, int state) {
		Courier courier = new Courier();
		courier.id = couriers.size() + 1;
		courier.tel = tel;
		courier.password = passwordMd5;
		courier.idname = idname;
		courier.company = company;
		courier.state = state;
		couriers.add(courier);
		return courier;
	}

	public static void main(String[] args) throws Exception {
		PosterServer server = new PosterServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		server.addCourier("13800000000", md5("123456"), "张三", server.companies.get(0), 2);
		server.http.start();
		System.out.println("replacement server at " + server.address());
	}

	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
