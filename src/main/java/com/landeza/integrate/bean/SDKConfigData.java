/*
 * Wraps the Properties loaded by ZYSDK.initSDK and returns values as the raw, untrimmed strings
 * from the file.
 */
package com.landeza.integrate.bean;

import java.util.Properties;

/**
 * 渠道配置（assets/zy_config.properties 的内容）
 */
public class SDKConfigData {
	private Properties configs;

	public SDKConfigData(Properties configs) {
		this.configs = configs;
	}

	/** 没有该项时返回 null */
	public String getValue(String key) {
		return configs.getProperty(key);
	}
}
