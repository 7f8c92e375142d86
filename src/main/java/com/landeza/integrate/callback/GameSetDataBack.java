/*
 * Registered by ZYSDK.setData and answered through SDKHelper.setDataSuccess.
 */
package com.landeza.integrate.callback;

/**
 * 角色数据上报结果回调
 */
public interface GameSetDataBack {
	void setDataSuccess();
	void setDataFail();
}
