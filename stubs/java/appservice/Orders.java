/*
 * Part of the stand-in server (see StubServer): logins and the work-order paths.
 */
package appservice;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Orders {
	static final List<Integer> OPEN = Arrays.asList(3, 4, 7);
	static final List<Integer> DONE = Arrays.asList(6, 8, 10);

	private final StubServer s;

	Orders(StubServer s) {
		this.s = s;
	}

	void register() {
		s.routes.put("/waiterLogin", this::login);
		s.routes.put("/toDoWorkList", this::todayList);
		s.routes.put("/getAllworks", this::allWorks);
		s.routes.put("/getWorkByMonth", this::workByMonth);
		s.routes.put("/getWorkByDay", this::workByDay);
	}

	/** The waiter as the app sees it: everything but the password. */
	static JSONObject employee(JSONObject waiter) {
		JSONObject employee = (JSONObject) waiter.clone();
		employee.remove("password");
		return employee;
	}

	static String statusName(int status) {
		switch (status) {
			case 3:
			case 7:
				return "未开始";
			case 4:
				return "进行中";
			default:
				return "已完成";
		}
	}

	/** An order joined with its customer and waiter, under the app's WorkDt field names. */
	JSONObject view(JSONObject order) {
		JSONObject view = new JSONObject();
		JSONObject customer = s.find("customers", "id", order.getString("customerId"));
		if (customer != null) {
			view.put("customerNo", customer.getString("customerNo"));
			view.put("customerName", customer.getString("customerName"));
			view.put("customerPhone", customer.getString("customerPhone"));
			view.put("serviceAddress", customer.getString("serviceAddress"));
			view.put("serviceAreaName", customer.getString("serviceAreaName"));
			view.put("machineNo", customer.getString("machineNo"));
			view.put("stationName", customer.getString("stationName"));
			view.put("stationPhone", customer.getString("stationPhone"));
			view.put("stationAddress", customer.getString("stationAddress"));
		}
		JSONObject waiter = s.find("waiters", "id", order.getString("waiterId"));
		view.put("waiterName", waiter == null ? "" : waiter.getString("waiterName"));
		view.put("waiterPhone", waiter == null ? "" : waiter.getString("mobile"));
		view.putAll(order);
		view.put("workStatusName", statusName(order.getIntValue("workStatus")));
		return view;
	}

	List<JSONObject> views(List<JSONObject> orders) {
		orders.sort(Comparator.comparing((JSONObject o) -> o.getString("serviceBegin")));
		List<JSONObject> views = new ArrayList<>();
		for (JSONObject order : orders) {
			views.add(view(order));
		}
		return views;
	}

	List<JSONObject> waiterOrders(Map<String, String> p, java.util.function.Predicate<JSONObject> where) {
		return s.select("orders", o -> o.getString("waiterId") != null && o.getString("waiterId").equals(p.get("waiterId"))
				&& (p.get("tenantsId") == null || p.get("tenantsId").equals(o.getString("tenantsId")))
				&& StubServer.contains(customerName(o), p.get("customerName")) && where.test(o));
	}

	String customerName(JSONObject order) {
		JSONObject customer = s.find("customers", "id", order.getString("customerId"));
		return customer == null ? null : customer.getString("customerName");
	}

	JSONObject login(Map<String, String> p) {
		JSONObject waiter = p.containsKey("waiterUkey") ? s.find("waiters", "waiterUkey", p.get("waiterUkey"))
				: s.find("waiters", "mobile", p.get("mobile"));
		if (waiter == null || !waiter.getString("password").equals(p.get("password"))) {
			return StubServer.fail("工号或密码错误");
		}
		if (p.get("registrationId") != null) {
			waiter.put("registrationId", p.get("registrationId"));
		}
		JSONObject employee = employee(waiter);
		double income = 0;
		for (JSONObject order : s.select("orders", o -> waiter.getString("id").equals(o.getString("waiterId")) && DONE.contains(o.getIntValue("workStatus")))) {
			income += order.getDoubleValue("serviceMoney");
		}
		employee.put("maxOrders", String.valueOf(income));
		return StubServer.ok(employee);
	}

	JSONObject todayList(Map<String, String> p) {
		String today = StubServer.today();
		List<JSONObject> orders = waiterOrders(p, o -> today.equals(o.getString("serviceDate"))
				&& OPEN.contains(o.getIntValue("workStatus")));
		return StubServer.ok(StubServer.page(views(orders), p.get("pageNumber"), StubServer.PAGE_SIZE));
	}

	JSONObject allWorks(Map<String, String> p) {
		List<JSONObject> views = views(waiterOrders(p, o -> true));
		java.util.Collections.reverse(views);
		JSONObject result = new JSONObject();
		result.put("result", StubServer.page(views, p.get("pageNumber"), StubServer.PAGE_SIZE));
		return StubServer.ok(result);
	}

	/** Per day of the period that holds the worker's orders, its counts by state; "serviceItem" is the day. */
	JSONObject workByMonth(Map<String, String> p) {
		Map<String, JSONObject> days = new java.util.TreeMap<>();
		for (JSONObject order : waiterOrders(p, o -> o.getString("serviceDate").compareTo(p.get("beginDate")) >= 0
				&& o.getString("serviceDate").compareTo(p.get("endDate")) <= 0)) {
			JSONObject day = days.computeIfAbsent(order.getString("serviceDate"), d -> {
				JSONObject count = new JSONObject();
				count.put("serviceItem", d);
				count.put("done", 0);
				count.put("doing", 0);
				count.put("undone", 0);
				return count;
			});
			String state = state(order.getIntValue("workStatus"));
			String key = state.equals("undo") ? "undone" : state;
			day.put(key, day.getIntValue(key) + 1);
		}
		return StubServer.ok(new ArrayList<>(days.values()));
	}

	static String state(int status) {
		return DONE.contains(status) ? "done" : status == 4 ? "doing" : "undo";
	}

	JSONObject workByDay(Map<String, String> p) {
		return StubServer.ok(views(waiterOrders(p, o -> o.getString("serviceDate").equals(p.get("date"))
				&& state(o.getIntValue("workStatus")).equals(p.get("type")))));
	}
}
