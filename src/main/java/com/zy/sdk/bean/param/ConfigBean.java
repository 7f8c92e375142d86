/*
 * Holds the customer service phone number from the payment configuration, read only.
 */
package com.zy.sdk.bean.param;

/**
 * 支付配置（客服电话）
 */
public class ConfigBean {
	private String customerPhone;

	public String getCustomerPhone() {
		return customerPhone;
	}
}
