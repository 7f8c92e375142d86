/*
 * Forwards each game call to the channel. initSDK reads assets/zy_config.properties into
 * SDKConfigData, stores it and the game's callback in the SDKZY singleton, and then starts
 * ZhangyuSDK. Login, account switch, pay, data report and exit each store their callback in SDKZY
 * before they call ZhangyuSDK, so a result that SDKHelper delivers later finds the right listener.
 * Praise, share and invite build system Intents and report success as soon as an activity accepts
 * the Intent. Lifecycle calls go to the adapter held in SDKZY, or to a fresh no-op
 * ActivityListenerAdapter when none is set.
 */
package com.landeza.integrate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.landeza.integrate.adapter.ActivityListenerAdapter;
import com.landeza.integrate.api.SDKZY;
import com.landeza.integrate.bean.InviteParams;
import com.landeza.integrate.bean.PariseParams;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.integrate.bean.ShareParams;
import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.integrate.callback.GameAntiAddictionCallBack;
import com.landeza.integrate.callback.GameExitCallBack;
import com.landeza.integrate.callback.GameInitCallBack;
import com.landeza.integrate.callback.GameInviteCallBack;
import com.landeza.integrate.callback.GameLoginCallBack;
import com.landeza.integrate.callback.GameNewPayCallBack;
import com.landeza.integrate.callback.GamePariseCallBack;
import com.landeza.integrate.callback.GameSetDataBack;
import com.landeza.integrate.callback.GameShareCallBack;
import com.landeza.integrate.callback.SDKChangeAccCallBack;
import com.landeza.integrate.sdk.ZhangyuSDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 游戏调用的入口：保存游戏的回调，把调用交给 ZhangyuSDK。
 * 渠道没有点赞、分享、邀请和防沉迷服务：前三者用系统 Intent 交给手机上的应用，防沉迷由游戏自己做。
 */
public class ZYSDK {
	/**
	 * The file is opened from the app's assets, not from the file system; if it is missing, init
	 * fails.
	 */
	private static final String CONFIG_FILE = "zy_config.properties";

	/** 第二个参数是游戏的附加参数，本渠道不用 */
	public static void initSDK(Activity activity, String gameParams, GameInitCallBack callBack) {
		initSDK(activity, callBack);
	}

	public static void initSDK(Activity activity, GameInitCallBack callBack) {
		// The callback is stored before the config is read, so a later SDKHelper.initSuccess or
		// initFail finds it.
		SDKZY.getInstance().setInitCallBack(callBack);
		Properties configs = new Properties();
		try {
			InputStream in = activity.getAssets().open(CONFIG_FILE);
			// The file is decoded as UTF-8 rather than the ISO-8859-1 that
			// Properties.load(InputStream) assumes, so non-Latin values come through intact.
			configs.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			// When the file is missing or unreadable, the game hears initFail directly and
			// ZhangyuSDK is never started.
			callBack.initFail();
			return;
		}
		SDKConfigData params = new SDKConfigData(configs);
		SDKZY.getInstance().setSDKParams(params);
		// ZhangyuSDK gets the same SDKConfigData object that SDKZY holds, so both read one set of
		// keys.
		ZhangyuSDK.getInstance().initSDK(activity, params);
	}

	/**
	 * gameParams is not read. The result comes back through SDKHelper.loginSuccess or loginFail.
	 */
	public static void login(Activity activity, String gameParams, GameLoginCallBack callBack) {
		SDKZY.getInstance().setLoginCallBack(callBack);
		ZhangyuSDK.getInstance().login(activity);
	}

	/**
	 * This uses the same callback slot as login, so it replaces any callback an earlier login
	 * left, and the new account is reported as a login.
	 */
	public static void changeAccount(Activity activity, GameLoginCallBack callBack) {
		SDKZY.getInstance().setLoginCallBack(callBack);
		ZhangyuSDK.getInstance().switchAcc(activity);
	}

	public static void startPay(Activity activity, PayParams params, GameNewPayCallBack callBack) {
		SDKZY.getInstance().setPayCallBack(callBack);
		ZhangyuSDK.getInstance().pay(activity, params);
	}

