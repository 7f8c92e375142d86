/*
 * Keeps the callbacks the game passed to the latest SDK calls, plus a few state flags. Code that
 * finishes a flow later, such as SDKGamesManager's handler, reads the callback to report to from
 * here. Each slot holds one callback, and setting it again replaces the earlier one.
 */
package com.zy.sdk.manager;

import com.zy.sdk.api.callback.GameBindZoneCallBack;
import com.zy.sdk.api.callback.InitCallBack;
import com.zy.sdk.api.callback.LoginCallBack;
import com.zy.sdk.api.callback.LogoutCallBack;
import com.zy.sdk.api.callback.PayCallBack;
import com.zy.sdk.api.callback.SwitchCallback;

/**
 * 管理整个SDK全局控制类
 */
public class SDKManager {


	/**
	 * All four flags start false; isShowFloat and isDestroySDK get false as the Java default.
	 */
	private boolean isInitSuccess = false;
	private boolean isShowFloat;
	private boolean isAutoLogin = false;

	private LoginCallBack loginCallBack;
	private PayCallBack payCallBack;
	private boolean isDestroySDK;
	private SwitchCallback switchCallback;
	private LogoutCallBack logoutCallBack;
	private InitCallBack initCallBack;

	private GameBindZoneCallBack bindZoneCallBack;
	
	
	/**
	 * Set by initSDK. SDKGamesManager's handler calls it for init success, and for init failure
	 * after the update prompt.
	 */
	public InitCallBack getInitCallBack() {
		return initCallBack;
	}

	public void setInitCallBack(InitCallBack initCallBack) {
		this.initCallBack = initCallBack;
	}

	public GameBindZoneCallBack getBindZoneCallBack() {
		return bindZoneCallBack;
	}

	public void setBindZoneCallBack(GameBindZoneCallBack bindZoneCallBack) {
		this.bindZoneCallBack = bindZoneCallBack;
	}

	public LogoutCallBack getLogoutCallBack() {
		return logoutCallBack;
	}

	public void setLogoutCallBack(LogoutCallBack logoutCallBack) {
		this.logoutCallBack = logoutCallBack;
	}

	public SwitchCallback getSwitchCallback() {
		return switchCallback;
	}

	public void setSwitchCallback(SwitchCallback switchCallback) {
		this.switchCallback = switchCallback;
	}

	public boolean isInitSuccess() {
		return isInitSuccess;
	}

	public void setInitSuccess(boolean isInitSuccess) {
		this.isInitSuccess = isInitSuccess;
	}

	public boolean isShowFloat() {
		return isShowFloat;
	}

	public void setShowFloat(boolean isShowFloat) {
		this.isShowFloat = isShowFloat;
	}

	public boolean isAutoLogin() {
		return isAutoLogin;
	}

	public void setAutoLogin(boolean isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
	}

	public LoginCallBack getLoginCallBack() {
		return loginCallBack;
	}

	public void setLoginCallBack(LoginCallBack loginCallBack) {
		this.loginCallBack = loginCallBack;
	}

	/**
	 * Set by startPay. The handler calls payFail(-1) on it when a payment reply cannot be parsed.
	 */
	public PayCallBack getPayCallBack() {
		return payCallBack;
	}

	public void setPayCallBack(PayCallBack payCallBack) {
		this.payCallBack = payCallBack;
	}

	public boolean isDestroySDK() {
		return isDestroySDK;
	}

	public void setDestroySDK(boolean isDestroySDK) {
		this.isDestroySDK = isDestroySDK;
	}

}
