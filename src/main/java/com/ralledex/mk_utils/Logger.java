package com.ralledex.mk_utils;

import android.util.Log;

/**
 * 功能描述： Logger
 */
public class Logger {

	/**
	 * Level 0 prints everything; debug stops from 1, info from 3, error from 4.
	 */
	private static int logLevel = 0;

	/**
	 * 设置日志等级，数值越大输出的日志越少
	 */
	public static void setLogLevel(int level) {
		logLevel = level;
	}

	/**
	 * DEBUG
	 */
	public static void debug (String tag, String msg) {

		if (logLevel < 1) {
			Log.d(tag, msg);
		}
	}

	/**
	 * INFO
	 */
	public static void info (String tag, String msg) {

		if (logLevel < 3) {
			Log.i(tag, msg);
		}
	}

	/**
	 * ERROR
	 */
	public static void error (String tag, String msg) {

		if (logLevel < 4) {
			Log.e(tag, msg);
		}
	}
}
