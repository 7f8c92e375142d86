/* Stand-in for the Toutiao AppLog SDK (not available here): records what it is given in calls. */
package com.ss.android.common.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventUtils {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void setPurchase(String contentType, String contentName, String contentId,
			int contentNumber, String paymentChannel, String currency, boolean isSuccess,
			int currencyAmount) {
		calls.add("setPurchase " + contentType + " " + contentName + " " + contentId + " " + contentNumber
				+ " " + paymentChannel + " " + currency + " " + isSuccess + " " + currencyAmount);
	}

	public static void setRegister(String method, boolean isSuccess) {
		calls.add("setRegister " + method + " " + isSuccess);
	}
}
