/*
 * Reads device and app facts: an id made by MD5 of a prefixed ANDROID_ID, the raw ANDROID_ID, the
 * app's version name, and the Wi-Fi MAC address.
 */
package com.zy.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.zy.sdk.util.encrypt.CryptogramUtil;

public class DeviceUtil {

	/**
	 * 设备号：由ANDROID_ID生成的32位MD5
	 */
	public static String getDeviceId(Context context) {
		// The result is 32 lowercase hex characters and stays the same as long as ANDROID_ID does.
		return CryptogramUtil.encryptMD5("zy" + getAndroidId(context));
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * 应用版本名
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Returns an empty string rather than null when the package info is missing.
			return "";
		}
	}

	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}
}
