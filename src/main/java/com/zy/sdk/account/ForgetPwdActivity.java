/*
 * Resets a password in two server steps started from this page. initCodeButton wires the get-code
 * button to the phone field. The submit button checks phone, code and password, then calls
 * resetPassword with the MD5 of the new password. Both replies arrive in onFinished, which turns
 * them into handler messages. On a successful reset it also updates the locally stored password
 * for the returned user name, and the handler then returns to the login page.
 */
package com.zy.sdk.account;

import android.app.Activity;
import android.content.Intent;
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
import com.zy.sdk.util.db.DBHelper;
import com.zy.sdk.util.encrypt.CryptogramUtil;
import com.zy.sdk.util.http.NetWorkUtils;
import com.zy.sdk.util.string.LogUtil;
import com.zy.sdk.util.string.ResourceUtil;
import com.zy.sdk.util.string.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

// 忘记密码：通过绑定的手机号重置密码
public class ForgetPwdActivity extends BaseActivity implements IDispatcherCallback {
	public static final String TAG = ForgetPwdActivity.class.getName();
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
		LayoutUtil.setConcentView(instance, "bf_forget_pwd_activity",
				"bf_forget_pwd_activity");
		initViews();
		SDKGamesManager.addSDKListener(this);
	}

	@Override
	protected void initViews() {
		LayoutUtil.setTitle(instance, "找回密码");
		LayoutUtil.backLastActivty(instance, LoginActivity.class);
		LayoutUtil.closeActivity(instance);
		vPhoneEt = (EditText) findViewById(ResourceUtil.getId(instance, "bf_phone_et"));
		vCodeEt = (EditText) findViewById(ResourceUtil.getId(instance, "bf_code_et"));
		vPasswordEt = (EditText) findViewById(ResourceUtil.getId(instance, "bf_password_et"));
		initCodeButton(vPhoneEt, (Button) findViewById(ResourceUtil.getId(instance, "bf_get_code_btn")), 3);

		findViewById(ResourceUtil.getId(instance, "bf_submit_btn")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String phone = vPhoneEt.getText().toString().trim();
						String code = vCodeEt.getText().toString().trim();
						// Kept in a field because onFinished needs the plain new password after
						// the reply arrives.
						mPassword = vPasswordEt.getText().toString().trim();
						// Checks run in order and stop at the first failure, so only one toast
						// shows. The trimmed password must be 6 to 20 characters long.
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
							showMPdDialog();
							// The progress dialog opened here is closed by the handler for every
							// kind of message.
							SDKGamesManager.getInstance().getUserManager().resetPassword(phone, code,
									CryptogramUtil.encryptMD5(mPassword));
						}
					}
				});
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, success or error, closes the dialog first.
			dismissMPdDialog();
			switch (msg.what) {
			case 0:
				Toast.makeText(instance, "密码重置成功", Toast.LENGTH_SHORT).show();
				// Starts a new LoginActivity and finishes this page, so this page is not left on
				// the back stack.
				startActivity(new Intent(instance, LoginActivity.class));
				finish();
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
			// Any code other than 200 is shown as an error, whatever the request type. A 200 reply
			// with type 9 is handled as the reset result, and any other 200 reply as the code
			// request.
			if (code != 200) {
				message.what = 1;
				message.arg1 = code;
			} else if (type == 9) {
				// 本地保存的密码跟着改，登录页才能带出新密码
				DBHelper dbHelper = SDKGamesManager.getInstance().getDbHelper();
				// The account is found by the user name in the reply's data object, not by the
				// phone typed on this page. If no local row exists, nothing is saved and the reset
				// still counts as done.
				UserInfoBean user = dbHelper.querryByUserName(
						jsonObj.getJSONObject("data").getString("userName"));
				if (user != null) {
					user.setUserPassword(mPassword);
					// true tells insertOrUpdate that the row already exists.
					dbHelper.insertOrUpdate(user, true);
				}
				message.what = 0;
			} else {
				// 验证码已发送
				message.what = 3;
			}
			handler.sendMessage(message);
		} catch (JSONException e) {
			// A malformed reply only prints the trace; no message reaches the handler, so the
			// dialog and the screen stay as they are.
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
