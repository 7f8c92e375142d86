/*
 * Carries the game's payment request fields as plain strings, filled through setters and read back
 * through getters. It is Serializable so ZPayMainFragement can read it from its fragment arguments
 * under the key gameBean.
 */
package com.zy.sdk.bean.param;

import java.io.Serializable;

/**
 * 游戏传入的支付参数
 */
public class PayParamBean implements Serializable {
	/**
	 * Fixed serial version, so serialized forms stay compatible while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String gameOrderId;
	private String gameZoneId;
	private String level;
	private String productId;
	private String productName;
	private String roleId;
	/**
	 * The amount is kept as text exactly as the game passes it; nothing here parses or
	 * range-checks it.
	 */
	private String money;

	public String getGameOrderId() {
		return gameOrderId;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}

	public String getGameZoneId() {
		return gameZoneId;
	}

	public void setGameZoneId(String gameZoneId) {
		this.gameZoneId = gameZoneId;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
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

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
