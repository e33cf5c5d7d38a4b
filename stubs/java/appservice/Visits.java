/*
 * Part of the stand-in server (see StubServer): one order's detail, the position checks, sign-in,
 * sign-out and delivery with their photos and voice, the order's flow and the customer's address.
 */
package appservice;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.List;
import java.util.Map;

class Visits {
	/** How far from the customer, in metres, a worker may sign in or out. */
	static final long NEAR = 500;
	static final String CHANGED = "工单状态已改变，请刷新后重试";

	private final StubServer s;
	private final Orders orders;

	Visits(StubServer s, Orders orders) {
		this.s = s;
		this.orders = orders;
	}

	void register() {
		s.routes.put("/getWorkOrder", p -> {
			JSONObject order = order(p);
			return order == null ? StubServer.fail("工单不存在") : StubServer.ok(orders.view(order));
		});
		s.routes.put("/getSignInPosition", p -> position(p, false));
		s.routes.put("/getSignOutPosition", p -> position(p, true));
		s.routes.put("/signIn", this::signIn);
		s.routes.put("/signOut", this::signOut);
		s.routes.put("/deliverySignIn", this::delivery);
		s.routes.put("/getWorkOrderImages", p -> StubServer.ok(s.select("affixes",
				a -> a.getString("workOrderId").equals(p.get("workOrderId")) && a.getString("signType").equals(p.get("signType")))));
		s.routes.put("/getFlow", p -> StubServer.ok(s.select("flows", f -> f.getString("workOrderId").equals(p.get("workOrderId")))));
		s.routes.put("/updateCustomerAddress", this::updateAddress);
		for (Object o : s.table("orders")) {
			JSONObject order = (JSONObject) o;
			if (order.getString("waiterId") != null && !order.getString("waiterId").isEmpty()) {
				flow(order, "已派单", "服务中心");
			}
		}
	}

	JSONObject order(Map<String, String> p) {
		return s.find("orders", "id", p.containsKey("workOrderId") ? p.get("workOrderId") : p.get("id"));
	}

	void flow(JSONObject order, String step, String who) {
		JSONObject flow = new JSONObject();
		flow.put("workOrderId", order.getString("id"));
		flow.put("workStatusName", step);
		flow.put("optUserName", who);
		flow.put("createDate", order.getString("serviceBegin"));
		flow.put("optDate", StubServer.now());
		s.table("flows").add(flow);
	}

	long distance(JSONObject order, Map<String, String> p) {
		JSONObject customer = s.find("customers", "id", order.getString("customerId"));
		return StubServer.distance(Double.parseDouble(p.get("locationX")), Double.parseDouble(p.get("locationY")),
				customer.getDoubleValue("locationX"), customer.getDoubleValue("locationY"));
	}

