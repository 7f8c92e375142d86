/*
 * Sends account requests and keeps the current user. Most methods pack their arguments into an
 * ordered map and call HttpUtil.request with a fixed type number, which tags the reply. logOut and
 * bindZone post with their own callbacks instead; these hop through the SDKGamesManager handler
 * before calling the game's logout or bind-zone callback. bindZone reads userBean, so setUserBean
 * must have run, or the request carries userId 0.
 */
package com.zy.sdk.api;

import android.content.Context;

import com.zy.sdk.bean.UserInfoBean;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.manager.SDKManager;
import com.zy.sdk.util.http.HttpUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关请求，返回多交给 SDKGamesManager.sdkCallbacks.onFinished(type, data)
 */
public class UserManager {
	private Context context;
	private UserInfoBean userBean;// 当前登录的用户

	public UserManager(Context context) {
		this.context = context;
	}

	public UserInfoBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserInfoBean userBean) {
		this.userBean = userBean;
	}

	/**
	 * 登录 type 原样返回
	 */
	public void login(String userName, String md5Pwd, int type) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userName", userName);
		params.put("password", md5Pwd);
		HttpUtil.request(context, "user/login", params, type);
	}

	/**
	 * 注册 type: 0 账号注册, 2 游客注册; accountType 2 为手机号注册
	 */
	public void register(int type, String userName, String md5Pwd,
			int accountType, String phoneNumber, String verifyCode, String email) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		// type is both sent to the server and used as the reply type, so 0 and 2 come back under
		// those same numbers.
		params.put("type", type);
		params.put("userName", userName);
		params.put("password", md5Pwd);
		params.put("accountType", accountType);
		// All seven fields are sent on every call, whatever the accountType.
		params.put("phoneNumber", phoneNumber);
		params.put("code", verifyCode);
		params.put("email", email);
		HttpUtil.request(context, "user/register", params, type);
	}

	/**
	 * 获取验证码
	 */
	public void getVerificationCode(int userId, String phoneNumber,
			int codeType, String channel) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", userId);
		params.put("phoneNumber", phoneNumber);
		params.put("codeType", codeType);
		params.put("channel", channel);
		// Reply type 23. checkVerification uses 24, so the two replies can be told apart.
		HttpUtil.request(context, "user/code", params, 23);
	}

	/**
	 * 校验验证码并绑定手机
	 */
	public void checkVerification(int userId, String code, String phoneNumber,
			String channel) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", userId);
		params.put("code", code);
		params.put("phoneNumber", phoneNumber);
		params.put("channel", channel);
		HttpUtil.request(context, "user/checkCode", params, 24);
	}

	/**
	 * 游客升级为账号
	 */
	public void bindAccount(int userId, String userName, String md5Pwd,
			String email) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", userId);
		params.put("userName", userName);
		params.put("password", md5Pwd);
		params.put("email", email);
		// Fixed reply types: 4 here, 7 for bindEmail, 5 for getUserInfo, 8 for modifyPassword and
		// 9 for resetPassword.
		HttpUtil.request(context, "user/bindAccount", params, 4);
	}

	public void bindEmail(int userId, String email) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", userId);
		params.put("email", email);
		HttpUtil.request(context, "user/bindEmail", params, 7);
	}

	public void getUserInfo(int userId) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", userId);
		HttpUtil.request(context, "user/info", params, 5);
	}

	public void modifyPassword(int userId, String oldMd5, String newMd5) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", userId);
		params.put("oldPassword", oldMd5);
		params.put("newPassword", newMd5);
		HttpUtil.request(context, "user/modifyPwd", params, 8);
	}

	/**
	 * 忘记密码：手机验证码重置
	 */
	public void resetPassword(String phoneNumber, String code, String newMd5) {
		// Only the phone number, the code and the new hash are sent; there is no userId or old
		// password, unlike modifyPassword.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("phoneNumber", phoneNumber);
		params.put("code", code);
		params.put("newPassword", newMd5);
		HttpUtil.request(context, "user/resetPwd", params, 9);
	}

	/**
	 * 登出，上报在线时长，返回后通知游戏关闭
	 */
	public void logOut(int userId, String onlineTime, int accountType,
			String thirdPartyId, int userType, int type) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", userId);
		params.put("onlineTime", onlineTime);
		params.put("accountType", accountType);
		params.put("thirdPartyId", thirdPartyId);
		params.put("userType", userType);
		// The response content is never read. Once onResponse runs, closePrograme is called if a
		// logout callback is set.
		HttpUtil.post(context, "user/logout", params, type,
				new HttpUtil.ResponseCallback() {
					@Override
					public void onResponse(String response) {
						runOnMain(new Runnable() {
							@Override
							public void run() {
								SDKManager sdkManager = SDKGamesManager
										.getInstance().getSdkManager();
								// The callback is looked up when the Runnable runs, so one cleared
								// before then is skipped.
								if (sdkManager.getLogoutCallBack() != null) {
									sdkManager.getLogoutCallBack().closePrograme();
								}
							}
						});
					}
				});
	}

	/**
	 * 绑定区服角色
	 */
	public void bindZone(String zoneId, String roleId, String level) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		// With no current user the request still goes out, with userId 0.
		params.put("userId", userBean == null ? 0 : userBean.getUserId());
		params.put("zoneId", zoneId);
		params.put("roleId", roleId);
		params.put("level", level);
		HttpUtil.post(context, "user/bindZone", params, 6,
				new HttpUtil.ResponseCallback() {
					@Override
					public void onResponse(String response) {
						boolean success;
						try {
							// Success means parseable JSON whose code is 200. Any other code, or a
							// parse error, leads to bindFail.
							success = new JSONObject(response).getInt("code") == 200;
						} catch (JSONException e) {
							success = false;
						}
						// Copied to a final local so the Runnable can capture it.
						final boolean ok = success;
						runOnMain(new Runnable() {
							@Override
							public void run() {
								SDKManager sdkManager = SDKGamesManager
										.getInstance().getSdkManager();
								// With no callback registered, the result is dropped.
								if (sdkManager.getBindZoneCallBack() == null) {
									return;
								}
								if (ok) {
									sdkManager.getBindZoneCallBack().bindSuccess();
								} else {
									sdkManager.getBindZoneCallBack().bindFail();
								}
							}
						});
					}
				});
	}

	// 游戏的回调放到主线程
	private void runOnMain(Runnable runnable) {
		// post queues the Runnable, so it runs after the current message even when called on the
		// handler's own thread.
		SDKGamesManager.getInstance().getmHandler().post(runnable);
	}
}
