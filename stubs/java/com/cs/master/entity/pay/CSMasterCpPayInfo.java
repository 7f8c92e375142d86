/* Stand-in for the CSMaster aggregator base SDK (not available here): own code, only the members the channel adapter uses. */
package com.cs.master.entity.pay;

import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;

/** 游戏下单信息，金额单位为元 */
public class CSMasterCpPayInfo {
	private String zoneId;
	private CSMasterPlatformSubUserInfo cpUserInfo;
	private String amount;
	private String productName;
	private String productNameNoCount;

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public CSMasterPlatformSubUserInfo getCpUserInfo() {
		return cpUserInfo;
	}

	public void setCpUserInfo(CSMasterPlatformSubUserInfo cpUserInfo) {
		this.cpUserInfo = cpUserInfo;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductNameNoCount() {
		return productNameNoCount;
	}

	public void setProductNameNoCount(String productNameNoCount) {
		this.productNameNoCount = productNameNoCount;
	}
}
