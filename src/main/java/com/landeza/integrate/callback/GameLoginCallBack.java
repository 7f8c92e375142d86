/*
 * Registered by ZYSDK.login and changeAccount. SDKHelper calls loginSuccess with the stored
 * result, or loginFail.
 */
package com.landeza.integrate.callback;

import com.landeza.integrate.bean.LoginResult;

/**
 * 登录（切换账号）结果回调
 */
public interface GameLoginCallBack {
	void loginSuccess(LoginResult loginResult);
	void loginFail();
	void loginCancel();
}
