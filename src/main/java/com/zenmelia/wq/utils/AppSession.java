/*
 * Static holders for screen density and size and for shared Activity references, zero or null
 * until assigned elsewhere.
 */
package com.zenmelia.wq.utils;

import android.app.Activity;

/*
 * 客户端全局静态变量
 */
public class AppSession {
	/**
	 * 屏幕参数静态变量
	 */
	public static float Den = 0;
	public static int Wid = 0;
	public static int Hei = 0;
	/**
	 * 主页面静态变量
	 */
	public static Activity main;
	/**
	 * 登录页面静态变量
	 */
	public static Activity login;
	/**
	 * 基类静态变量
	 */
	public static Activity base;
}
