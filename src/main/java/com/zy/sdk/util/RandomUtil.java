/*
 * Builds random strings of lowercase letters and digits.
 */
package com.zy.sdk.util;

import java.util.Random;

public class RandomUtil {
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

	/**
	 * 生成指定长度的随机字符串（字母和数字）
	 */
	public static String genRandomNum(int len) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			// Each character is picked uniformly from the 36 in CHARS; a len of 0 or less gives an
			// empty string.
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
