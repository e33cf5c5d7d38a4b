/*
 * Stand-in for the JPush SDK's receiver: a BroadcastReceiver that hands the push service's intents
 * (action ACTION_RECEIVE, the event in EXTRA_TYPE) to its callbacks.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_RECEIVE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_SEQUENCE = "sequence";
	public static final String EXTRA_ALIAS = "alias";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_EXTRAS = "extras";
	public static final String TYPE_ALIAS = "alias";
	public static final String TYPE_ARRIVED = "notification_arrived";
	public static final String TYPE_OPENED = "notification_opened";
	public static final String TYPE_MESSAGE = "message";

	/**
	 * Only onAliasOperatorResult, onMessage, onNotifyMessageArrived and onNotifyMessageOpened are
	 * ever reached from here; the JPush SDK also calls onRegister and onConnected, which this stub
	 * never does.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra(EXTRA_TYPE);
		if (TYPE_ALIAS.equals(type)) {
			// The error code is always 0 here, so an alias call never fails in this stub; the
			// JPush SDK reports a nonzero code when one does.
			onAliasOperatorResult(context, new JPushMessage(intent.getStringExtra(EXTRA_ALIAS), intent.getIntExtra(EXTRA_SEQUENCE, 0), 0));
		} else if (TYPE_MESSAGE.equals(type)) {
			CustomMessage message = new CustomMessage();
			message.title = intent.getStringExtra(EXTRA_TITLE);
			message.message = intent.getStringExtra(EXTRA_CONTENT);
			message.extra = intent.getStringExtra(EXTRA_EXTRAS);
			onMessage(context, message);
		} else if (TYPE_ARRIVED.equals(type) || TYPE_OPENED.equals(type)) {
			NotificationMessage message = new NotificationMessage();
			message.notificationTitle = intent.getStringExtra(EXTRA_TITLE);
			message.notificationContent = intent.getStringExtra(EXTRA_CONTENT);
			message.notificationExtras = intent.getStringExtra(EXTRA_EXTRAS);
			if (TYPE_ARRIVED.equals(type)) {
				onNotifyMessageArrived(context, message);
			} else {
				onNotifyMessageOpened(context, message);
			}
		}
	}

	public void onTagOperatorResult(Context context, JPushMessage message) {
	}

	public void onCheckTagOperatorResult(Context context, JPushMessage message) {
	}

	public void onAliasOperatorResult(Context context, JPushMessage message) {
	}

	public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
	}

	public void onMessage(Context context, CustomMessage message) {
	}

	public void onNotifyMessageOpened(Context context, NotificationMessage message) {
	}

	public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
	}

	public void onNotifyMessageArrived(Context context, NotificationMessage message) {
	}

	public void onRegister(Context context, String registrationId) {
	}

	public void onConnected(Context context, boolean connected) {
	}

	public void onCommandResult(Context context, CmdMessage message) {
	}

	public void onMultiActionClicked(Context context, Intent intent) {
	}
}
