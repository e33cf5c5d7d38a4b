/*
 * Part of the stand-in server (see StubServer): a worker's unfinished orders, colleagues found by
 * name, and handing orders over to a colleague.
 */
package appservice;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class Transfers {
	private final StubServer s;
	private final Orders orders;
	private final Visits visits;

	Transfers(StubServer s, Orders orders, Visits visits) {
		this.s = s;
		this.orders = orders;
		this.visits = visits;
	}

	void register() {
		s.routes.put("/m/order/findUndoneOrderVo", this::undone);
		s.routes.put("/m/waiter/findTranersById", this::colleagues);
		s.routes.put("/m/missionTrans/operateMissionTrans", this::transfer);
		s.routes.put("/updateGrabWorkOrder", this::grab);
		s.routes.put("/m/appversion/updateVersionInfo", this::version);
	}

	/** The unfinished orders of the worker with that job number, under the app's WorkDetail names, with their counts. */
	JSONObject undone(Map<String, String> p) {
		JSONObject waiter = s.find("waiters", "waiterNo", p.get("waiterNo"));
		String id = waiter == null ? null : waiter.getString("id");
		List<JSONObject> unfinished = orders.views(s.select("orders", o -> o.getString("waiterId").equals(id)
				&& Orders.OPEN.contains(o.getIntValue("workStatus"))));
		List<JSONObject> details = new ArrayList<>();
		for (JSONObject order : unfinished) {
			JSONObject detail = new JSONObject();
			detail.put("tid", Integer.parseInt(order.getString("id").substring(1)));
			detail.put("orderNo", order.getString("workNo"));
			detail.put("resource", 1);
			detail.put("orderStatus", order.getIntValue("workStatus"));
			detail.put("serviceDate", order.getString("serviceDate"));
			detail.put("userName", order.getString("customerName"));
			detail.put("userPhone", order.getString("customerPhone"));
			detail.put("fileNum", order.getString("customerNo"));
			detail.put("servProject", order.getString("serviceItemName"));
			detail.put("servArea", order.getString("serviceAreaName"));
			detail.put("servAddress", order.getString("serviceAddress"));
			detail.put("servStartTimeStr", order.getString("serviceBegin"));
			detail.put("servEndTimeStr", order.getString("serviceEnd"));
			detail.put("servName", order.getString("waiterName"));
			detail.put("servTel", order.getString("waiterPhone"));
			detail.put("servNo", waiter.getString("waiterNo"));
			detail.put("servDetails", order.getString("serviceContent"));
			detail.put("machine", order.getString("machineNo"));
			detail.put("stationName", order.getString("stationName"));
			detail.put("stationTel", order.getString("stationPhone"));
			detail.put("stationAddr", order.getString("stationAddress"));
			detail.put("remark", order.getString("remarks"));
			detail.put("handleWay", "");
			detail.put("servProjectType", "");
			detail.put("servNum", "");
			details.add(detail);
		}
		int size = Integer.parseInt(p.get("pageSize"));
		JSONObject reply = StubServer.ok(StubServer.page(details, String.valueOf(Integer.parseInt(p.get("nextPage")) + 1), size));
		JSONObject counts = new JSONObject();
		counts.put("undone", String.valueOf(unfinished.size()));
		counts.put("doing", String.valueOf(unfinished.stream().filter(o -> o.getIntValue("workStatus") == 4).count()));
		counts.put("done", String.valueOf(s.select("orders", o -> o.getString("waiterId").equals(id)
				&& Orders.DONE.contains(o.getIntValue("workStatus"))).size()));
		reply.put("map", counts);
		return reply;
	}

	/** Colleagues of the worker's tenant whose name holds the text. */
	JSONObject colleagues(Map<String, String> p) {
		JSONObject waiter = s.find("waiters", "waiterNo", p.get("currentId"));
		if (waiter == null) {
			return StubServer.fail("用户不存在");
		}
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject colleague : s.select("waiters", w -> w.getString("tenantsId").equals(waiter.getString("tenantsId"))
				&& StubServer.contains(w.getString("waiterName"), p.get("content")))) {
			found.add(Orders.employee(colleague));
		}
		return StubServer.ok(found);
	}

	/** Hands the worker's orders with those numbers to the colleague. */
	JSONObject transfer(Map<String, String> p) {
		JSONObject from = s.find("waiters", "id", p.get("transerId"));
		JSONObject to = s.find("waiters", "id", p.get("receiverId"));
		if (from == null || to == null || !from.getString("tenantsId").equals(to.getString("tenantsId"))) {
			return StubServer.fail("转交对象不存在");
		}
		List<String> numbers = Arrays.asList(p.get("orderNos").split(","));
		for (JSONObject order : s.select("orders", o -> numbers.contains(o.getString("workNo"))
				&& from.getString("id").equals(o.getString("waiterId")))) {
			order.put("waiterId", to.getString("id"));
			visits.flow(order, "已转交", from.getString("waiterName") + "→" + to.getString("waiterName"));
		}
		return StubServer.ok("转交成功");
	}

	/** An order that nobody has yet becomes the worker's. */
	JSONObject grab(Map<String, String> p) {
		JSONObject order = s.find("orders", "id", p.get("workOrderId"));
		JSONObject waiter = s.find("waiters", "id", p.get("waiterId"));
		if (order == null || waiter == null) {
			return StubServer.fail("工单不存在");
		}
		if (order.getString("waiterId") != null && !order.getString("waiterId").isEmpty()) {
			return StubServer.fail("该工单已被抢");
		}
		order.put("waiterId", waiter.getString("id"));
		visits.flow(order, "已抢单", waiter.getString("waiterName"));
		JSONObject reply = StubServer.ok("抢单成功");
		reply.put("message", "抢单成功");
		return reply;
	}

	/** The newest version, with isupdate 1 when it is newer than the app's. */
	JSONObject version(Map<String, String> p) {
		JSONObject version = (JSONObject) s.data.getJSONObject("version").clone();
		version.put("isupdate", newer(version.getString("appVersion"), p.get("appVersion")) ? 1 : 0);
		return StubServer.ok(version);
	}

	static boolean newer(String version, String than) {
		String[] a = version.split("\\."), b = than.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}
}
