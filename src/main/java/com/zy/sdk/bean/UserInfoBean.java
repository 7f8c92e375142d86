/*
 * Mutable record of one account, such as the current user kept by UserManager. Every field has a
 * plain getter and setter, with no checks.
 */
package com.zy.sdk.bean;

/**
 * 用户信息 userType: 0 游客, 1 账号; accountType: 0 用户名, 1 邮箱, 2 手机
 */
public class UserInfoBean {
	/**
	 * An int, so it reads 0 until set. That is the same value senders use when no user exists.
	 */
	private int userId;
	/**
	 * The text shown for each row of the saved-user list in LoginPopAdpter.
	 */
	private String userName;
	private String userPassword;
	private int userType;
	private int accountType;
	private String token;
	private String email;
	private String phoneNumber;
	private String thirdPartyId;
	private String appKey;
	/**
	 * Kept as a String, with no date parsing or format enforced here.
	 */
	private String clientDate;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getThirdPartyId() {
		return thirdPartyId;
	}

	public void setThirdPartyId(String thirdPartyId) {
		this.thirdPartyId = thirdPartyId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getClientDate() {
		return clientDate;
	}

	public void setClientDate(String clientDate) {
		this.clientDate = clientDate;
	}
}
