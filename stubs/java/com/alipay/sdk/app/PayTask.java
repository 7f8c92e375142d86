/* Stand-in for the Alipay SDK's PayTask (the Alipay SDK can't be had here): no payment
 * happens; payV2 answers "6001" (user cancelled) unless a test sets paid, then "9000". */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	/** Only tests set this: then payV2 answers paid. */
	public static boolean paid = false;

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", paid ? "9000" : "6001");
		result.put("memo", paid ? "支付成功" : "用户取消");
		result.put("result", "");
		return result;
	}
}
