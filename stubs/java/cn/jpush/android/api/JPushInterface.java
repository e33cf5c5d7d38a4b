/*
 * Stand-in for the JPush client SDK (a push service that can't be had here). It keeps the device's
 * registration id, and answers alias calls through the app's JPushMessageReceiver as the push
 * service does. Notifications reach the receiver as broadcasts of ACTION_RECEIVE (see
 * JPushMessageReceiver).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.UUID;

public class JPushInterface {
	private static boolean debug;

	public static void init(Context context) {
		getRegistrationID(context);
	}

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static String getRegistrationID(Context context) {
		android.content.SharedPreferences sp = context.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE);
		String id = sp.getString("registrationId", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
			sp.edit().putString("registrationId", id).commit();
		}
		return id;
	}

	public static void setAlias(Context context, int sequence, String alias) {
		context.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE).edit().putString("alias", alias).commit();
		answerAlias(context, sequence, alias);
	}

	public static void deleteAlias(Context context, int sequence) {
		context.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE).edit().remove("alias").commit();
		answerAlias(context, sequence, null);
	}

	private static void answerAlias(Context context, int sequence, String alias) {
		if (debug) {
			Log.d("JPush", "alias " + sequence + " -> " + alias);
		}
		Intent intent = new Intent(JPushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(JPushMessageReceiver.EXTRA_TYPE, JPushMessageReceiver.TYPE_ALIAS);
		intent.putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence);
		intent.putExtra(JPushMessageReceiver.EXTRA_ALIAS, alias);
		context.sendBroadcast(intent);
	}
}
