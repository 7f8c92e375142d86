/*
 * Order data the game fills in before calling ZYSDK.startPay, which passes the same object to
 * ZhangyuSDK.pay. Amounts, levels and balances are strings, so whoever reads them must parse them;
 * count is the only int field. Because the class is Serializable, the whole object can be placed
 * in an Intent or Bundle.
 */
package com.landeza.integrate.bean;

import java.io.Serializable;

/**
 * 支付参数（游戏下单时填写）
 */
public class PayParams implements Serializable {
	/**
	 * A fixed value, so serialized copies stay compatible as long as the fields do not change.
	 */
	private static final long serialVersionUID = 1L;

	private String orderId;
	private String serverId;
	private String roleId;
	private String roleLevel;
	private String roleName;
	/**
	 * The amount stays text. Nothing here converts or checks it, so whether 6 and 6.00 mean the
	 * same amount is left to the code that reads it.
	 */
	private String money;
	private String coinType;
	private String productId;
	private String productName;
	private String productDesc;
	private String oExInfo;
	/**
	 * Defaults to 0 when setCount is never called.
	 */
	private int count;
	private String exchangeRate;
	private String roleBalance;
	private String roleVIPLevel;
	private String roleParty;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setCoinType(String coinType) {
		this.coinType = coinType;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setoExInfo(String oExInfo) {
		this.oExInfo = oExInfo;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public void setRoleBalance(String roleBalance) {
		this.roleBalance = roleBalance;
	}

	public void setRoleVIPLevel(String roleVIPLevel) {
		this.roleVIPLevel = roleVIPLevel;
	}

	public void setRoleParty(String roleParty) {
		this.roleParty = roleParty;
	}
}
