/*
 * Picks the service base address from a compiled-in environment selector, lets the wq.server
 * system property override it, and holds shared key names and a cache size limit.
 */
package com.zenmelia.wq.utils;

public class Constants {
	// 选择使用的服务器环境
	private static int TYPE = 1;

	// 以下是服务器地址
	public static String CONNECT_ADDRESS = "";
	static {
		// TYPE chooses one of the hard-coded addresses; values with no case, such as 6, leave the
		// address empty unless the system property supplies one.
		switch (TYPE) {
		case 0:
			CONNECT_ADDRESS = "http://203.0.113.10:18080/carehub-manage/appService";
			break;
		case 1:
			CONNECT_ADDRESS =
			"http://client.carehub.example/carehub-manage/appService";
			break;
		case 2:
			CONNECT_ADDRESS =
					"http://172.16.7.172:8086/carehub_manage/appService";
			break;
		case 3:
			CONNECT_ADDRESS = "http://203.0.113.11:10010/carehub-manage/appService";
			break;
		case 4:
			CONNECT_ADDRESS = "http://anyang.carehub.example:8888/carehub-manage/appService";
			break;
		case 5:
			CONNECT_ADDRESS = "http://pizhou.carehub.example:8008/carehub-manage/appService";
			break;
		case 7:
			CONNECT_ADDRESS = "http://service.carehub.example:8088/carehub-service/appService";
			break;
		case 8:
			CONNECT_ADDRESS = "http://service.carehub.example:17777/carehub-manage/appService";
			break;
		case 9:
			CONNECT_ADDRESS="http://203.0.113.12:10026/carehub-manage/appService";
			break;
		case 10:
			CONNECT_ADDRESS = "http://203.0.113.13:8000/carehub-manage/appService";  
			break;
		default:
			break;
		}
		CONNECT_ADDRESS = System.getProperty("wq.server", CONNECT_ADDRESS);
	}

	/**
	 * This initializer appears after the static block, so it sees the final address, including any
	 * system-property override, with a slash appended.
	 */
	public static final String REMOTE_FILE_ADDRESS = CONNECT_ADDRESS + "/";// 大文件地址
	public static final String USER_NO = "user_no";
	public static final String USER_ID = "user_id";
	public static final String USER_DATA = "user_data";

	public static final String MISSIONTRANS = "missionTrans";
	public static final String TENANTS_ID = "tenantsId";

	/**
	 * 100 MiB in bytes, 104857600; the product is computed in int and fits.
	 */
	public static final long MAX_DISK_CACHE_SIZE = 1024 * 1024 * 100;

}
