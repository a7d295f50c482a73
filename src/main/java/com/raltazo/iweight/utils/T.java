/*
 * Wraps Toast.makeText so a message shows in one call with a short, long or caller-chosen
 * duration. Each call builds and shows a new toast, and like any Toast it must run on a thread
 * with a Looper, usually the main thread.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast统一管理类
 */
public class T {

	/**
	 * 短时间显示Toast
	 */
	public static void showShort(Context context,
			CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 短时间显示Toast
	 */
	public static void showShort(Context context,
			int message) {
		// The int is a string resource ID, not a number to print, and an unknown ID makes makeText
		// throw Resources.NotFoundException.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 长时间显示Toast
	 */
	public static void showLong(Context context, int message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * 自定义显示Toast时间
	 */
	public static void show(Context context, CharSequence message,
			int duration) {
		Toast.makeText(context, message, duration).show();
	}

	/**
	 * 自定义显示Toast时间
	 */
	public static void show(Context context, int message,
			int duration) {
		Toast.makeText(context, message, duration).show();
	}
}
