/*
 * Part of the stand-in server (see StubServer): the worker's own data, password, income and
 * portrait, and the notices.
 */
package appservice;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class Profile {
	private final StubServer s;
	private final Orders orders;

	Profile(StubServer s, Orders orders) {
		this.s = s;
		this.orders = orders;
	}

	void register() {
		s.routes.put("/editPassword", this::editPassword);
		s.routes.put("/getPassword", this::findPassword);
		s.routes.put("/statisticsWorkMoney", p -> income(p, 7));
		s.routes.put("/statisticsWorkMoneyByDay", p -> income(p, 10));
		s.routes.put("/m/waiter/findUserById", p -> {
			JSONObject waiter = waiter(p.get("currentId"));
			return waiter == null ? StubServer.fail("用户不存在") : StubServer.ok(Orders.employee(waiter));
		});
		s.routes.put("/m/waiter/photoUpload", this::photo);
		s.routes.put("/m/notice/findNoticeList", p -> StubServer.ok(StubServer.page(s.select("notices", n -> true),
				String.valueOf(Integer.parseInt(p.get("nextPage")) + 1), Integer.parseInt(p.get("pageSize")))));
		s.routes.put("/m/notice/findNoticeById", p -> {
			JSONObject notice = s.find("notices", "tid", p.get("modelId"));
			return notice == null ? StubServer.fail("公告不存在") : StubServer.ok(notice);
		});
	}

	JSONObject waiter(String id) {
		return s.find("waiters", "id", id);
	}

	JSONObject editPassword(Map<String, String> p) {
		JSONObject waiter = waiter(p.get("waiterId"));
		if (waiter == null || !waiter.getString("password").equals(p.get("oldPass"))) {
			return StubServer.fail("原密码错误");
		}
		waiter.put("password", p.get("newPass"));
		return StubServer.ok(Orders.employee(waiter));
	}

	/** The password goes to the worker's phone by text message; here only the pair is checked. */
	JSONObject findPassword(Map<String, String> p) {
		JSONObject waiter = s.find("waiters", "waiterUkey", p.get("waiterUkey"));
		if (waiter == null || !waiter.getString("mobile").equals(p.get("mobile"))) {
			return StubServer.fail("工号与手机号不匹配");
		}
		return StubServer.ok("密码已发送");
	}

	/** The worker's finished orders summed per month (key length 7) or per day (10) of the period. */
	JSONObject income(Map<String, String> p, int keyLength) {
		Map<String, JSONObject> rows = new TreeMap<>(java.util.Collections.reverseOrder());
		for (JSONObject order : orders.waiterOrders(p, o -> Orders.DONE.contains(o.getIntValue("workStatus"))
				&& (p.get("beginDate") == null || o.getString("serviceDate").compareTo(p.get("beginDate")) >= 0)
				&& (p.get("endDate") == null || o.getString("serviceDate").compareTo(p.get("endDate")) <= 0))) {
			JSONObject row = rows.computeIfAbsent(order.getString("serviceDate").substring(0, keyLength), key -> {
				JSONObject money = new JSONObject();
				money.put("serviceBegin", key);
				money.put("workNo", "0");
				money.put("serviceMoney", "0");
				return money;
			});
			row.put("workNo", String.valueOf(row.getIntValue("workNo") + 1));
			row.put("serviceMoney", String.valueOf(row.getDoubleValue("serviceMoney") + order.getDoubleValue("serviceMoney")));
		}
		return StubServer.ok(new ArrayList<>(rows.values()));
	}

	/** A new portrait, stored and served back as the worker's icon. */
	JSONObject photo(Map<String, String> p) {
		JSONObject waiter = waiter(p.get("currentId"));
		if (waiter == null || p.get("photoFile") == null) {
			return StubServer.fail("上传失败");
		}
		String name = "icon_" + waiter.getString("id") + ".jpg";
		s.files.put(name, Base64.getDecoder().decode(p.get("photoFile")));
		waiter.put("icon", "/files/" + name);
		return StubServer.ok(waiter.getString("icon"));
	}
}
