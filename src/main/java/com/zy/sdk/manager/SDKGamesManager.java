/*
 * Holds the SDK's process-wide state as a lazily created singleton. initSDK uses the game's
 * activity to create the user, order and config managers, the database helper, the toolbar and the
 * analysis object. The public entry points (login, auto-login, pay, switch, logout, bind zone)
 * store the caller's callback in SDKManager before starting a screen or a manager request.
 * Messages posted to mHandler are turned into activity launches or callback calls for init, update
 * and payment codes. initSDK must run before any other instance method, because they all use the
 * fields it sets.
 */
package com.zy.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zy.sdk.account.AutoLoginActivity;
import com.zy.sdk.account.LoginActivity;
import com.zy.sdk.account.LoginSuccessView;
import com.zy.sdk.analysis.DataAnalysis;
import com.zy.sdk.api.ConfigManager;
import com.zy.sdk.api.OrderManager;
import com.zy.sdk.api.UserManager;
import com.zy.sdk.api.callback.GameBindZoneCallBack;
import com.zy.sdk.api.callback.IDispatcherCallback;
import com.zy.sdk.api.callback.InitCallBack;
import com.zy.sdk.api.callback.LoginCallBack;
import com.zy.sdk.api.callback.LogoutCallBack;
import com.zy.sdk.api.callback.PayCallBack;
import com.zy.sdk.api.callback.SwitchCallback;
import com.zy.sdk.bean.PropertiesBean;
import com.zy.sdk.bean.UserInfoBean;
import com.zy.sdk.bean.param.PayParamBean;
import com.landeza.integrate.pay.PayWebActivity;
import com.zy.sdk.payinfo.ZPaymentActivity;
import com.zy.sdk.toolbar.ToolBarManager;
import com.zy.sdk.util.CommonUtil;
import com.zy.sdk.util.DateUtil;
import com.zy.sdk.util.ReadProperties;
import com.zy.sdk.util.db.DBHelper;
import com.zy.sdk.util.string.LogUtil;
import com.zy.sdk.widget.AlertDialog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk相关管理类 包括每个模块的管理器
 */
public class SDKGamesManager {
	public static final String TAG = SDKGamesManager.class.getName();
	private static SDKGamesManager bfGamesInstance;
	private SDKManager sdkManager;
	private PropertiesBean propertiesBean;
	private UserManager userManager;
	private OrderManager orderManager;
	private ConfigManager configManager;
	public static IDispatcherCallback sdkCallbacks;
	private DBHelper dbHelper;
	private ToolBarManager gameBarManager;
	private LoginSuccessView loginSuccessView;
	private boolean isSwitchAccount;

	private Activity context;
	public DataAnalysis dataAnalysis;

	private PayParamBean paramBean;
	private PayParamBean mParamBean;

	/**
	 * Double-checked creation. The first call also runs mHandler's initializer, so it must happen
	 * on a thread that has a Looper, usually the main thread.
	 */
	public static SDKGamesManager getInstance() {
		if (bfGamesInstance == null) {
			synchronized (SDKGamesManager.class) {
				if (bfGamesInstance == null)
					bfGamesInstance = new SDKGamesManager();
			}
		}
		return bfGamesInstance;
	}

