/*
 * Shows short toasts through the application-wide context and skips null or empty text. The
 * resource overload resolves its string first.
 */
package com.zenmelia.wq.utils;

import android.widget.Toast;

import com.zenmelia.wq.BaseApplication;

/**
 * 全局提示，使用应用的 Context
 */
public class ToastUtils {
	public static void show(String msg) {
		if (msg == null || msg.isEmpty()) {
			return;
		}
		Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
	}

	public static void show(int resId) {
		show(BaseApplication.instance.getString(resId));
	}
}
