/*
 * Plain holder for a url, an app id and an app key. Each field stays null until its setter runs.
 */
package com.zy.sdk.bean;

/**
 * istorm_sdk.properties 中的配置
 */
public class PropertiesBean {
	private String url;
	private String appId;
	private String appKey;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}
