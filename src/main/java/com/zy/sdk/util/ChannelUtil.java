/*
 * Reads the ZY_CHANNEL meta-data value from the app's manifest as text. It falls back to the given
 * default when the key is absent or the package info can't be found.
 */
package com.zy.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtil {

	/**
	 * 读取AndroidManifest中的渠道号 ZY_CHANNEL，没有时返回默认值
	 */
	public static String getChannel(Context context, String defaultChannel) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("ZY_CHANNEL") != null) {
				// String.valueOf also turns values the manifest stores as numbers into text.
				return String.valueOf(info.metaData.get("ZY_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return defaultChannel;
	}
}
