/*
 * ZYSDK.share calls shareFail both when the image cannot be stored and when no app accepts it.
 */
package com.landeza.integrate.callback;

/**
 * 分享结果回调
 */
public interface GameShareCallBack {
	void shareSuccess();
	void shareFail();
	void shareCancel();
}
