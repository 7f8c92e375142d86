/*
 * Reports whether external storage is currently mounted.
 */
package com.zy.sdk.util.string;

import android.os.Environment;

public class FileUtil {

	/**
	 * SD卡是否可用
	 */
	public static boolean isExistSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
}
