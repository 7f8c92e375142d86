/*
 * initFail is called either directly by ZYSDK.initSDK when the config is unreadable, or through
 * SDKHelper.
 */
package com.landeza.integrate.callback;

/**
 * 初始化结果回调
 */
public interface GameInitCallBack {
	void initSuccess();
	void initFail();
}
