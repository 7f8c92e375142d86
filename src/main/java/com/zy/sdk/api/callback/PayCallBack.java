/*
 * Game-side listener for payment success, or for failure with an integer code.
 */
package com.zy.sdk.api.callback;

public interface PayCallBack {
	void paySuccess();

	void payFail(int code);
}
