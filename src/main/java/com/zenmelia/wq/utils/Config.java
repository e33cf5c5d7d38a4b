/*
 * Fixed integer request codes, one per runtime permission kind: location, phone call, storage,
 * audio recording and camera.
 */
package com.zenmelia.wq.utils;

public class Config {
	public static final int PERMISSION_REQUEST_LOCATION = 1;// 位置权限
	public static final int PERMISSION_REQUEST_CALL = 2;// 打电话权限
	public static final int PERMISSION_REQUEST_STORAGE = 3;// 存储权限
	public static final int PERMISSION_REQUEST_RECORD_AUDIO = 4;// 录音权限
	public static final int PERMISSION_REQUEST_CAMERA = 5;// 相机权限
}
