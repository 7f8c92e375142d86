/* Stand-in for the CSMaster aggregator base SDK (not available here): own code, only the members the channel adapter uses. */
package com.cs.master.contacts;

/** 角色数据上报的时机 */
public enum CSMasterGameAction {
	ENTER_SERVER, CREATE_ROLE, LEVEL_UP, ROLE_LOGOUT
}
