/*
 * Static logging facade that writes to android.util.Log only after init(true) has been called;
 * until then every method returns at once. One-argument overloads use the shared TAG field,
 * two-argument ones take their own tag, and most prefix the message with ">>".
 */
package com.almevel.mumuclass.lib_common.utils;

import android.util.Log;

public class LogUtil {
	/**
	 * Defaults to false, so logging stays off until init is called.
	 */
	public static boolean mOpen;
	public static String TAG = "sundata_mumu";

	/**
	 * Throws so the class can only be used through its static methods, even via reflection.
	 */
	private LogUtil() {
		throw new UnsupportedOperationException("u can't instantiate me...");
	}

	public static void init(boolean open) {
		mOpen = open;
	}

	public static void v(String text) {
		if (!mOpen) {
			return;
		}
		text = ">>" + text;
		Log.v(TAG, text);
	}

	public static void v(String TAG, String text) {
		if (!mOpen) {
			return;
		}
		text = ">>" + text;
		Log.v(TAG, text);
	}

	public static void d(String text) {
		if (!mOpen) {
			return;
		}
		text = ">>" + text;
		Log.v(TAG, text);
	}

	public static void d(String TAG, String text) {
		if (!mOpen) {
			return;
		}
		text = ">>" + text;
		Log.d(TAG, text);
	}

	public static void e(String text) {
		if (!mOpen) {
			return;
		}
		Log.e(TAG, text);
	}

	public static void e(String TAG, String text) {
		if (!mOpen) {
			return;
		}
		text = ">>" + text;
		Log.e(TAG, text);
	}

	public static void i(String text) {
		if (!mOpen) {
			return;
		}
		text = ">>" + text;
		Log.v(TAG, text);
	}

	public static void i(String TAG, String text) {
		if (!mOpen) {
			return;
		}
		text = ">>" + text;
		Log.i(TAG, text);
	}

	public static void w(String text) {
		if (!mOpen) {
			return;
		}
		text = ">>" + text;
		Log.v(TAG, text);
	}

	public static void w(String TAG, String text) {
		if (!mOpen) {
			return;
		}
		text = ">>" + text;
		Log.w(TAG, text);
	}
}
