/* Stand-in for the SwiftPass SDK (not available here): there is no WeChat to pay with, so it answers unpaid. */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.widget.Toast;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

	public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
		Toast.makeText(activity, "未支付", Toast.LENGTH_SHORT).show();
	}
}
