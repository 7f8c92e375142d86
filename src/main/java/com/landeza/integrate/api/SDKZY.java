/*
 * Holds shared integration state in one lazily created instance: the channel config, the lifecycle
 * adapter, the last login result and one slot for each kind of game callback. ZYSDK fills a
 * callback slot when the game starts an operation, and SDKHelper reads it when the channel reports
 * back. A slot that was never set reads as null. Each setter overwrites its slot, so only the most
 * recently registered callback of a kind hears results.
 */
package com.landeza.integrate.api;

import com.landeza.integrate.adapter.ActivityListenerAdapter;
import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.integrate.callback.GameExitCallBack;
import com.landeza.integrate.callback.GameInitCallBack;
import com.landeza.integrate.callback.GameLoginCallBack;
import com.landeza.integrate.callback.GameNewPayCallBack;
import com.landeza.integrate.callback.GameSetDataBack;
import com.landeza.integrate.callback.SDKChangeAccCallBack;

/**
 * 保存渠道配置、游戏传入的回调、生命周期转发对象和登录结果
 */
public class SDKZY {
	/**
	 * Created on the first getInstance call and then kept in this static field.
	 */
	private static SDKZY instance = null;

	private SDKConfigData sdkParams;
	/**
	 * Null until setActivityCallback is called; while it is null, ZYSDK.adapter uses an empty
	 * adapter instead.
	 */
	private ActivityListenerAdapter activityCallback;
	/**
	 * Set by SDKHelper.loginSuccess just before the game's callback runs. It is null before the
	 * first successful login.
	 */
	private LoginResult loginResult;

	private GameInitCallBack initCallBack;
	private GameLoginCallBack loginCallBack;
	private GameNewPayCallBack payCallBack;
	private GameSetDataBack setDataCallBack;
	private SDKChangeAccCallBack changeAccCallBack;
	private GameExitCallBack exitCallBack;

	public static SDKZY getInstance() {
		if (instance == null) {
			instance = new SDKZY();
		}
		return instance;
	}

	public SDKConfigData getSDKParams() {
		return sdkParams;
	}

	public void setSDKParams(SDKConfigData sdkParams) {
		this.sdkParams = sdkParams;
	}

	public ActivityListenerAdapter getActivityCallback() {
		return activityCallback;
	}

	public void setActivityCallback(ActivityListenerAdapter activityCallback) {
		this.activityCallback = activityCallback;
	}

	public LoginResult getLoginResult() {
		return loginResult;
	}

	public void setLoginResult(LoginResult loginResult) {
		this.loginResult = loginResult;
	}

	public GameInitCallBack getInitCallBack() {
		return initCallBack;
	}

	public void setInitCallBack(GameInitCallBack initCallBack) {
		this.initCallBack = initCallBack;
	}

	public GameLoginCallBack getLoginCallBack() {
		return loginCallBack;
	}

	public void setLoginCallBack(GameLoginCallBack loginCallBack) {
		this.loginCallBack = loginCallBack;
	}

	public GameNewPayCallBack getPayCallBack() {
		return payCallBack;
	}

	public void setPayCallBack(GameNewPayCallBack payCallBack) {
		this.payCallBack = payCallBack;
	}

	public GameSetDataBack getSetDataCallBack() {
		return setDataCallBack;
	}

	public void setSetDataCallBack(GameSetDataBack setDataCallBack) {
		this.setDataCallBack = setDataCallBack;
	}

	public SDKChangeAccCallBack getChangeAccCallBack() {
		return changeAccCallBack;
	}

	public void setChangeAccCallBack(SDKChangeAccCallBack changeAccCallBack) {
		this.changeAccCallBack = changeAccCallBack;
	}

	public GameExitCallBack getExitCallBack() {
		return exitCallBack;
	}

	public void setExitCallBack(GameExitCallBack exitCallBack) {
		this.exitCallBack = exitCallBack;
	}
}
