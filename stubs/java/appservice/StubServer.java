/*
 * Stand-in for the app's server (carehub-manage/appService), which can't be had here. It answers
 * the paths that the app calls from the data in stubs/appservice-data.json, keeps changes in memory
 * while it runs, and replies with the app's envelope {code, message, object, map}.
 * Start (port 8090): mvn -q compile exec:java -Dexec.mainClass=appservice.StubServer
 */
package appservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public class StubServer {
	public static final String BASE = "/carehub-manage/appService";
	static final int PAGE_SIZE = 10;

	final JSONObject data;
	final Map<String, Function<Map<String, String>, JSONObject>> routes = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	private HttpServer server;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		String dataFile = args.length > 1 ? args[1] : "stubs/appservice-data.json";
		StubServer stub = new StubServer(dataFile);
		stub.start(port);
		System.out.println("stub server: " + stub.address());
	}

	public StubServer(String dataFile) throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		JSONObject shipped = data.getJSONObject("files");
		for (String name : shipped.keySet()) {
			files.put(name, java.util.Base64.getDecoder().decode(shipped.getString(name)));
		}
		for (Object o : data.getJSONArray("orders")) {
			placeOrderDates((JSONObject) o);
		}
		Orders orders = new Orders(this);
		orders.register();
		Visits visits = new Visits(this, orders);
		visits.register();
		new NewOrders(this, orders, visits).register();
		new Profile(this, orders).register();
		new Transfers(this, orders, visits).register();
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(BASE, this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String address() {
		return "http://127.0.0.1:" + port() + BASE;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(BASE.length());
		byte[] body;
		if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
			body = files.get(path.substring(7));
		} else {
			Function<Map<String, String>, JSONObject> route = routes.get(path);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] request = exchange.getRequestBody().readAllBytes();
			JSONObject reply = route == null ? fail("没有这个接口: " + path)
					: route.apply(type != null && type.startsWith("multipart/form-data") ? multipart(request, type) : form(request));
			body = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static Map<String, String> form(byte[] body) throws IOException {
		Map<String, String> params = new HashMap<>();
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	/** The parts of a multipart form; a file part's bytes are given in Base64. */
	static Map<String, String> multipart(byte[] body, String type) {
		Map<String, String> params = new HashMap<>();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0 || name > head) {
				continue;
			}
			String key = part.substring(name + 6, part.indexOf('"', name + 6));
			byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			boolean file = part.substring(0, head).contains("filename=");
			params.put(key, file ? java.util.Base64.getEncoder().encodeToString(value) : new String(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	static JSONObject ok(Object object) {
		JSONObject reply = new JSONObject();
		reply.put("code", "1");
		reply.put("message", "成功");
		reply.put("object", object);
		return reply;
	}

	static JSONObject fail(String message) {
		JSONObject reply = new JSONObject();
		reply.put("code", "0");
		reply.put("message", message);
		reply.put("object", message);
		return reply;
	}

	// ---- data ----

	JSONArray table(String name) {
		JSONArray table = data.getJSONArray(name);
		if (table == null) {
			table = new JSONArray();
			data.put(name, table);
		}
		return table;
	}

	List<JSONObject> select(String table, Predicate<JSONObject> where) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : table(table)) {
			if (where.test((JSONObject) o)) {
				rows.add((JSONObject) o);
			}
		}
		return rows;
	}

	JSONObject find(String table, String key, String value) {
		List<JSONObject> rows = select(table, r -> value != null && value.equals(r.getString(key)));
		return rows.isEmpty() ? null : rows.get(0);
	}

	static <T> List<T> page(List<T> rows, String pageNumber, int size) {
		int page = pageNumber == null || pageNumber.isEmpty() ? 1 : Math.max(1, Integer.parseInt(pageNumber));
		int from = Math.min(rows.size(), (page - 1) * size);
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	static String today() {
		return day(new Date());
	}

	static String day(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * The data file gives an order's day as an offset from today ("day") and its times as "HH:mm"
	 * ("begin", "end", and for a finished order "actrueBegin", "actrueEnd"), so the stub data stays
	 * current.
	 */
	static void placeOrderDates(JSONObject order) {
		if (order.containsKey("day")) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_MONTH, order.getIntValue("day"));
			String date = day(calendar.getTime());
			order.remove("day");
			order.put("serviceDate", date);
			order.put("serviceBegin", date + " " + order.remove("begin"));
			order.put("serviceEnd", date + " " + order.remove("end"));
			for (String key : new String[]{"actrueBegin", "actrueEnd"}) {
				if (order.containsKey(key)) {
					order.put(key, date + " " + order.getString(key) + ":00");
				}
			}
		}
	}

	static boolean contains(String value, String part) {
		return part == null || part.isEmpty() || (value != null && value.contains(part));
	}

	/**
	 * Distance in metres between two points given as longitude and latitude in degrees.
	 */
	static long distance(double lng1, double lat1, double lng2, double lat2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return Math.round(2 * r * Math.asin(Math.sqrt(a)));
	}
}
