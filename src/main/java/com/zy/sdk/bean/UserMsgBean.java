/*
 * Holds a user reply's status code and user data, read through getData.
 */
package com.zy.sdk.bean;

/**
 * 用户接口的返回：{"code":200,"data":{...}}
 */
public class UserMsgBean {
	private int code;
	private UserInfoBean data;

	public UserInfoBean getData() {
		return data;
	}
}
