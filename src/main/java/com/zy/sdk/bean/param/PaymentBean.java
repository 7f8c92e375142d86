/*
 * Describes one payment channel: ZPayMainFragement lists its name and sends its type when
 * ordering.
 */
package com.zy.sdk.bean.param;

/**
 * 支付渠道
 */
public class PaymentBean {
	private String channel;
	private String name;
	private int type;

	public String getChannel() {
		return channel;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
