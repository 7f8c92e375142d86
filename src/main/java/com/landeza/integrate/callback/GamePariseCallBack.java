/*
 * ZYSDK.parise calls pariseSuccess or pariseFail, depending on whether an app accepted the Intent.
 */
package com.landeza.integrate.callback;

/**
 * 点赞结果回调
 */
public interface GamePariseCallBack {
	void pariseSuccess();
	void pariseFail();
	void pariseCancel();
}
