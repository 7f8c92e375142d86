/*
 * Game-side listener that receives a token on login success, or a failure.
 */
package com.zy.sdk.api.callback;

public interface LoginCallBack {
	void loginSuccess(String token);

	void loginFail();
}