	public static void setData(Activity activity, SubmitExtraDataParams params, GameSetDataBack callBack) {
		SDKZY.getInstance().setSetDataCallBack(callBack);
		ZhangyuSDK.getInstance().submitExtraData(activity, params);
		// Both channel calls get the same params object, in this order. The result reaches
		// callBack through SDKHelper.setDataSuccess.
		ZhangyuSDK.getInstance().setData(activity, params);
	}

	/** 点赞：打开游戏主页 */
	public static void parise(Activity activity, PariseParams params, GamePariseCallBack callBack) {
		// Uri.parse does not validate the address. Success means only that some app accepted the
		// view Intent.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.getMainFaceUrl()));
		if (start(activity, intent)) {
			callBack.pariseSuccess();
		} else {
			callBack.pariseFail();
		}
	}

	/** 分享：图片存入相册后发给选中的应用 */
	public static void share(Activity activity, ShareParams params, GameShareCallBack callBack) {
		// insertImage writes the bitmap to the shared image store with the title share. It returns
		// the new content URI as a string, or null when the insert fails.
		String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
				params.getShareBitmap(), "share", null);
		if (uri == null) {
			callBack.shareFail();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		// The stream is the stored image's URI, so the receiving app reads the image from the
		// media store, not from this process.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
		if (start(activity, intent)) {
			callBack.shareSuccess();
		} else {
			callBack.shareFail();
		}
	}

	/** 邀请：发送邀请链接和图片地址 */
	public static void invite(Activity activity, InviteParams params, GameInviteCallBack callBack) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The URL and the image address go into one text body, separated by a newline. A null
		// field turns into the word null through string concatenation.
		intent.putExtra(Intent.EXTRA_TEXT, params.getInviteUrl() + "\n" + params.getInviteImageUrl());
		if (start(activity, intent)) {
			callBack.inviteSuccess();
		} else {
			callBack.inviteFail();
		}
	}

	/**
	 * Returns true once the system has dispatched the Intent, and false when no installed activity
	 * can handle it. Other exceptions reach the caller.
	 */
	private static boolean start(Activity activity, Intent intent) {
		try {
			activity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/** 退出确认框由 ZhangyuSDK 弹出，玩家的选择交给 callBack，确认后结束进程 */
	public static void exit(Activity activity, GameExitCallBack callBack) {
		// This only stores the callback. didExit or cancelExit arrives later through SDKHelper.
		SDKZY.getInstance().setExitCallBack(callBack);
		ZhangyuSDK.getInstance().exitGame(activity);
	}

	/** 渠道没有防沉迷服务，交给游戏自己检查 */
	public static void antiAddiction(Activity activity, GameAntiAddictionCallBack callBack) {
		// doAntiAddiction is called synchronously. onVerifiedSucc and onFail are not called here.
		callBack.doAntiAddiction();
	}

	/** 悬浮窗切换账号时由 SDKHelper.doSwitch 通知 */
	public static void sdkChangeAccListener(Activity activity, SDKChangeAccCallBack callBack) {
		// This only records the listener. Nothing is called until SDKHelper.doSwitch.
		SDKZY.getInstance().setChangeAccCallBack(callBack);
	}

	/** 生命周期交给 ZhangyuSDK 注册的 adapter；初始化前什么也不做 */
	private static ActivityListenerAdapter adapter() {
		ActivityListenerAdapter adapter = SDKZY.getInstance().getActivityCallback();
		// The fallback is created fresh on every call and holds no state, so lifecycle calls made
		// before an adapter is set are dropped, not queued.
		return adapter != null ? adapter : new ActivityListenerAdapter();
	}

	public static void onCreate(Bundle savedInstanceState, Activity activity) {
		adapter().onCreate(savedInstanceState, activity);
	}

	public static void onResume() {
		adapter().onResume();
	}

	public static void onPause() {
		adapter().onPause();
	}

	public static void onRestart() {
		adapter().onRestart();
	}

	public static void onStop() {
		adapter().onStop();
	}

	public static void onDestroy() {
		adapter().onDestroy();
	}

	public static void onBackPressed() {
		adapter().onBackPressed();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		adapter().onActivityResult(requestCode, resultCode, data);
	}

	public static void onNewIntent(Intent intent) {
		adapter().onNewIntent(intent);
	}
}
