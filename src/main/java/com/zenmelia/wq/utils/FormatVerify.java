/*
 * Checks mobile-number text against a fixed pattern, and null fails.
 */
package com.zenmelia.wq.utils;

/**
 * 格式校验
 */
public class FormatVerify {
	/**
	 * 11 位、以 1 开头的手机号
	 */
	public static boolean isMobileNO(String mobile) {
		// The whole string must match. For example, "13812345678" passes, but "12812345678" fails.
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}
}
