/*
 * Loads url, appId and appKey from the UTF-8 properties asset into a PropertiesBean.
 */
package com.zy.sdk.util;

import android.content.Context;

import com.zy.sdk.bean.PropertiesBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 读取assets下的游戏配置文件 istorm_sdk.properties
 */
public class ReadProperties {

	public static PropertiesBean load(Context context) {
		PropertiesBean bean = new PropertiesBean();
		Properties properties = new Properties();
		try {
			InputStreamReader reader = new InputStreamReader(context.getAssets()
					.open("istorm_sdk.properties"), StandardCharsets.UTF_8);
			properties.load(reader);
			reader.close();
		} catch (IOException e) {
			// If the asset can't be opened or read, the bean is still returned, with null for each
			// key that was not loaded.
			e.printStackTrace();
		}
		bean.setUrl(properties.getProperty("url"));
		bean.setAppId(properties.getProperty("appId"));
		bean.setAppKey(properties.getProperty("appKey"));
		return bean;
	}
}
