/*
 * Game-side hooks for SDK setup success, setup failure and account switching.
 */
package com.zy.sdk.api.callback;

public interface InitCallBack {
	void switchAccount();

	void initSuccess();

	void initFail();
}
