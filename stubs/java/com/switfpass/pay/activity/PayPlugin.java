/*
 * Stand-in for the SwiftPass SDK (not available here): there is no WeChat to pay with, so its pay
 * screen closes at once with resultCode "fail"; only a test may set paid to answer "success".
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
	public static boolean paid = false;

	public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
		activity.startActivityForResult(new Intent(activity, PayResultActivity.class), 11);
	}

	public static class PayResultActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setResult(RESULT_OK, new Intent().putExtra("resultCode", paid ? "success" : "fail"));
			finish();
		}
	}
}
