/*
 * Treats a click within 1000 ms of the previous call as fast; every call, fast or not, resets the
 * timestamp.
 */
package com.almevel.mumuclass.lib_common.utils;

/**
 * 防快速点击
 */

public class NoFastClickUtils {
	private static long lastClickTime;
	private static int spaceTime = 1000; //需要屏蔽的时间

	public static boolean isFastClick() {

		long currentTime = System.currentTimeMillis();
		long delTime = currentTime - lastClickTime;
		lastClickTime = currentTime;
		return delTime <= spaceTime;

	}
}
