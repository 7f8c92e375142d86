/*
 * Connects the game-facing layer to ZGamesSDKApi and to two analytics SDKs. initSDK registers
 * activity lifecycle hooks with SDKZY and starts ZGamesSDKApi, then starts DCTrackingAgent and
 * TeaAgent when their ids are configured. login, pay and exitGame hand control to ZGamesSDKApi and
 * pass its callbacks on to SDKHelper. A successful login token goes to UserManager for server
 * verification. dataeyeAppId is set only by initSDK(Activity, SDKConfigData), and pay checks it
 * later, so that overload must run first for payments to be tracked.
 */
package com.landeza.integrate.sdk;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.EventUtils;
import com.landeza.integrate.adapter.ActivityListenerAdapter;
import com.landeza.integrate.api.SDKZY;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.integrate.helper.SDKHelper;
import com.landeza.integrate.userApi.UserManager;
import com.zy.sdk.util.ChannelUtil;
import com.zy.sdk.util.string.LogUtil;
import com.zy.sdk.util.http.NetWorkUtils;
import com.zy.sdk.api.ZGamesSDKApi;
import com.zy.sdk.api.callback.GameBindZoneCallBack;
import com.zy.sdk.api.callback.InitCallBack;
import com.zy.sdk.api.callback.LoginCallBack;
import com.zy.sdk.api.callback.LogoutCallBack;
import com.zy.sdk.api.callback.PayCallBack;
import com.zy.sdk.bean.param.PayParamBean;
import com.zy.sdk.widget.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhangyuSDK {
	private static ZhangyuSDK instance = null;
	
	private String dataeyeAppId;
	private String tAId;
	private String appName;
	/**
	 * Shared by all calls. The first networked login uses silent autoLogin and clears this flag,
	 * so every later login or switchAcc opens the login UI. This class never sets it back to true.
	 */
	private static boolean isAutologin = true;
	
	public static ZhangyuSDK getInstance() {
		if (instance == null) {
			instance = new ZhangyuSDK();
		}
		return instance;
	}
	
	/**
	 * Runs the base initSDK first, then reads config keys. Each tracker starts only when its id is
	 * present and non-empty, so a missing key just skips that tracker.
	 */
	public void initSDK(final Activity context , SDKConfigData params){
		initSDK(context);
		/** 初始化数数 */
		Log.e("DATAEYE","initWithAppIdAndChannelId");
		dataeyeAppId = params.getValue("dataeyeAppId");
		tAId = params.getValue("toutiaoAid");
		appName = params.getValue("appName");
		String channelName = params.getValue("channelName");
		
		if(dataeyeAppId != null && !dataeyeAppId.equals("")){
			DCTrackingAgent.initWithAppIdAndChannelId(context, dataeyeAppId,channelName);
		}
		if (tAId != null && !tAId.equals("")) {
			// The configured aid must be a decimal integer string, because Integer.parseInt throws
			// NumberFormatException otherwise.
			TeaAgent.init(TeaConfigBuilder.create(context)
					.setAppName(appName)
					.setChannel(ChannelUtil.getChannel(context, "900008"))
					.setAid(Integer.parseInt(tAId))
					.createTeaConfig());
		}
		
	}
	
	public void initSDK(final Activity context) {
		// On pause the floating toolbar is hidden and on resume it is shown, with TeaAgent
		// tracking the same events. Back presses are swallowed, and destroy asks exitGame, which
		// shows no exit confirmation on a screen that is going away.
		SDKZY.getInstance().setActivityCallback(new ActivityListenerAdapter(){
			@Override
			public void onBackPressed() {
				
			}
			
			@Override
			public void onPause() {
				super.onPause();
				ZGamesSDKApi.dismissToolBar();
				TeaAgent.onPause(context);
			}
			
			@Override
			public void onResume() {
				super.onResume();
				ZGamesSDKApi.showToolBar();
				TeaAgent.onResume(context);
			}
			
			@Override
			public void onDestroy() {
				exitGame(context);
			}
			
		});
		ZGamesSDKApi.initSDK(context,new InitCallBack() {
			@Override
			public void switchAccount() {
				SDKHelper.doSwitch();
			}

			@Override
			public void initSuccess() {
				SDKHelper.initSuccess();
			}

			@Override
			public void initFail() {
				SDKHelper.initFail();
			}

        });
	}

	/**
	 * Does nothing when there is no network. The autologin flag is then left as it is, so the next
	 * connected call still tries autoLogin.
	 */
	public void login(final Activity context) {
		if (NetWorkUtils.isNetworkConnect(context)) {

			if(isAutologin) {
				isAutologin=false;
				ZGamesSDKApi.autoLogin(new LoginCallBack() {
					@Override
					public void loginSuccess(String token) {
						// Wraps the SDK token and the channel into a JSON string such as
						// {"token":"abc","sdk":<channel>} and hands it to UserManager.
						// SDKHelper.loginSuccess fires only after the server replies.
						JSONObject loginJson = new JSONObject();
						try {
							loginJson.put("token",token);
							loginJson.put("sdk",ChannelUtil.getChannel(context, "900008"));
							String tokenStr = loginJson.toString();
							UserManager.getInstance().login(tokenStr, context, ChannelUtil.getChannel(context, "900008"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void loginFail() {
						SDKHelper.loginFail();
					}
				});

				// This analytics event is sent as soon as the request starts, not when it
				// succeeds.
				JSONObject uploadParam = new JSONObject();
				try {
					uploadParam.put("channel" , ChannelUtil.getChannel(context, "900008"));
					uploadParam.put("isAnto" , "autoLogin");
					AppLogNewUtils.onEventV3("autoLogin" , uploadParam );
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ZGamesSDKApi.showLogin(new LoginCallBack() {
					@Override
					public void loginSuccess(String token) {
						JSONObject loginJson = new JSONObject();
						try {
							loginJson.put("token",token);
							loginJson.put("sdk",ChannelUtil.getChannel(context, "900008"));
							String tokenStr = loginJson.toString();
							UserManager.getInstance().login(tokenStr, context, ChannelUtil.getChannel(context, "900008"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void loginFail() {
						SDKHelper.loginFail();
					}
				});

				JSONObject uploadParam = new JSONObject();
				try {
					uploadParam.put("channel" , ChannelUtil.getChannel(context, "900008"));
					uploadParam.put("openLogin" , "openLogin");
					AppLogNewUtils.onEventV3("openLogin" , uploadParam );
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reuses login, so after the first connected login call this opens the login UI.
	 */
	public void switchAcc(final Activity context) {
		login(context);
	}

	public void submitExtraData(Activity context, SubmitExtraDataParams params) {
		// Both bind outcomes are ignored, so the caller gets no result.
		ZGamesSDKApi.bindZone(new GameBindZoneCallBack() {
			@Override
			public void bindSuccess() {

			}

			@Override
			public void bindFail() {

			}
		}, params.getServerName(), params.getRoleName(), params.getRoleLevel());
	}

	public void setData(Activity context, SubmitExtraDataParams params) {
		SDKHelper.setDataSuccess(params);
	}

	public void pay(Activity activity, final PayParams params) {
		PayParamBean bean = new PayParamBean();
		bean.setGameOrderId(params.getOrderId());
		bean.setGameZoneId(params.getServerId());
		bean.setLevel(params.getRoleLevel());
		bean.setProductId(params.getProductId());
		bean.setProductName(params.getProductName());
		bean.setRoleId(params.getRoleId());
		bean.setMoney(params.getMoney());

		ZGamesSDKApi.startPay(bean, new PayCallBack() {
			@Override
			public void paySuccess() {

				SDKHelper.paySuccess(params);

    			// getMoney is read by Double.parseDouble; the purchase event below takes its whole
    			// part, so "6.5" is sent as 6.
    			double currencyAmount = Double.parseDouble(params.getMoney());
				String currencyType = "CNY";
				String payType = "zhangyu";
				String orderId = params.getOrderId() ;
				String payAccountId = UserManager.getInstance().getUserId();
				// Reported only when initSDK with config set dataeyeAppId. The EventUtils purchase
				// below is sent in every case.
				if(dataeyeAppId != null && !dataeyeAppId.equals("")){
					DCTrackingPoint.paymentSuccess(payAccountId,orderId, currencyAmount, currencyType, payType);
				}

				EventUtils.setPurchase( params.getProductName() , params.getProductName(), params.getProductId(),
						1, null,
						"CNY", true, (int) currencyAmount);
			}

			@Override
			public void payFail(int code) {
				SDKHelper.payFail();
			}
		});
	}

	/**
	 * Cancel closes the dialog and tells the game's exit callback cancelExit. Confirm asks ZGamesSDKApi
	 * to log out, and its callback destroys the SDK. It then tells the game didExit, finishes the
	 * activity and ends the process with System.exit(0).
	 */
	public void exitGame(final Activity context) {
		if (context.isFinishing() || context.isDestroyed()) {
			return;
		}
		AlertDialog alertDialog = new AlertDialog(context).builder();
		alertDialog.setTitle("提示");
		alertDialog.setMsg("         您确定退出游戏?       ");
		alertDialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SDKHelper.cancelExit();
			}
		});
		alertDialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZGamesSDKApi.logout(new LogoutCallBack() {
					@Override
					public void closePrograme() {
						LogUtil.e("退出了...");
						ZGamesSDKApi.destroySDK();
					}
				});
				SDKHelper.didExit();
				context.finish();
				System.exit(0);
			}
		});
		alertDialog.show();
	}

}
