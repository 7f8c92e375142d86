/*
 * Stand-in for the CSMaster aggregator base SDK (not available here): own code, only the members
 * the channel adapter uses. The real base talks to the aggregator's server; this one builds the
 * user from the channel token and makes the order locally. Each hook keeps what it is given.
 */
package com.cs.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;

import java.util.Map;

public abstract class CSMasterBaseSDK {
	/** 两次支付请求的最小间隔 */
	private static final long PAY_INTERVAL = 3000;

	protected Activity mActivity;
	protected Context mContext;
	protected CSMasterCallBack<CSMasterGotUserInfo> loginCallBack;
	protected CSMasterCallBack<String> logoutCallBack;
	protected CSMasterCallBack<Bundle> payCallBack;
	protected CSMasterCpPayInfo cpPayInfo;
	protected CSMasterGameAction gameAction;
	protected CSMasterPlatformSubUserInfo subUserInfo;
	protected CSMasterQuitCallBack quitCallBack;
	protected CSMasterCallBack<CSMasterGotUserInfo> switchAccountCallBack;
	/** 上次支付请求的时间 */
	protected long startTime;

	/** 距上次支付请求满一个间隔时返回 true，并记下本次时间 */
	protected boolean timeOut(long lastTime) {
		long now = System.currentTimeMillis();
		if (now - lastTime < PAY_INTERVAL) {
			return false;
		}
		startTime = now;
		return true;
	}

	/** 用渠道登录得到的 token 生成聚合层用户 */
	protected void onGotUserInfo(Activity activity, String channel, Map<String, String> params,
			CSMasterCallBack<CSMasterGotUserInfo> callBack) {
		String token = params.get("token");
		if (token == null || token.length() == 0) {
			callBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
			return;
		}
		CSMasterGotUserInfo userInfo = new CSMasterGotUserInfo();
		userInfo.setChannel(channel);
		userInfo.setToken(token);
		callBack.onSuccess(userInfo);
	}

	/** 生成订单号，金额取游戏下单的金额 */
	protected void onGotOrderInfo(Activity activity, String channel, CSMasterCpPayInfo payInfo,
			Map<String, Object> params, CSMasterCallBack<CSMasterGotPayInfo> callBack) {
		CSMasterGotPayInfo gotPayInfo = new CSMasterGotPayInfo();
		gotPayInfo.setOrderId(channel + System.currentTimeMillis());
		gotPayInfo.setAmount(payInfo.getAmount());
		callBack.onSuccess(gotPayInfo);
	}

	public void initGameActivity(Activity gameActivity) {
		mActivity = gameActivity;
	}

	public void onCreate(Context p) {
		mContext = p;
	}

	public void login(Context p, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
		mContext = p;
		loginCallBack = callBack;
	}

	public void logout(Context p, CSMasterCallBack<String> callBack) {
		mContext = p;
		logoutCallBack = callBack;
	}

	public void doPayBySDK(Context p, CSMasterCpPayInfo payInfo, CSMasterCallBack<Bundle> callBack) {
		mContext = p;
		cpPayInfo = payInfo;
		payCallBack = callBack;
	}

	public void submitUserInfo(Context p, CSMasterGameAction action, CSMasterPlatformSubUserInfo userInfo) {
		mContext = p;
		gameAction = action;
		subUserInfo = userInfo;
	}

	public void quit(Context p, CSMasterQuitCallBack callBack) {
		mContext = p;
		quitCallBack = callBack;
	}

	public void setFloatViewSwitchAccountListener(Context p, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
		mContext = p;
		switchAccountCallBack = callBack;
	}

	public void destroySDK(Context p) {
		mContext = p;
	}

	public void onResume(Context p) {
		mContext = p;
	}

	public void onRestart(Context p) {
		mContext = p;
	}

	public void onActivityResult(Context p, int requestCode, int resultCode, Intent data) {
		mContext = p;
	}

	public void onPause(Context p) {
		mContext = p;
	}

	public void onStop(Context p) {
		mContext = p;
	}

	public void onDestroy(Context p) {
		mContext = p;
	}

	public void onNewIntent(Context p, Intent intent) {
		mContext = p;
	}

	public abstract boolean hadPlatformQuitUI();

	public abstract String[] getConfigKeys();

	public abstract String getChannelName();

	public abstract String getPlatformVersion();
}
