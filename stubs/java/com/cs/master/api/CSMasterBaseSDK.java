/*
 * Stand-in for the CSMaster aggregator base SDK (not available here): own code, only the members
 * the channel adapter uses. The real base talks to the aggregator's server; this one builds the
 * user from the channel token and makes the order locally. login and doPayBySDK keep the game's
 * callback, initGameActivity keeps the activity; the other hooks do nothing.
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
	protected CSMasterCallBack<CSMasterGotUserInfo> loginCallBack;
	protected CSMasterCallBack<Bundle> payCallBack;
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

	public void onCreate(Context context) {
	}

	public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
		loginCallBack = callBack;
	}

	public void logout(Context context, CSMasterCallBack<String> callBack) {
	}

	public void doPayBySDK(Context context, CSMasterCpPayInfo payInfo, CSMasterCallBack<Bundle> callBack) {
		payCallBack = callBack;
	}

	public void submitUserInfo(Context context, CSMasterGameAction action, CSMasterPlatformSubUserInfo userInfo) {
	}

	public void quit(Context context, CSMasterQuitCallBack callBack) {
	}

	public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
	}

	public void destroySDK(Context context) {
	}

	public void onResume(Context context) {
	}

	public void onRestart(Context context) {
	}

	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
	}

	public void onPause(Context context) {
	}

	public void onStop(Context context) {
	}

	public void onDestroy(Context context) {
	}

	public void onNewIntent(Context context, Intent intent) {
	}

	public abstract boolean hadPlatformQuitUI();

	public abstract String[] getConfigKeys();

	public abstract String getChannelName();

	public abstract String getPlatformVersion();
}
