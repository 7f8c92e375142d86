/* Stand-in for the Toutiao AppLog SDK (not available here): records what it is given in calls. */
package com.ss.android.common.lib;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLogNewUtils {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void onEventV3(String event, JSONObject params) {
		calls.add("onEventV3 " + event + " " + params);
	}
}
