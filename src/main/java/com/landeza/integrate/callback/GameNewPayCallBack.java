/*
 * SDKHelper calls paySuccess or payFail, and paySuccess carries no order data.
 */
package com.landeza.integrate.callback;

/**
 * 支付结果回调
 */
public interface GameNewPayCallBack {
	void paySuccess();
	void payFail();
	void payCancel();
	void payTransactionId(String transactionId);
}
