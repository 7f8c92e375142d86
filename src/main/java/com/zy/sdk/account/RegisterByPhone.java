/*
 * Registers a new account with a phone number, verification code and password, then signs the user
 * in. The submit listener checks the input, logs the click, opens a progress dialog and calls
 * register with the MD5 password; initCodeButton wires the code button. onFinished sorts each
 * reply into one of three cases. An error code is shown. A successful registration (type 0) saves
 * the login time, builds and stores the user and sets the game bar flags. Any other success means
 * a code was sent. On success the handler closes the dialog, finishes, shows the float bar and
 * success view, and passes the new token to the game's login callback.
 */
package com.zy.sdk.account;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zy.sdk.api.callback.IDispatcherCallback;
import com.zy.sdk.baseview.BaseActivity;
import com.zy.sdk.bean.UserInfoBean;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.LayoutUtil;
import com.zy.sdk.util.encrypt.CryptogramUtil;
import com.zy.sdk.util.http.NetWorkUtils;
import com.zy.sdk.util.string.LogUtil;
import com.zy.sdk.util.string.ResourceUtil;
import com.zy.sdk.util.string.StringUtil;
import com.zy.sdk.util.userinfo.UserUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

// 手机号注册
public class RegisterByPhone extends BaseActivity implements IDispatcherCallback {
	public static final String TAG = RegisterByPhone.class.getName();
	private Activity instance;
	private EditText vPhoneEt;
	private EditText vCodeEt;
	private EditText vPasswordEt;
	private String mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		LayoutUtil.setFullScreen(instance);
		LayoutUtil.setConcentView(instance, "bf_register_phone_activity",
				"bf_register_phone_activity");
		initViews();
		SDKGamesManager.addSDKListener(this);
		// Analytics records the page opening here. onClickRegister, onRegisterSuccess and
		// onRegisterFail follow later in the submit and reply paths.
		SDKGamesManager.getInstance().getDataAnalysis().onOpenRegister(instance);
	}

	@Override
	protected void initViews() {
		LayoutUtil.setTitle(instance, "手机注册");
		LayoutUtil.backLastActivty(instance, LoginActivity.class);
		LayoutUtil.closeActivity(instance);
		vPhoneEt = (EditText) findViewById(ResourceUtil.getId(instance, "bf_phone_et"));
		vCodeEt = (EditText) findViewById(ResourceUtil.getId(instance, "bf_code_et"));
		vPasswordEt = (EditText) findViewById(ResourceUtil.getId(instance, "bf_password_et"));
		initCodeButton(vPhoneEt, (Button) findViewById(ResourceUtil.getId(instance, "bf_get_code_btn")), 2);

		findViewById(ResourceUtil.getId(instance, "bf_submit_btn")).setOnClickListener(userRegister);

		// 账号注册（普通注册页只能从这里进入）
		findViewById(ResourceUtil.getId(instance, "bf_to_account_register")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// RegisterActivity starts and this page finishes, so pressing back on the
						// account form does not return here.
						startActivity(new Intent(instance, RegisterActivity.class));
						finish();
					}
				});
	}

	// 注册操作
	View.OnClickListener userRegister = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String phone = vPhoneEt.getText().toString().trim();
			String code = vCodeEt.getText().toString().trim();
			// Kept in a field so onFinished can pass the plain password to UserUtil.setUserInfo.
			mPassword = vPasswordEt.getText().toString().trim();
			// Same checks in the same order as ForgetPwdActivity: a valid phone, a non-empty code,
			// a non-empty password of 6 to 20 characters, then network access.
			if (!StringUtil.isMobileNO(phone)) {
				Toast.makeText(instance, ResourceUtil.getStringId(instance, "ui_input_phone_err"),
						Toast.LENGTH_SHORT).show();
			} else if (code.equals("")) {
				Toast.makeText(instance, ResourceUtil.getStringId(instance, "ui_hint_input_ver"),
						Toast.LENGTH_SHORT).show();
			} else if (mPassword.equals("")) {
				Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_003_password_empty"),
						Toast.LENGTH_SHORT).show();
			} else if (mPassword.length() < 6 || mPassword.length() > 20) {
				Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_005_password_length"),
						Toast.LENGTH_SHORT).show();
			} else if (!NetWorkUtils.isNetworkConnect(instance)) {
				Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_net_not_connected"),
						Toast.LENGTH_SHORT).show();
			} else {
				// The click is logged only after the input passes every check.
				SDKGamesManager.getInstance().getDataAnalysis().onClickRegister(instance);
				showMPdDialog();
				// The phone number fills two argument positions, and the password is sent as its
				// MD5.
				SDKGamesManager.getInstance().getUserManager().register(0, phone,
						CryptogramUtil.encryptMD5(mPassword), 2, phone, code, "");
			}
		}
	};

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissMPdDialog();
			switch (msg.what) {
			case 0:
				// finish comes first. The user bean read below was stored in onFinished before
				// this message was posted, so its token belongs to the new account.
				finish();
				SDKGamesManager.getInstance().showFloat(); // 显示管理悬浮框
				SDKGamesManager.getInstance().getLoginSuccessView().show();
				UserInfoBean userInfo = SDKGamesManager.getInstance().getUserManager().getUserBean();
				SDKGamesManager.getInstance().getSdkManager().getLoginCallBack().loginSuccess(userInfo.getToken());
				Toast.makeText(instance, "注册成功", Toast.LENGTH_LONG).show();
				break;
			case 1:
				StringUtil.ToastHint(msg.arg1, instance);
				break;
			case 3:
				Toast.makeText(instance, "验证码已发送", Toast.LENGTH_SHORT).show();
				break;
			default:
				// arg1 goes to the resource-id overload of Toast.makeText, so the value from
				// onFault is shown as a string resource.
				Toast.makeText(instance, msg.arg1, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onFinished(int type, String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);
			LogUtil.d(TAG, jsonObj.toString());
			int code = jsonObj.getInt("code");
			Message message = new Message();
			if (code != 200) {
				// Only a failed registration (type 0) counts as a register failure; a failed code
				// request is shown but not logged.
				if (type == 0) {
					SDKGamesManager.getInstance().getDataAnalysis().onRegisterFail(instance);
				}
				message.what = 1;
				message.arg1 = code;
			} else if (type == 0) {
				// Saves the time of this sign-in as loginDate in istorm_account, the same key that
				// AutoLoginActivity writes.
				SharedPreferences.Editor editor = getSharedPreferences("istorm_account", MODE_PRIVATE).edit();
				editor.putLong("loginDate", new Date().getTime());
				editor.commit();
				SDKGamesManager.getInstance().getDataAnalysis().onRegisterSuccess(instance);
				UserInfoBean user = UserUtil.setUserInfo(instance, jsonObj, mPassword);
				SDKGamesManager.getInstance().getUserManager().setUserBean(user);
				SDKGamesManager.getInstance().getGameBarManager().setLogin(true); // 记录用户登录动作
				// The visitor flag is set to false here without checking the user type.
				SDKGamesManager.getInstance().getGameBarManager().setVistor(false);
				// 手机号已绑定，无需再提示绑定
				SDKGamesManager.getInstance().getGameBarManager().setUpdate(
						user.getEmail().equals("") && user.getPhoneNumber().equals(""));
				// false tells insertOrUpdate to treat the account as new, whereas
				// AutoLoginActivity queries the database first.
				SDKGamesManager.getInstance().getDbHelper().insertOrUpdate(user, false);
				message.what = 0;
			} else {
				// 验证码已发送
				message.what = 3;
			}
			// Posted without delay, unlike the 1.5 second pause in AutoLoginActivity.
			handler.sendMessage(message);
		} catch (JSONException e) {
			// A malformed reply only prints the trace. No message is sent, so the progress dialog
			// is not closed.
			e.printStackTrace();
		}
	}

	@Override
	public void onFault(int type, int data) {
		// Network failures use what 2 and go to the handler's default branch.
		Message message = new Message();
		message.what = 2;
		message.arg1 = data;
		handler.sendMessage(message);
	}
}
