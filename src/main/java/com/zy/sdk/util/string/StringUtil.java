/*
 * Checks and masks account, email and phone strings, maps server error codes to toast messages,
 * and builds a one-button dialog that closes the screen.
 */
package com.zy.sdk.util.string;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zy.sdk.widget.AlertDialog;

/**
 * 字符串校验、格式化及错误提示
 */
public class StringUtil {

	/**
	 * 根据服务器返回的错误码提示用户
	 */
	public static void ToastHint(int code, Context context) {
		String name;
		// Only 101, 102, 104, 108 and 113 have their own message; any other code, for example 103,
		// shows error_unknown.
		switch (code) {
		case 101:
			name = "error_101_account_not_exist";
			break;
		case 102:
			name = "error_102_password_wrong";
			break;
		case 104:
			name = "error_104_account_exist";
			break;
		case 108:
			name = "error_108_account_already_is_bound";
			break;
		case 113:
			name = "error_113_phone_error";
			break;
		default:
			name = "error_unknown";
			break;
		}
		Toast.makeText(context, ResourceUtil.getStringId(context, name),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 账号：字母、数字、下划线，或邮箱
	 */
	public static boolean accountFormat(String account) {
		// A plain account is 4 to 50 letters, digits or underscores, so "ab_1" passes and "ab"
		// fails unless it is a valid email; account must not be null.
		return account.matches("^[A-Za-z0-9_]{4,50}$") || emailFormat(account);
	}

	public static boolean emailFormat(String email) {
		return email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile.matches("^1\\d{10}$");
	}

	/**
	 * 138****5678
	 */
	public static String formatPhone(String phone) {
		// Strings of fewer than 7 characters come back unmasked.
		if (phone.length() < 7) {
			return phone;
		}
		return phone.substring(0, 3) + "****"
				+ phone.substring(phone.length() - 4);
	}

	/**
	 * ab****@qq.com
	 */
	public static String formatEmail(String email) {
		int at = email.indexOf("@");
		if (at < 0) {
			return email;
		}
		return email.substring(0, Math.min(2, at)) + "****"
				+ email.substring(at);
	}

	/**
	 * 只有一个按钮的提示框，点击后关闭当前页面
	 */
	public static void initBackDialog(final Activity activity, String title,
			String msg, String button) {
		// The dialog cannot be cancelled, so the button is the only way out; AlertDialog runs
		// finish() first and then dismisses itself.
		new AlertDialog(activity).builder().setTitle(title).setMsg(msg)
				.setPositiveButton(button, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.finish();
					}
				}).show();
	}
}
