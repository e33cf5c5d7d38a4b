/*
 * Part of the stand-in server (see StubServer): a customer's orders found by the customer's key,
 * and new orders started for a scanned customer.
 */
package appservice;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

class NewOrders {
	private final StubServer s;
	private final Orders orders;
	private final Visits visits;

	NewOrders(StubServer s, Orders orders, Visits visits) {
		this.s = s;
		this.orders = orders;
		this.visits = visits;
	}

	void register() {
		s.routes.put("/scanWorkOrder", this::customerOrders);
		s.routes.put("/startOrderForm", this::form);
		s.routes.put("/getServiceType", p -> StubServer.ok(s.select("serviceItems", i -> i.getString("tenantsId").equals(p.get("tenantsId")))));
		s.routes.put("/startOrder", this::start);
	}

	JSONObject customer(Map<String, String> p) {
		JSONObject customer = s.find("customers", "customerUkey", p.get("customerUkey"));
		return customer != null && customer.getString("tenantsId").equals(p.get("tenantsId")) ? customer : null;
	}

	JSONObject customerOrders(Map<String, String> p) {
		JSONObject customer = customer(p);
		if (customer == null) {
			return StubServer.fail("未找到该客户");
		}
		return StubServer.ok(orders.views(orders.waiterOrders(p, o -> customer.getString("id").equals(o.getString("customerId")))));
	}

	/** The scanned customer, with the service time proposed for a new order: today from this half hour, for an hour. */
	JSONObject form(Map<String, String> p) {
		JSONObject customer = customer(p);
		if (customer == null) {
			return StubServer.fail("未找到该客户");
		}
		Calendar begin = Calendar.getInstance();
		begin.set(Calendar.SECOND, 0);
		begin.add(Calendar.MINUTE, -(begin.get(Calendar.MINUTE) % 30));
		Calendar end = (Calendar) begin.clone();
		end.add(Calendar.HOUR_OF_DAY, 1);
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		JSONObject form = (JSONObject) customer.clone();
		form.put("serviceDate", StubServer.day(begin.getTime()));
		form.put("serviceBegin", time.format(begin.getTime()));
		form.put("serviceEnd", time.format(end.getTime()));
		return StubServer.ok(form);
	}

	JSONObject start(Map<String, String> p) {
		JSONObject customer = customer(p);
		if (customer == null) {
			return StubServer.fail("未找到该客户");
		}
		int number = s.table("orders").size() + 1;
		JSONObject order = new JSONObject();
		order.put("id", "o" + number);
		order.put("workNo", String.format("WQ%04d", number));
		order.put("tenantsId", p.get("tenantsId"));
		order.put("waiterId", p.get("waiterId"));
		order.put("customerId", customer.getString("id"));
		order.put("serviceItemId", p.get("serviceItemId"));
		order.put("serviceItemName", p.get("serviceItemName"));
		order.put("serviceAddress", p.get("serviceAddress"));
		order.put("serviceDate", p.get("serviceDate"));
		order.put("serviceBegin", p.get("serviceBegin").substring(0, 16));
		order.put("serviceEnd", p.get("serviceEnd").substring(0, 16));
		order.put("serviceContent", p.get("serviceContent"));
		order.put("remarks", "");
		order.put("serviceMoney", p.get("serviceMoney"));
		order.put("workStatus", 3);
		order.put("processKey", "homeServiceOrder");
		order.put("processInstanceId", "p" + number);
		s.table("orders").add(order);
		JSONObject waiter = s.find("waiters", "id", p.get("waiterId"));
		visits.flow(order, "已开单", waiter == null ? "" : waiter.getString("waiterName"));
		return StubServer.ok("开单成功");
	}
}
