/*
 * Handles the push SDK callbacks for the app. When a notification arrives, it sets the "isfresh"
 * flag in preferences and posts a Noticerefresh event on the default EventBus, so live subscribers
 * can reload at once while other screens can check the flag later. When a notification is opened,
 * it reads the work id and type from the notification extras and starts WorkDetailActivity with
 * them. Custom messages and alias results are ignored.
 */
package com.zenmelia.wq.push;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import com.garrivex.congge.pushsdk.jpush.listener.OnJPushMessageRecevied;
import com.zenmelia.wq.activity.WorkDetailActivity;
import com.zenmelia.wq.bean.Noticerefresh;
import com.zenmelia.wq.utils.PreferencesUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用的推送监听：新通知让列表过期（在主页时立即刷新），点开通知进入它所指的工单
 */
public class WorkPushListener implements OnJPushMessageRecevied {

	@Override
	public void onPushMessageRecevied(Context context, NotificationMessage notificationMessage) {
		// The flag is written before the event is posted, so a subscriber that reads it while
		// handling the event already sees true. It stays true until some other code clears it.
		PreferencesUtil.setPreferences(context, "isfresh", true);
		EventBus.getDefault().post(new Noticerefresh());
	}

	@Override
	public void onPushMessageOpen(Context context, NotificationMessage notificationMessage) {
		// A null context or message ends the call quietly, with no navigation.
		if (context == null || notificationMessage == null) {
			return;
		}
		String extras = notificationMessage.notificationExtras;
		Intent intent = new Intent(context, WorkDetailActivity.class);
		// NEW_TASK is required when starting an Activity from a context that may not be an
		// Activity itself.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The extras are named "work_id" (shared with ParsePushUtil's JSON key) and "type", and
		// WorkDetailActivity must read the same names. A null id is still put in as a null extra.
		intent.putExtra(ParsePushUtil.getWORK_ID(), ParsePushUtil.getWorkId(extras));
		intent.putExtra("type", ParsePushUtil.getType(extras));
		context.startActivity(intent);
	}

	@Override
	public void onCustomerMessageRecevied(Context context, CustomMessage customMessage) {
	}

	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
	}
}
