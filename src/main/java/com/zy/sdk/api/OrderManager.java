/*
 * Builds order and payment requests from a user id and a PayParamBean. getPayway and
 * cardPayByWebView post with a callback that forwards the raw response to the SDKGamesManager
 * handler, as a message whose what equals the request type. payByChannel and getRechargeHistory go
 * through HttpUtil.request instead.
 */
package com.zy.sdk.api;

import android.content.Context;

import com.zy.sdk.bean.param.PayParamBean;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.http.HttpUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 订单相关请求
 */
public class OrderManager {
	private Context context;

	public OrderManager(Context context) {
		this.context = context;
	}

	/**
	 * 查询支付方式，返回交给 SDKGamesManager 的 handler（what 42）
	 */
	public void getPayway(int userId) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", userId);
		HttpUtil.post(context, "pay/way", params, 42, toHandler(42));
	}

	/**
	 * 网页支付下单，返回交给 SDKGamesManager 的 handler（what = type）
	 */
	public void cardPayByWebView(int userId, PayParamBean bean, int type) {
		HttpUtil.post(context, "pay/web", orderParams(userId, bean), type,
				toHandler(type));
	}

	/**
	 * 渠道下单 type: 30 支付宝, 31 银联, 40 微信H5, 42 ZWX微信
	 */
	public void payByChannel(int userId, PayParamBean bean, int type) {
		Map<String, Object> params = orderParams(userId, bean);
		// Only payByChannel puts the type into the body, so the server sees the chosen channel,
		// and the same value tags the reply.
		params.put("type", type);
		HttpUtil.request(context, "pay/order", params, type);
	}

	/**
	 * 充值记录
	 */
	public void getRechargeHistory(int userId) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", userId);
		HttpUtil.request(context, "pay/history", params, 13);
	}

	/**
	 * Field set shared by both order requests. bean must not be null, since every getter is called
	 * on it.
	 */
	private Map<String, Object> orderParams(int userId, PayParamBean bean) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", userId);
		params.put("gameOrderId", bean.getGameOrderId());
		params.put("productId", bean.getProductId());
		params.put("productName", bean.getProductName());
		params.put("money", bean.getMoney());
		params.put("zoneId", bean.getGameZoneId());
		params.put("roleId", bean.getRoleId());
		params.put("level", bean.getLevel());
		return params;
	}

	/**
	 * what is final, so each callback keeps its own value. The response string travels as the
	 * message obj.
	 */
	private HttpUtil.ResponseCallback toHandler(final int what) {
		return new HttpUtil.ResponseCallback() {
			@Override
			public void onResponse(String response) {
				SDKGamesManager.getInstance().getmHandler()
						.obtainMessage(what, response).sendToTarget();
			}
		};
	}
}
