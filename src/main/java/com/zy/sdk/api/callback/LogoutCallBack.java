/*
 * Game-side hook that UserManager calls after a logout reply arrives.
 */
package com.zy.sdk.api.callback;

public interface LogoutCallBack {
	void closePrograme();
}
