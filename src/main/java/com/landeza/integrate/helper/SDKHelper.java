/*
 * Delivers channel results to the game. Each method looks up the matching callback in SDKZY and
 * calls it on the caller's thread. The init, login, pay and data methods call their slot without a
 * null check, so ZYSDK must have stored that callback first; the switch and exit methods skip a
 * missing callback. loginSuccess stores the result in SDKZY before the game is told, so
 * getLoginResult already returns it inside the callback.
 */
package com.landeza.integrate.helper;

import com.landeza.integrate.api.SDKZY;
import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.SubmitExtraDataParams;

/**
 * 把渠道的结果交给游戏在 ZYSDK 里留下的回调（可能在后台线程调用）
 */
public class SDKHelper {

	public static void initSuccess() {
		SDKZY.getInstance().getInitCallBack().initSuccess();
	}

	public static void initFail() {
		SDKZY.getInstance().getInitCallBack().initFail();
	}

	public static void loginSuccess(LoginResult result) {
		SDKZY.getInstance().setLoginResult(result);
		SDKZY.getInstance().getLoginCallBack().loginSuccess(result);
	}

	public static void loginFail() {
		SDKZY.getInstance().getLoginCallBack().loginFail();
	}

	/**
	 * params is not passed on; the game learns only that the payment succeeded.
	 */
	public static void paySuccess(PayParams params) {
		SDKZY.getInstance().getPayCallBack().paySuccess();
	}

	public static void payFail() {
		SDKZY.getInstance().getPayCallBack().payFail();
	}

	public static void setDataSuccess(SubmitExtraDataParams params) {
		SDKZY.getInstance().getSetDataCallBack().setDataSuccess();
	}

	/** 悬浮窗里切换了账号；游戏没注册监听时忽略 */
	public static void doSwitch() {
		if (SDKZY.getInstance().getChangeAccCallBack() != null) {
			SDKZY.getInstance().getChangeAccCallBack().doSwitch();
		}
	}

	/** 退出确认框的选择；游戏没调用 ZYSDK.exit 时忽略 */
	public static void didExit() {
		if (SDKZY.getInstance().getExitCallBack() != null) {
			SDKZY.getInstance().getExitCallBack().didExit();
		}
	}

	public static void cancelExit() {
		if (SDKZY.getInstance().getExitCallBack() != null) {
			SDKZY.getInstance().getExitCallBack().cancelExit();
		}
	}
}
