/*
 * Stand-in for the UnionPay SDK's pay screen (not available here): there is no bank card to pay
 * with, so it closes at once with pay_result "cancel"; only a test may set paid to answer "success".
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	public static boolean paid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", paid ? "success" : "cancel");
		setResult(RESULT_OK, data);
		finish();
	}
}
