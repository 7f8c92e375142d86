/*
 * Role snapshot the game passes to ZYSDK.setData, which forwards the same object to
 * ZhangyuSDK.submitExtraData and then to ZhangyuSDK.setData. Levels, balance and ids are strings.
 * submitType is an int that defaults to 0 when never set, and 0 is not among the listed codes.
 */
package com.landeza.integrate.bean;

/**
 * 角色数据上报参数，submitType: 1 进入服务器 2 创建角色 3 升级 4 退出
 */
public class SubmitExtraDataParams {
	private String roleLevel;
	private String roleId;
	private String roleName;
	private String serverName;
	private String serverId;
	private int submitType;
	private String roleVIPLevel;
	private String roleBalance;
	private String society;
	private String rExInfo;

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setSubmitType(int submitType) {
		this.submitType = submitType;
	}

	public void setRoleVIPLevel(String roleVIPLevel) {
		this.roleVIPLevel = roleVIPLevel;
	}

	public void setRoleBalance(String roleBalance) {
		this.roleBalance = roleBalance;
	}

	public void setSociety(String society) {
		this.society = society;
	}

	public void setrExInfo(String rExInfo) {
		this.rExInfo = rExInfo;
	}
}
