/*
 * Stand-in for the ZWX H5 pay SDK (not available here): nothing can be paid, so every order is
 * "NOTPAY"; only a test may set state to another answer.
 */
package com.zwxpay.android.h5_library.manager;

import android.content.Context;

public class CheckOderManager {
	public static String state = "NOTPAY";

	public interface QueryPayListener {
		void getPayState(String state);
	}

	public void checkState(Context context, String prepayId, QueryPayListener listener) {
		listener.getPayState(state);
	}
}
