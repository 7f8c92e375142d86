/*
 * Registered by ZYSDK.sdkChangeAccListener and called with no arguments from SDKHelper.doSwitch.
 */
package com.landeza.integrate.callback;

/**
 * SDK 内（悬浮窗）切换账号时通知游戏
 */
public interface SDKChangeAccCallBack {
	void doSwitch();
}
