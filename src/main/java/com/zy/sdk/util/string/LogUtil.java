/*
 * Thin wrappers over Android logging: d takes the caller's tag, while e always uses ZYSDK.
 */
package com.zy.sdk.util.string;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {
	private static final String TAG = "ZYSDK";

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
