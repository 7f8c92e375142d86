/*
 * Sends a login token to the game server, stores the returned identity in the singleton, and
 * reports the result to SDKHelper and analytics. Server settings are copied into static fields
 * from SDKZY's parameters when the class first loads, so SDKZY must hold its config before
 * UserManager is first used. login posts asynchronously. On a code 200 reply it fills userId,
 * token, AccountId and isregister, builds a LoginResult and notifies SDKHelper. Other code then
 * reads these values through the getters, for example getUserId when a payment succeeds.
 */
package com.landeza.integrate.userApi;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint;
import com.ss.android.common.lib.EventUtils;
import com.landeza.integrate.api.SDKZY;
import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.integrate.helper.SDKHelper;
import com.landeza.integrate.network.HttpConnectionUtil;
import com.zy.sdk.util.encrypt.CryptogramUtil;
import com.zy.sdk.util.DateUtil;
import com.zy.sdk.util.DeviceUtil;
import com.zy.sdk.util.http.NetWorkUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {
	public final static String TAG = UserManager.class.getName();
	private static UserManager instance = null;

	/**
	 * Read once at class load, so later changes to SDKZY's params are not seen here.
	 */
	private static SDKConfigData params = SDKZY.getInstance().getSDKParams();
	private static String appKey = params.getValue("logKey");
	private static String logUrl = params.getValue("logUrl");
	private static String appId = params.getValue("appId");
	private static String advChannel = params.getValue("advChannel");
	private static String sdkVersion = params.getValue("sdkVersion");

	private String userId;
	private String token;
	private String AccountId;
	private boolean isregister;
	private String thirdUserId;
	private long startTime;
	private long endTime;

	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}
	public void login(final String token, final Activity context, final String subChannel) {
		// "api/login" is appended directly, so logUrl must end with a slash: a base of host/
		// becomes host/api/login.
		StringBuffer urlSb = new StringBuffer(logUrl);
		startTime = System.currentTimeMillis();
		urlSb.append("api/login");
		Log.e(TAG,urlSb.toString());
		Map<String, Object> params = new HashMap<>();

		// 0 means wifi and 1 means any other connection.
		params.put("network", NetWorkUtils.isWifiConnect(context) ? 0 : 1);
		params.put("model", Build.MODEL);//手机型号
		params.put("operatorOs", "android" + Build.VERSION.RELEASE);//安卓系统版本号
		params.put("deviceNo", DeviceUtil.getDeviceId(context));
		params.put("version", DeviceUtil.getVersion(context));
		params.put("sdkVersion", sdkVersion);
		// Joins the MAC address and the Android ID with '#'.
		params.put("device", DeviceUtil.getLocalMacAddress(context)+"#"+ DeviceUtil.getAndroidId(context));
		params.put("clientTime",DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
		params.put("appKey", appKey);
		params.put("token",token);
		params.put("advChannel",advChannel);
		Log.e(TAG,"advChannel="+advChannel);
		params.put("advSubChannel",subChannel);
		Log.e(TAG,"subChannel="+subChannel);

		// The sign is the MD5 of token, advChannel and appKey joined in that order with no
		// separator. For example, "t", "c" and "k" hash the string "tck".
		StringBuffer md5Str = new StringBuffer();
		md5Str.append(token);
		md5Str.append(advChannel);
		md5Str.append(appKey);
		String sign = CryptogramUtil.encryptMD5(md5Str.toString());
		params.put("sign",sign);

		HttpConnectionUtil.asyncConnect(urlSb.toString(), params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
			@Override
			public void onFault() {
				System.out.println("fail ...");
				SDKHelper.loginFail();
			}

			@Override
			public void onComplete(final String response, final Object custom) {
				Log.e(TAG,response);
				try {
					JSONObject jsonObj = new JSONObject(response);
					// Any code other than 200, and a JSONException from a missing data field, tell
					// the game loginFail.
					if(jsonObj.getInt("code") == 200){
						String userId = jsonObj.getJSONObject("data").getString("userId");
						// The server's token replaces the JSON string that was sent, and thirdId
						// is stored as AccountId.
						String token = jsonObj.getJSONObject("data").getString("token");
						String thirdAcc = jsonObj.getJSONObject("data").getString("thirdId");
						isregister = jsonObj.getJSONObject("data").getBoolean("isRegister");
						// user logged in successfully
						UserManager.getInstance().setToken(token);
						UserManager.getInstance().setUserId(userId);
						UserManager.getInstance().setAccountId(thirdAcc);

						UserManager.getInstance().setIsregister(isregister);
						LoginResult result = encodeLoginResult(token, userId,thirdAcc,subChannel);
						SDKHelper.loginSuccess(result);

						DCTrackingPoint.login(userId);
						// Registration events are sent only for new accounts, after the login
						// tracking.
						if(isregister){
							DCTrackingPoint.createAccount(userId);
							EventUtils.setRegister("mobile", true);
							Log.e("DATAEYE","createAccount");
						}
						Log.e("DATAEYE","login");

					} else {
						SDKHelper.loginFail();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					SDKHelper.loginFail();
				}
			}
		});
	}

	/**
	 * Merges the server reply with the configured appId, which becomes thirdAppId.
	 */
	private LoginResult encodeLoginResult(String token, String userId , String thirdAcc,String sChannel) {
		LoginResult result = new LoginResult();
		result.setToken(token);
		result.setUserId(userId);
		result.setSubChannel(sChannel);
		result.setThirdAppId(appId);
		result.setThirdAccoutId(thirdAcc);
		return result;
	}

	public String getThirdUserId() {
		return thirdUserId;
	}

	public void setThirdUserId(String thirdUserId) {
		this.thirdUserId = thirdUserId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}


	public String getAccountId() {
		return AccountId;
	}

	public void setAccountId(String accountId) {
		this.AccountId = accountId;
	}

	public boolean isIsregister() {
		return isregister;
	}

	public void setIsregister(boolean isregister) {
		this.isregister = isregister;
	}
}
