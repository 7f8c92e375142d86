/*
 * Reached through SDKHelper.didExit and cancelExit after the player answers the exit prompt.
 */
package com.landeza.integrate.callback;

/**
 * 退出游戏回调
 */
public interface GameExitCallBack {
	void didExit();
	void cancelExit();
}
