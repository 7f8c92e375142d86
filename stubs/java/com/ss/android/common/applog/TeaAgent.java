/* Stand-in for the Toutiao AppLog SDK (not available here): records what it is given in calls. */
package com.ss.android.common.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TeaAgent {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void init(TeaConfig config) {
		calls.add("init " + config.appName + " " + config.channel + " " + config.aid);
	}

	public static void onPause(Context context) {
		calls.add("onPause");
	}

	public static void onResume(Context context) {
		calls.add("onResume");
	}
}
