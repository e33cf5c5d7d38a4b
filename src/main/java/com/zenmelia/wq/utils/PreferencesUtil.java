/*
 * Wraps one private SharedPreferences file, "wq_preferences", behind typed setters and getters
 * keyed by string. Serializable values go through Java object serialization and Base64 and are
 * stored as strings. Because of that, getPreferences and getStringPreferences read from the same
 * entries. getPreferences returns null when the key is absent or its text cannot be turned back
 * into an object.
 */
package com.zenmelia.wq.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 本地配置存取（SharedPreferences），对象以序列化后的 Base64 文本保存
 */
public class PreferencesUtil {
	private static final String NAME = "wq_preferences";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * commit writes synchronously before returning, so each setter blocks the calling thread,
	 * including the main thread.
	 */
	public static void setPreferences(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	public static void setPreferences(Context context, String key, int value) {
		get(context).edit().putInt(key, value).commit();
	}

	public static void setPreferences(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * A boxed Integer or Boolean variable lands here rather than in the int or boolean overload,
	 * because subtyping is tried before unboxing. Such a value is then stored as Base64 text that
	 * getIntPreferences and getBooleanPreferences cannot read. If serialization fails, the error
	 * is printed and the old value under the key stays.
	 */
	public static void setPreferences(Context context, String key, Serializable value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			// Base64.DEFAULT inserts line breaks, and decoding with the same flag in
			// getPreferences restores the exact bytes.
			setPreferences(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null both when the key is absent and when decoding or deserializing fails. For
	 * example, a plain string stored under the key, or a class whose shape changed since the
	 * write, both come back as null.
	 */
	public static Object getPreferences(Context context, String key) {
		String value = getStringPreferences(context, key);
		if (value == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getStringPreferences(Context context, String key) {
		// Returns null if the key is absent. If the key holds an int or boolean, SharedPreferences
		// throws ClassCastException.
		return get(context).getString(key, null);
	}

	public static boolean getBooleanPreferences(Context context, String key, boolean defValue) {
		// defValue is returned only when the key is absent.
		return get(context).getBoolean(key, defValue);
	}

	public static int getIntPreferences(Context context, String key, int defValue) {
		return get(context).getInt(key, defValue);
	}
}
