/*
 * Login data the channel gives to SDKHelper.loginSuccess. SDKHelper stores it in SDKZY and then
 * passes the same object to the game's GameLoginCallBack. Token, user id and sub-channel have
 * getters.
 */
package com.landeza.integrate.bean;

/**
 * 登录结果：服务端下发的 token、userId 及渠道信息
 */
public class LoginResult {
	private String token;
	private String userId;
	private String subChannel;
	private String thirdAppId;
	private String thirdAccoutId;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSubChannel() {
		return subChannel;
	}

	public void setSubChannel(String subChannel) {
		this.subChannel = subChannel;
	}

	public void setThirdAppId(String thirdAppId) {
		this.thirdAppId = thirdAppId;
	}

	public void setThirdAccoutId(String thirdAccoutId) {
		this.thirdAccoutId = thirdAccoutId;
	}
}
