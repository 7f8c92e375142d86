/*
 * Game-side listener told whether UserManager.bindZone got a code 200 reply.
 */
package com.zy.sdk.api.callback;

public interface GameBindZoneCallBack {
	void bindSuccess();

	void bindFail();
}
