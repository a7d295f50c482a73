/*
 * Thin wrappers over android.util.Log: i takes the caller's tag, while e always logs under the
 * fixed TAG.
 */
package com.raltazo.iweight.utils;

import android.util.Log;

/**
 * Log统一管理类
 */
public class L {
	private static final String TAG = "iWeight";

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
