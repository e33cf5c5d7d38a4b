/*
 * Process-wide setup. onCreate publishes the app instance and cache directories as static fields,
 * creates the image directory, and starts the Baidu map SDK and the push SDK with its listener.
 * Once a user id is stored, startService binds it as the push alias and reports the installed
 * versionName. closeService removes the alias.
 */
package com.zenmelia.wq;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.mapapi.SDKInitializer;
import com.garrivex.congge.pushsdk.PushSdkManager;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.push.WorkPushListener;
import com.zenmelia.wq.utils.PreferencesUtil;

import java.io.File;

/**
 * 应用入口：准备缓存目录，启动推送；登录后 startService 绑定推送别名并检查版本，退出时 closeService 解绑。
 */
public class BaseApplication extends Application {
	/**
	 * These statics are null until onCreate runs; other classes, such as PhotoViewAdapter, read
	 * DIR_IMG directly.
	 */
	public static BaseApplication instance;
	public static File CACHE_DIR;
	public static File EXTERNAL_CACHE_DIR;
	public static String DIR_IMG;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		CACHE_DIR = getCacheDir();
		// Falls back to the internal cache when external storage is unavailable and
		// getExternalCacheDir returns null.
		EXTERNAL_CACHE_DIR = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		// Ends with a slash, so callers append a bare file name.
		DIR_IMG = EXTERNAL_CACHE_DIR.getAbsolutePath() + "/img/";
		new File(DIR_IMG).mkdirs();
		SDKInitializer.initialize(this);
		PushSdkManager push = PushSdkManager.Companion.form(this);
		// Debug mode follows the FLAG_DEBUGGABLE bit of the installed build.
		push.setDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		push.init(this);
		push.setJPushMessageListener(new WorkPushListener());
	}

	public void startService() {
		String userId = PreferencesUtil.getStringPreferences(this, "user_id");
		// With no logged-in user, alias binding is skipped, but the version check below still
		// runs.
		if (userId != null && !userId.isEmpty()) {
			PushSdkManager.Companion.form(this).setAlias(this, 1, userId);
		}
		try {
			RequestInterfaceFactory.versionUpdate(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void closeService() {
		PushSdkManager.Companion.form(this).deleteAlias(this, 2);
	}
}
