/*
 * Runs an Alipay payV2 call on a new thread and posts the resultStatus string to the given handler
 * as message 10000.
 */
package com.zy.sdk.api.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：结果以 what 10000、obj 为 resultStatus（"9000" 成功）发给 handler
 */
public class AlipayHelper {

	public static void pay(final Activity activity, final String orderInfo,
			final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 调起支付宝，必须在子线程
				Map<String, String> result = new PayTask(activity).payV2(
						orderInfo, true);
				// The message is handled on the handler's thread, not on this worker thread.
				handler.obtainMessage(10000, result.get("resultStatus"))
						.sendToTarget();
			}
		}).start();
	}
}