	static long minutes(String from, String to) {
		try {
			return (time(to) - time(from)) / 60000;
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	/** A time given to the minute or to the second, in milliseconds. */
	static long time(String text) throws java.text.ParseException {
		return new SimpleDateFormat(text.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm").parse(text).getTime();
	}

	/** The position check: the distance to the customer and, for the worker, how it stands. */
	JSONObject position(Map<String, String> p, boolean signOut) {
		JSONObject order = order(p);
		if (order == null) {
			return StubServer.fail("工单不存在");
		}
		long distance = distance(order, p);
		JSONObject check = new JSONObject();
		check.put("location", p.get("location"));
		check.put("locationX", p.get("locationX"));
		check.put("locationY", p.get("locationY"));
		check.put("distance", String.valueOf(distance));
		check.put("mark", distance > NEAR ? "1" : "0");
		check.put("message", distance > NEAR ? "您距离客户位置过远" : "您在客户位置附近");
		check.put("unitType", "1");
		String now = StubServer.now();
		boolean onTime = minutes(order.getString("serviceBegin"), now) >= -30 && minutes(now, order.getString("serviceEnd")) >= 0;
		check.put("signDateFlag", onTime ? "0" : "1");
		check.put("signDateMessage", "计划服务时间" + order.getString("serviceBegin") + "至" + order.getString("serviceEnd").substring(11));
		if (signOut && order.getString("actrueBegin") != null) {
			long served = minutes(order.getString("actrueBegin"), now);
			long planned = minutes(order.getString("serviceBegin"), order.getString("serviceEnd"));
			check.put("serviceLengthFlag", served < planned ? "1" : "0");
			check.put("serviceLengthMessage", "已服务" + served + "分钟，计划" + planned + "分钟");
		}
		return StubServer.ok(check);
	}

	/** Stores the Base64 images (comma-separated) of a step as files of the order. */
	void images(JSONObject order, Map<String, String> p, String signType) {
		String data = p.get("imageData");
		if (data == null || data.isEmpty()) {
			return;
		}
		String[] images = data.split(",");
		for (int i = 0; i < images.length; i++) {
			String name = order.getString("id") + "_" + signType + "_" + i + "." + p.getOrDefault("imageType", "jpg");
			s.files.put(name, Base64.getMimeDecoder().decode(images[i]));
			JSONObject affix = new JSONObject();
			affix.put("workOrderId", order.getString("id"));
			affix.put("signType", signType);
			affix.put("affixName", name);
			affix.put("affixUrl", "/files/" + name);
			s.table("affixes").add(affix);
		}
	}

	/** Moves an order on with the place of the step; null when the order is not in a state it can leave. */
	JSONObject step(Map<String, String> p, List<Integer> from, int to, String prefix, String signType, String stepName) {
		JSONObject order = order(p);
		if (order == null || !from.contains(order.getIntValue("workStatus"))) {
			return null;
		}
		long distance = distance(order, p);
		order.put("workStatus", to);
		order.put(prefix + "Location", p.get("location"));
		order.put(prefix + "Distance", String.valueOf(distance));
		order.put(prefix + "Status", distance > NEAR ? "位置异常" : "正常");
		images(order, p, signType);
		JSONObject waiter = s.find("waiters", "id", order.getString("waiterId"));
		flow(order, stepName, waiter == null ? p.get("waiterName") : waiter.getString("waiterName"));
		return order;
	}

	JSONObject signIn(Map<String, String> p) {
		JSONObject order = step(p, java.util.Arrays.asList(3, 7), 4, "signIn", "101", "已签到");
		if (order == null) {
			return StubServer.fail(CHANGED);
		}
		order.put("actrueBegin", StubServer.now());
		order.put("serviceResult", p.get("serviceResult"));
		return StubServer.ok("签到成功");
	}

	JSONObject signOut(Map<String, String> p) {
		JSONObject order = step(p, java.util.Collections.singletonList(4), 6, "signOut", "102", "已完成");
		if (order == null) {
			return StubServer.fail(CHANGED);
		}
		String now = StubServer.now();
		order.put("actrueEnd", now);
		order.put("serviceResult", p.get("serviceResult"));
		order.put("serviceLength", minutes(order.getString("actrueBegin"), now) + "分钟");
		if (p.get("tapeName") != null && !p.get("tapeName").isEmpty()) {
			String tape = order.getString("id") + "_tape." + p.getOrDefault("tapeType", "mp3");
			s.files.put(tape, Base64.getMimeDecoder().decode(p.get("tapeName")));
			order.put("tapeUrl", "/files/" + tape);
		}
		return StubServer.ok("签出成功");
	}

	/** A delivery or a meal: the order is finished where and when it was handed over. */
	JSONObject delivery(Map<String, String> p) {
		JSONObject found = order(p);
		if (found == null || !found.getString("processInstanceId").equals(p.get("processInstanceId"))) {
			return StubServer.fail("流程实例不存在");
		}
		String step = "repastServiceOrder".equals(found.getString("processKey")) ? "已就餐" : "已送达";
		JSONObject order = step(p, Orders.OPEN, 6, "signIn", "101", step);
		if (order == null) {
			return StubServer.fail(CHANGED);
		}
		String now = StubServer.now();
		order.put("actrueBegin", now);
		order.put("actrueEnd", now);
		order.put("serviceResult", p.get("serviceResult"));
		order.put("serviceTimeLength", String.valueOf(Math.max(0, minutes(order.getString("serviceBegin"), now)) * 60000));
		return StubServer.ok(step);
	}

	JSONObject updateAddress(Map<String, String> p) {
		JSONObject customer = s.find("customers", "id", p.get("customerId"));
		if (customer == null) {
			return StubServer.fail("客户不存在");
		}
		customer.put("serviceAddress", p.get("location"));
		return StubServer.ok("更新地址成功");
	}
}
