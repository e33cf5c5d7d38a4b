/*
 * Reads two keys from a push message's JSON extras text: the work id string and an int type. Each
 * method parses the text on its own, and when parsing yields null the id is null and the type is
 * 1.
 */
package com.zenmelia.wq.push;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 推送消息附加字段的解析：工单 id 与进入详情页的方式
 */
public class ParsePushUtil {
	private static final String WORK_ID = "work_id";
	private static final String TYPE = "type";

	/**
	 * Exposes the key so the Intent extra name written by WorkPushListener matches the JSON key
	 * read here.
	 */
	public static String getWORK_ID() {
		return WORK_ID;
	}

	public static String getWorkId(String extras) {
		JSONObject object = JSON.parseObject(extras);
		return object == null ? null : object.getString(WORK_ID);
	}

	public static int getType(String extras) {
		JSONObject object = JSON.parseObject(extras);
		// If the type key is absent, getIntValue gives 0, not 1. The default of 1 applies only
		// when the whole extras text parses to null.
		return object == null ? 1 : object.getIntValue(TYPE);
	}
}
