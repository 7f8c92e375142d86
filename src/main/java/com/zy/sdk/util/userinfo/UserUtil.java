/*
 * Builds a UserInfoBean from the data object of a login or register reply, with the password the
 * caller passes in, and saves the user id to the istorm_account preferences.
 */
package com.zy.sdk.util.userinfo;

import android.content.Context;

import com.zy.sdk.bean.UserInfoBean;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.DateUtil;

import java.util.Date;

import org.json.JSONObject;

public class UserUtil {

	/**
	 * 由登录/注册返回的data生成用户信息，并记录最后登录的用户id
	 */
	public static UserInfoBean setUserInfo(Context context, JSONObject reply,
			String password) {
		// The reply must hold a data object or the next line throws; any missing field falls back
		// to 0 or an empty string.
		JSONObject data = reply.optJSONObject("data");
		UserInfoBean user = new UserInfoBean();
		user.setUserId(data.optInt("userId"));
		user.setUserName(data.optString("userName"));
		user.setUserPassword(password);
		user.setUserType(data.optInt("userType"));
		user.setAccountType(data.optInt("accountType"));
		user.setToken(data.optString("token"));
		user.setEmail(data.optString("email"));
		user.setPhoneNumber(data.optString("phoneNumber"));
		user.setThirdPartyId(data.optString("thirdPartyId"));
		user.setAppKey(SDKGamesManager.getInstance().getPropertiesBean()
				.getAppKey());
		user.setClientDate(DateUtil.getTimeStringFormat(new Date(),
				"yyyy-MM-dd HH:mm:ss"));
		// commit writes synchronously, so the id is stored when this returns; GameLayerTest reads
		// it back from the same file and key.
		context.getSharedPreferences("istorm_account", Context.MODE_PRIVATE)
				.edit().putInt("userId", user.getUserId()).commit();
		return user;
	}
}
