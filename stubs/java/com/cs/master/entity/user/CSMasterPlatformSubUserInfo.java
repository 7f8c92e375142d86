/* Stand-in for the CSMaster aggregator base SDK (not available here): own code, only the members the channel adapter uses. */
package com.cs.master.entity.user;

/** 游戏角色信息 */
public class CSMasterPlatformSubUserInfo {
	private String roleId;
	private String roleName;
	private String gameLevel;
	private String vipLevel;
	private String balance;
	private String zoneId;
	private String zoneName;
	private String guildName;
	private long roleCTime;

	public String getRoleId() {
		return roleId;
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

	public String getGameLevel() {
		return gameLevel;
	}

	public void setGameLevel(String gameLevel) {
		this.gameLevel = gameLevel;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public String getBalance() {
		return balance;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public String getGuildName() {
		return guildName;
	}

	public long getRoleCTime() {
		return roleCTime;
	}

	public void setRoleCTime(long roleCTime) {
		this.roleCTime = roleCTime;
	}
}
