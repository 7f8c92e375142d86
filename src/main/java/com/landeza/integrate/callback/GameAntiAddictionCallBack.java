/*
 * ZYSDK.antiAddiction calls doAntiAddiction and neither of the other two methods.
 */
package com.landeza.integrate.callback;

/**
 * 防沉迷回调：渠道没有防沉迷服务时走 doAntiAddiction，由游戏自己检查
 */
public interface GameAntiAddictionCallBack {
	void onVerifiedSucc();
	void onFail();
	void doAntiAddiction();
}
