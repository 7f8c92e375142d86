/* Stand-in for the DataEye tracking SDK (not available here): records what it is given in calls. */
package com.dataeye.tracking.sdk.trackingAPI;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DCTrackingAgent {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void initWithAppIdAndChannelId(Context context, String appId, String channelId) {
		calls.add("initWithAppIdAndChannelId " + appId + " " + channelId);
	}
}
