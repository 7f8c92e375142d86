/*
 * Maps an amount to a channel product id. loadPidFile reads the whole key=value text file from
 * assets, and getProductId scans that text on every lookup.
 */
package com.lib.csmaster.utils;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 金额与渠道商品 id 的对照表（assets/csmaster_pid.txt，每行 金额(元)=商品id）
 */
public class ProductUtil {
	private static final String PID_FILE = "csmaster_pid.txt";

	/** 读不到时返回 ""，之后的下单都会失败 */
	public static String loadPidFile(Activity activity) {
		try {
			InputStream in = activity.getAssets().open(PID_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 按金额查商品 id，没有时返回 "" */
	public static String getProductId(String table, String amount) {
		for (String line : table.split("\n")) {
			String[] pair = line.trim().split("=");
			if (pair.length == 2 && pair[0].trim().equals(amount.trim())) {
				return pair[1].trim();
			}
		}
		return "";
	}
}
