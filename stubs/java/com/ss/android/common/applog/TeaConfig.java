/* Stand-in for the Toutiao AppLog SDK (not available here): the settings TeaConfigBuilder collects. */
package com.ss.android.common.applog;

public class TeaConfig {
	final String appName;
	final String channel;
	final int aid;

	TeaConfig(String appName, String channel, int aid) {
		this.appName = appName;
		this.channel = channel;
		this.aid = aid;
	}
}
