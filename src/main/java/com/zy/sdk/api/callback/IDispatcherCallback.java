package com.zy.sdk.api.callback;

/**
 * 服务器返回的分发接口：type 为请求类型，data 为返回的原始 json；
 * onFault 的 data 为提示文字的资源 id
 */
public interface IDispatcherCallback {
	void onFinished(int type, String data);

	void onFault(int type, int data);
}
