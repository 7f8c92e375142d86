/* Stand-in for the CSMaster aggregator base SDK (not available here): own code, only the members the channel adapter uses. */
package com.cs.master.entity;

public class CSMasterErrorInfo {
	private int code;
	private String message;

	public CSMasterErrorInfo(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
