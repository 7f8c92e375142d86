/*
 * Holds SDK configuration and starts the two configuration requests. initSDKConfig posts the app
 * version code and device id; on a code 200 reply it sends handler message 33 with the download
 * url when data.update is true, and message 7 otherwise. initPaymentConfig requests payment
 * settings under type 12. The lists and the config are filled in through setters, and
 * getCustomerPhone gives an empty string until a config is set.
 */
package com.zy.sdk.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zy.sdk.bean.param.ConfigBean;
import com.zy.sdk.bean.param.PaymentBean;
import com.zy.sdk.bean.param.ProductInfoBean;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.DeviceUtil;
import com.zy.sdk.util.http.HttpUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 初始化与支付配置（支付渠道、商品、客服电话）
 */
public class ConfigManager {
	private Context context;
	private ConfigBean configBean;
	/**
	 * Starts empty rather than null, so callers can iterate before the payment config arrives.
	 */
	private List<PaymentBean> channels = new ArrayList<PaymentBean>();
	private List<ProductInfoBean> products = new ArrayList<ProductInfoBean>();

	public ConfigManager(Context context) {
		this.context = context;
	}

	/**
	 * 初始化请求：版本不是最新时 handler what 33（obj 为下载地址），否则 what 7
	 */
	public void initSDKConfig() {
		// Stays 0 if the package lookup fails, and the request is still sent with that value.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("versionCode", versionCode);
		params.put("deviceNo", DeviceUtil.getDeviceId(context));
		HttpUtil.post(context, "sdk/init", params, 7,
				new HttpUtil.ResponseCallback() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							// A reply code other than 200 stops here and sends neither 33 nor 7. A
							// JSON parse error ends the same way.
							if (obj.getInt("code") != 200) {
								return;
							}
							JSONObject data = obj.getJSONObject("data");
							if (data.getBoolean("update")) {
								SDKGamesManager.getInstance().getmHandler()
										.obtainMessage(33, data.getString("url"))
										.sendToTarget();
							} else {
								SDKGamesManager.getInstance().getmHandler()
										.sendEmptyMessage(7);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 支付配置，返回 type 12
	 */
	public void initPaymentConfig() {
		HttpUtil.request(context, "pay/config",
				new LinkedHashMap<String, Object>(), 12);
	}

	public List<ProductInfoBean> getProducts() {
		return products;
	}

	public void setProducts(List<ProductInfoBean> products) {
		this.products = products;
	}

	public List<PaymentBean> getChannels() {
		return channels;
	}

	public void setChannels(List<PaymentBean> channels) {
		this.channels = channels;
	}

	public void setConfigBean(ConfigBean configBean) {
		this.configBean = configBean;
	}

	public String getCustomerPhone() {
		return configBean == null ? "" : configBean.getCustomerPhone();
	}
}
