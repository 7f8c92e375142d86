/* Stand-in for the DataEye tracking SDK (not available here): records what it is given in calls. */
package com.dataeye.tracking.sdk.trackingAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DCTrackingPoint {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void paymentSuccess(String accountId, String orderId, double amount,
			String currencyType, String payType) {
		calls.add("paymentSuccess " + accountId + " " + orderId + " " + amount + " " + currencyType + " " + payType);
	}

	public static void login(String accountId) {
		calls.add("login " + accountId);
	}

	public static void createAccount(String accountId) {
		calls.add("createAccount " + accountId);
	}
}
