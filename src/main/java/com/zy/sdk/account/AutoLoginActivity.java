/*
 * Signs in with a saved account without user input. onCreate takes the name and password from the
 * Intent, hides the float bar, registers as listener and sends the login request. onFinished turns
 * the JSON reply into a Message. On code 200 it saves the login time, builds the user, sets the
 * game bar flags, updates the local database and posts a delayed success; otherwise it posts the
 * error code. The handler then either finishes and gives the token to the game's login callback,
 * or falls back to the manual login screen through toLogin.
 */
package com.zy.sdk.account;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.sdk.api.callback.IDispatcherCallback;
import com.zy.sdk.baseview.BaseActivity;
import com.zy.sdk.bean.UserInfoBean;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.LayoutUtil;
import com.zy.sdk.util.db.DBHelper;
import com.zy.sdk.util.encrypt.CryptogramUtil;
import com.zy.sdk.util.encrypt.RSAUtils;
import com.zy.sdk.util.string.LogUtil;
import com.zy.sdk.util.string.ResourceUtil;
import com.zy.sdk.util.string.StringUtil;
import com.zy.sdk.util.userinfo.UserUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

// 自动登录：用上次登录的账号直接登录，失败时打开登录页
public class AutoLoginActivity extends BaseActivity implements IDispatcherCallback {
	public static final String TAG = AutoLoginActivity.class.getName();
	private Activity instance;
	private String userName;
	private String mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		LayoutUtil.setFullScreen(instance);
		LayoutUtil.setConcentView(instance, "bf_auto_login_activity",
				"bf_auto_login_activity");
		userName = getIntent().getStringExtra("userName");
		mPassword = getIntent().getStringExtra("password");
		// userType defaults to 1 when the extra is absent, so only an explicit 0 triggers the
		// decode.
		if (getIntent().getIntExtra("userType", 1) == 0) {
			// 游客密码在本地是 RSA 加密保存的
			mPassword = RSAUtils.rsaDecode(mPassword);
		}
		initViews();
		SDKGamesManager.addSDKListener(this);
		// The float bar stays hidden while the request is pending; the success branch of the
		// handler shows it again.
		SDKGamesManager.getInstance().dismissFloat();
		// The server receives the MD5 of the plain password, while mPassword keeps the plain text
		// for UserUtil.setUserInfo.
		SDKGamesManager.getInstance().getUserManager()
				.login(userName, CryptogramUtil.encryptMD5(mPassword), 0);
	}

	@Override
	protected void initViews() {
		TextView nameTv = (TextView) findViewById(ResourceUtil.getId(instance,
				"bf_auto_login_name"));
		nameTv.setText(userName);
	}

	/**
	 * Created together with the activity, so handleMessage runs on the looper of the thread that
	 * built the activity, whichever thread calls onFinished or onFault.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The token given to the game comes from the bean that onFinished stored with
				// setUserBean, so that step must happen before this message is sent.
				finish();
				SDKGamesManager.getInstance().getLoginSuccessView().show();
				UserInfoBean userInfo = SDKGamesManager.getInstance()
						.getUserManager().getUserBean();
				SDKGamesManager.getInstance().getSdkManager().getLoginCallBack()
						.loginSuccess(userInfo.getToken());
				SDKGamesManager.getInstance().showFloat();
				// onFinished set arg1 to 0 for a guest account and 1 otherwise; it selects the
				// toast text.
				if (msg.arg1 == 0) {
					Toast.makeText(instance, ResourceUtil.getStringId(instance,
							"hint_guest_login"), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(instance, ResourceUtil.getStringId(instance,
							"hint_login_normal"), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				// arg1 holds the server code, which ToastHint turns into a message before the
				// manual login screen opens.
				StringUtil.ToastHint(msg.arg1, instance);
				toLogin();
				break;
			default:
				// arg1 goes to the resource-id overload of Toast.makeText, so the value from
				// onFault is shown as a string resource.
				Toast.makeText(instance, msg.arg1, Toast.LENGTH_SHORT).show();
				toLogin();
				break;
			}
		}
	};

	// 自动登录失败，改为手动登录
	private void toLogin() {
		// Opens the manual login with the same game callback, so the final result still reaches
		// the game, and then closes this page.
		SDKGamesManager.getInstance().showLogin(
				SDKGamesManager.getInstance().getSdkManager().getLoginCallBack());
		finish();
	}

	@Override
	public void onFinished(int type, String data) {
		Message message = new Message();
		try {
			JSONObject jsonObj = new JSONObject(data);
			LogUtil.d(TAG, jsonObj.toString());
			int code = jsonObj.getInt("code");
			if (code == 200) {
				// 得到登录记录时间
				SharedPreferences prefs = getSharedPreferences("istorm_account",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong("loginDate", new Date().getTime());
				editor.commit();
				// mPassword here is the decoded plain password, not the MD5 sent to the server.
				UserInfoBean user = UserUtil.setUserInfo(instance, jsonObj, mPassword);
				SDKGamesManager.getInstance().getGameBarManager().setLogin(true);
				if (user.getUserType() == 0) {
					SDKGamesManager.getInstance().getGameBarManager().setVistor(true);
				} else {
					SDKGamesManager.getInstance().getGameBarManager().setVistor(false);
				}
				if (user.getEmail().equals("") && user.getPhoneNumber().equals("")) {
					SDKGamesManager.getInstance().getGameBarManager().setUpdate(true);
				} else {
					SDKGamesManager.getInstance().getGameBarManager().setUpdate(false);
				}
				SDKGamesManager.getInstance().getUserManager().setUserBean(user);
				DBHelper dbHelper = SDKGamesManager.getInstance().getDbHelper();
				// The flag comes from looking up the user id with queryExistUserByAppId, and tells
				// insertOrUpdate whether a row already exists.
				dbHelper.insertOrUpdate(user, dbHelper.queryExistUserByAppId(user.getUserId()));
				message.what = 0;
				message.arg1 = user.getUserType() == 0 ? 0 : 1;
				// 停留一会儿，让用户看到正在登录的账号
				handler.sendMessageDelayed(message, 1500);
				// Analytics records success at once, 1.5 seconds before the delayed message is
				// handled.
				SDKGamesManager.getInstance().getDataAnalysis().onLoginSuccess(instance);
			} else {
				message.what = 1;
				message.arg1 = code;
				handler.sendMessage(message);
				SDKGamesManager.getInstance().getDataAnalysis().onLoginFail(instance);
			}
		} catch (JSONException e) {
			// A reply that is not JSON or has no code only prints the trace. No message is sent
			// and no analytics are recorded, so the screen does not change.
			e.printStackTrace();
		}
	}

	@Override
	public void onFault(int type, int data) {
		// Network failures use what 2, which the handler handles in its default branch.
		Message message = new Message();
		message.what = 2;
		message.arg1 = data;
		handler.sendMessage(message);
	}
}