	/**
	 * 初始化配置工具
	 */
	public SDKGamesManager initSDK(Activity context, InitCallBack initCallBack) {
		// Returns this so calls can chain. Every manager shares this activity as its context, and
		// later intents are started from it.
		this.context = context;
		sdkManager = new SDKManager();
		sdkManager.setInitCallBack(initCallBack);
		dataAnalysis = new DataAnalysis(context);
		// 加载游戏配置文件
		propertiesBean = ReadProperties.load(context);

		// 初始化数据库
		dbHelper = new DBHelper(context);
		userManager = new UserManager(context);
		orderManager = new OrderManager(context);
		configManager = new ConfigManager(context);
		// 悬浮框
		gameBarManager = new ToolBarManager(context);
		loginSuccessView = new LoginSuccessView(context);

		// 解压资源文件
		try {
			// A failed unzip of image.zip into the bfgames folder on external storage is only
			// printed, and initialization still completes.
			CommonUtil.unZip(context, "image.zip", CommonUtil.getSDPath()
					+ "/bfgames/");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * 登录
	 */
	public void showLogin(LoginCallBack loginCallBack) {
		// Replaces any login callback stored by an earlier call.
		sdkManager.setLoginCallBack(loginCallBack);
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	public void autoLogin(LoginCallBack loginCallBack) {
		// The saved user id defaults to 0 when none is stored. If the database has no record for
		// that id, the normal login screen is shown instead. Otherwise the stored account type,
		// password, user name and user type are passed to the auto-login screen as extras.
		int userId = context.getSharedPreferences("istorm_account",
				Context.MODE_PRIVATE).getInt("userId", 0);
		UserInfoBean bean = dbHelper.queryLastUserInfoByUserId(userId);
		if (bean != null) {
			sdkManager.setLoginCallBack(loginCallBack);
			Intent intent = new Intent(context, AutoLoginActivity.class);
			intent.putExtra("accountType", bean.getAccountType());
			intent.putExtra("password", bean.getUserPassword());
			intent.putExtra("userName", bean.getUserName());
			intent.putExtra("userType", bean.getUserType());
			context.startActivity(intent);

		} else {
			showLogin(loginCallBack);
		}
	}

	/**
	 * 支付
	 */
	public void startPay(PayParamBean bean, PayCallBack payCallBack) {
		// The pay bean is kept twice: the handler reads mParamBean for in-app payment and
		// paramBean for web payment. With no logged-in user, the caller gets payFail(-1) at once
		// and no payment-method request is made.
		sdkManager.setPayCallBack(payCallBack);
		mParamBean = bean;
		getInstance().setParamBean(bean);
		UserInfoBean userInfoBean = getInstance().getUserManager()
				.getUserBean();
		if (userInfoBean == null) {
			payCallBack.payFail(-1);
			return;
		}
		getInstance().getOrderManager().getPayway(userInfoBean.getUserId());
	}

	/**
	 * 切换账号
	 */
	public void switchAccount(SwitchCallback switchCallback) {
		// switchAccount and logout differ only in the value of the switch flag and which callback
		// they store. Both report the session's online time through calculateOnlineTime.
		getInstance().setSwitchAccount(true);
		sdkManager.setSwitchCallback(switchCallback);
		calculateOnlineTime();
	}

	/**
	 * 绑定区服
	 */
	public void bindZone(GameBindZoneCallBack bindZoneCallBack, String zoneId,
			String roleId, String level) {
		sdkManager.setBindZoneCallBack(bindZoneCallBack);
		getInstance().getUserManager().bindZone(zoneId, roleId, level);
	}

	public void showFloat() {
		gameBarManager.show();
	}

	public void dismissFloat() {
		gameBarManager.dismiss();
	}

	/**
	 * 账号登出
	 */
	public void logout(LogoutCallBack logoutCallBack) {
		getInstance().setSwitchAccount(false);
		sdkManager.setLogoutCallBack(logoutCallBack);
		calculateOnlineTime();
	}

	/**
	 * 计算在线时常
	 */
	public void calculateOnlineTime() {
		// Login time is read from the same preferences file as autoLogin's user id and defaults to
		// 0 when absent. DateUtil turns it into the elapsed time, which is sent to logOut as a
		// string. Nothing is reported when no user is logged in.
		Long startDate = context.getSharedPreferences("istorm_account",
				Context.MODE_PRIVATE).getLong("loginDate", 0l);
		System.out.println("startDate ::: " + startDate);
		int onlineTime = DateUtil.calLastedTime(startDate);
		System.out.println("onlineTime :::: " + onlineTime);
		UserInfoBean userInfoBean = getInstance().getUserManager()
				.getUserBean();
		if (userInfoBean != null) {
			getInstance()
					.getUserManager()
					.logOut(userInfoBean.getUserId(), String.valueOf(onlineTime),
							userInfoBean.getAccountType(),
							userInfoBean.getThirdPartyId(),
							userInfoBean.getUserType(), 0);
		}
	}

	/**
	 * 销毁SDK
	 */
	public void destroySDK() {
		// Clears the static listener, hides the toolbar, drops the user bean and releases the
		// database helper. The singleton and its other managers stay in place.
		removeSDKListener();
		getInstance().dismissFloat();
		userManager.setUserBean(null);
		dbHelper.setDataBaseNULL();// 关闭数据库链接
		LogUtil.e("destroy ... ");
	}

	/**
	 * 添加监听
	 * 
	 * @param listener
	 */
	public static void addSDKListener(IDispatcherCallback listener) {
		// Only one listener is kept; a later call replaces the earlier one.
		sdkCallbacks = listener;
	}

	/**
	 * 删除监听
	 */
	public static void removeSDKListener() {
		sdkCallbacks = null;
	}

	public PropertiesBean getPropertiesBean() {
		return propertiesBean;
	}

	public void setPropertiesBean(PropertiesBean propertiesBean) {
		this.propertiesBean = propertiesBean;
	}

	/**
	 * Created with no Looper argument, so it handles messages on the looper of the thread that
	 * built the singleton. getmHandler exposes it so other code can post to it. Any what code not
	 * listed below is ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Codes 7 and 11 both report initSuccess. The callback given to initSDK must therefore
			// be non-null, since it is called here without a check.
			case 7:
				sdkManager.getInitCallBack().initSuccess();
				break;
			case 33://版本更新
				// msg.obj carries the update URL. Tapping the button opens it with a VIEW intent
				// and then reports initFail, so after an update redirect the game sees init as
				// failed.
				String downLoadUrl = (String) msg.obj;
				final AlertDialog alertDialog = new AlertDialog(context)
						.builder();
				alertDialog.setTitle("提示");
				alertDialog.setMsg("您当前的游戏版本不是最新版本，请前往更新。");
				alertDialog.setPositiveButton("前往更新", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						 Intent intent = new Intent();
						 intent.setAction("android.intent.action.VIEW");
						 Uri content_url = Uri.parse(downLoadUrl);
						 intent.setData(content_url);
						 context.startActivity(intent);  
						sdkManager.getInitCallBack().initFail();
					}
				});
				alertDialog.show();
				break;
			case 15:// 支付
				// Expects msg.obj to be JSON shaped like {"data":{"url":...}}. The URL is passed
				// to PayWebActivity under the key url. A parse error or a missing field reports
				// payFail(-1).
				String res = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(res);
					JSONObject data = obj.getJSONObject("data");
					String paymentUrl = data.getString("url");
					LogUtil.d(TAG, "paymentUrl ::::: " + paymentUrl);
					Intent intent = new Intent(context, PayWebActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("url", paymentUrl);
					intent.putExtras(bundle);
					context.startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
					sdkManager.getPayCallBack().payFail(-1);
				}

				break;
			case 42:// 游戏支付
				String reponse = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(reponse);
					JSONObject data = obj.getJSONObject("data");
					// getBoolean throws when isAppPay is missing, which leads to payFail(-1). When
					// the flag is true, the in-app payment screen gets the bean from startPay.
					// Otherwise a web card payment is requested for the current user, passing 15,
					// the same what code the case above handles by opening the payment page.
					boolean openChannelPay = data.getBoolean("isAppPay");
					if (openChannelPay) {
						Intent intent = new Intent(context,
								ZPaymentActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("gameBean", mParamBean);
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else {
						UserInfoBean userBean = getInstance().getUserManager()
								.getUserBean();
						PayParamBean paramBean = getInstance().getParamBean();
						getInstance()
								.getOrderManager()
								.cardPayByWebView(userBean.getUserId(),
										paramBean, 15);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sdkManager.getPayCallBack().payFail(-1);
				}
				break;
			case 11:
				sdkManager.getInitCallBack().initSuccess();
				break;

			default:
				break;
			}
		}
	};

	public UserManager getUserManager() {
		return userManager;
	}

	public void setUserManager(UserManager userManager) {
		this.userManager = userManager;
	}

	public OrderManager getOrderManager() {
		return orderManager;
	}

	public void setOrderManager(OrderManager orderManager) {
		this.orderManager = orderManager;
	}

	public SDKManager getSdkManager() {
		return sdkManager;
	}

	public void setSdkManager(SDKManager sdkManager) {
		this.sdkManager = sdkManager;
	}

	public ConfigManager getConfigManager() {
		return configManager;
	}

	public void setConfigManager(ConfigManager configManager) {
		this.configManager = configManager;
	}

	public ToolBarManager getGameBarManager() {
		return gameBarManager;
	}

	public void setGameBarManager(ToolBarManager gameBarManager) {
		this.gameBarManager = gameBarManager;
	}

	public LoginSuccessView getLoginSuccessView() {
		return loginSuccessView;
	}

	public void setLoginSuccessView(LoginSuccessView loginSuccessView) {
		this.loginSuccessView = loginSuccessView;
	}

	public DBHelper getDbHelper() {
		return dbHelper;
	}

	public void setDbHelper(DBHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	public boolean isSwitchAccount() {
		return isSwitchAccount;
	}

	public void setSwitchAccount(boolean isSwitchAccount) {
		this.isSwitchAccount = isSwitchAccount;
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public DataAnalysis getDataAnalysis() {
		return dataAnalysis;
	}

	public void setDataAnalysis(DataAnalysis dataAnalysis) {
		this.dataAnalysis = dataAnalysis;
	}

	/**
	 * Set by startPay together with mParamBean, and read by the handler's web-payment branch.
	 */
	public PayParamBean getParamBean() {
		return paramBean;
	}

	public void setParamBean(PayParamBean paramBean) {
		this.paramBean = paramBean;
	}

}
