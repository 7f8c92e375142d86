/*
 * Reports named events to the server without reading a reply. Each on... method passes a fixed
 * event name to send. send adds the device id and the current user's id and posts the map, using
 * the Context given to the constructor for every request.
 */
package com.zy.sdk.analysis;

import android.content.Context;

import com.zy.sdk.bean.UserInfoBean;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.DeviceUtil;
import com.zy.sdk.util.http.HttpUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 统计事件上报（只发不收）
 */
public class DataAnalysis {
	private Context context;

	public DataAnalysis(Context context) {
		this.context = context;
	}

	public void onOpenLogin(Context ctx) {
		send("OpenLogin");
	}

	public void onClickLogin(Context ctx) {
		send("ClickLogin");
	}

	public void onFastRegister(Context ctx) {
		send("FastRegister");
	}

	public void onLoginSuccess(Context ctx) {
		send("LoginSuccess");
	}

	public void onLoginFail(Context ctx) {
		send("LoginFail");
	}

	public void onOpenRegister(Context ctx) {
		send("OpenRegister");
	}

	public void onClickRegister(Context ctx) {
		send("ClickRegister");
	}

	public void onRegisterSuccess(Context ctx) {
		send("RegisterSuccess");
	}

	public void onRegisterFail(Context ctx) {
		send("RegisterFail");
	}

	public void onPaySuccess(Context ctx) {
		send("PaySuccess");
	}

	public void onPayFail(Context ctx) {
		send("PayFail");
	}

	private void send(String event) {
		UserInfoBean user = SDKGamesManager.getInstance().getUserManager()
				.getUserBean();
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("event", event);
		params.put("deviceNo", DeviceUtil.getDeviceId(context));
		// When no user is logged in the event is still sent, with userId 0.
		params.put("userId", user == null ? 0 : user.getUserId());
		// Type 0 with a null callback, so nothing here handles the response.
		HttpUtil.post(context, "event", params, 0, null);
	}
}
