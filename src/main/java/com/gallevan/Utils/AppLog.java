package com.gallevan.Utils;

import android.util.Log;

/**
 * The app's logging, over android.util.Log.
 */
public class AppLog {

	public static void LogD(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void LogE(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void LogE(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}

	public static void LogI(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void LogW(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void LogW(String tag, String msg, Exception e) {
		Log.w(tag, String.valueOf(msg), e);
	}
}
