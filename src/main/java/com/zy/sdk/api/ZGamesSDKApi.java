/*
 * Static entry points for the game. Each forwards to the SDKGamesManager singleton, and no state
 * is kept here. initSDK chains two steps: the manager's initSDK returns the manager, and its
 * ConfigManager then starts the version check right after setup.
 */
package com.zy.sdk.api;

import android.app.Activity;

import com.zy.sdk.api.callback.GameBindZoneCallBack;
import com.zy.sdk.api.callback.InitCallBack;
import com.zy.sdk.api.callback.LoginCallBack;
import com.zy.sdk.api.callback.LogoutCallBack;
import com.zy.sdk.api.callback.PayCallBack;
import com.zy.sdk.bean.param.PayParamBean;
import com.zy.sdk.manager.SDKGamesManager;

/**
 * 提供给游戏调用的接口
 */
public class ZGamesSDKApi {

	/**
	 * 初始化SDK，并向服务器检查版本
	 */
	public static void initSDK(Activity activity, InitCallBack initCallBack) {
		// The config request uses the ConfigManager returned by this setup call, so the two steps
		// cannot be swapped.
		SDKGamesManager.getInstance().initSDK(activity, initCallBack)
				.getConfigManager().initSDKConfig();
	}

	public static void dismissToolBar() {
		SDKGamesManager.getInstance().dismissFloat();
	}

	public static void showToolBar() {
		SDKGamesManager.getInstance().showFloat();
	}

	public static void autoLogin(LoginCallBack loginCallBack) {
		SDKGamesManager.getInstance().autoLogin(loginCallBack);
	}

	public static void showLogin(LoginCallBack loginCallBack) {
		SDKGamesManager.getInstance().showLogin(loginCallBack);
	}

	public static void bindZone(GameBindZoneCallBack bindZoneCallBack,
			String zoneId, String roleId, String level) {
		SDKGamesManager.getInstance().bindZone(bindZoneCallBack, zoneId,
				roleId, level);
	}

	public static void startPay(PayParamBean bean, PayCallBack payCallBack) {
		SDKGamesManager.getInstance().startPay(bean, payCallBack);
	}

	public static void logout(LogoutCallBack logoutCallBack) {
		SDKGamesManager.getInstance().logout(logoutCallBack);
	}

	public static void destroySDK() {
		SDKGamesManager.getInstance().destroySDK();
	}
}
