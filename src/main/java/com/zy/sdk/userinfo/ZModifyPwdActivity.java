/*
 * Lets the logged-in user change their password. The submit button checks the three fields
 * locally, then sends MD5 hashes of the old and new passwords through the user manager. The
 * activity registers itself as an SDK listener, so the server's reply arrives in onFinished or
 * onFault, which build a Message for the handler. The handler closes the progress dialog and shows
 * success, a code hint or a fault message. On success the new plain password is saved to the local
 * account record before returning to the user center.
 */
package com.zy.sdk.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zy.sdk.api.callback.IDispatcherCallback;
import com.zy.sdk.baseview.BaseActivity;
import com.zy.sdk.bean.UserInfoBean;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.LayoutUtil;
import com.zy.sdk.util.encrypt.CryptogramUtil;
import com.zy.sdk.util.string.LogUtil;
import com.zy.sdk.util.string.ResourceUtil;
import com.zy.sdk.util.string.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

// 修改密码
public class ZModifyPwdActivity extends BaseActivity implements IDispatcherCallback {
	public static String TAG = ZModifyPwdActivity.class.getName();
	private Activity instance;
	private EditText vOldPwdEt;
	private EditText vNewPwdEt;
	private EditText vConfirmPwdEt;
	/**
	 * Kept between submit and reply so onFinished can store the password the server accepted.
	 */
	private String mNewPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Must run before the content view is set, which setConcentView does next.
		LayoutUtil.setFullScreen(instance);
		LayoutUtil.setConcentView(instance, "bf_modify_pwd_activity",
				"bf_modify_pwd_activity");
		initViews();
		SDKGamesManager.getInstance().dismissFloat();
		// Registers this activity to receive request replies through onFinished and onFault.
		SDKGamesManager.addSDKListener(this);
	}

	@Override
	protected void initViews() {
		LayoutUtil.setTitle(instance, "修改密码");
		LayoutUtil.closeActivity(instance);
		LayoutUtil.backLastActivty(instance, ZUserCenterActivity.class);
		vOldPwdEt = (EditText) findViewById(ResourceUtil.getId(instance, "bf_old_pwd_et"));
		vNewPwdEt = (EditText) findViewById(ResourceUtil.getId(instance, "bf_new_pwd_et"));
		vConfirmPwdEt = (EditText) findViewById(ResourceUtil.getId(instance, "bf_confirm_pwd_et"));
		findViewById(ResourceUtil.getId(instance, "bf_submit_btn")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String oldPwd = vOldPwdEt.getText().toString().trim();
						String newPwd = vNewPwdEt.getText().toString().trim();
						String confirm = vConfirmPwdEt.getText().toString().trim();
						// The checks run in order, so an empty field is reported before a short
						// one, and length before a mismatch. For example, old 123456 with new and
						// confirm both abc reports the length error.
						if (oldPwd.equals("") || newPwd.equals("") || confirm.equals("")) {
							Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_003_password_empty"),
									Toast.LENGTH_SHORT).show();
						} else if (oldPwd.length() < 6 || newPwd.length() < 6 || confirm.length() < 6) {
							Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_005_password_length"),
									Toast.LENGTH_SHORT).show();
						} else if (!newPwd.equals(confirm)) {
							Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_006_two_password_unlike"),
									Toast.LENGTH_SHORT).show();
						} else {
							// Stored before the request is sent, so it is ready whenever the reply
							// arrives.
							mNewPassword = newPwd;
							showMPdDialog();
							// Both passwords leave here as MD5 hex, not as typed.
							SDKGamesManager.getInstance().getUserManager().modifyPassword(
									SDKGamesManager.getInstance().getUserManager().getUserBean().getUserId(),
									CryptogramUtil.encryptMD5(oldPwd), CryptogramUtil.encryptMD5(newPwd));
						}
					}
				});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply path closes the dialog opened on submit.
			dismissMPdDialog();
			switch (msg.what) {
			case 0:
				Toast.makeText(instance, "密码修改成功", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(instance, ZUserCenterActivity.class));
				finish();
				break;
			// what 1 carries the server's non-200 code in arg1, and StringUtil turns it into a
			// hint.
			case 1:
				StringUtil.ToastHint(msg.arg1, instance);
				break;
			default:
				// Reached by onFault's what 2. Because arg1 is an int, Toast treats it as a string
				// resource id.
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
			Message message = new Message();
			int code = jsonObj.getInt("code");
			// Only code 200 counts as success; every other code goes to the hint branch.
			if (code == 200) {
				// 本地保存的密码跟着改
				UserInfoBean user = SDKGamesManager.getInstance().getUserManager().getUserBean();
				// The shared user bean is changed in place, then saved with isUpdate true, so the
				// existing row is updated rather than inserted.
				user.setUserPassword(mNewPassword);
				SDKGamesManager.getInstance().getDbHelper().insertOrUpdate(user, true);
				message.what = 0;
			} else {
				message.what = 1;
				message.arg1 = code;
			}
			handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFault(int type, int data) {
		Message message = new Message();
		// Fault codes use what 2, which falls into the handler's default branch.
		message.what = 2;
		message.arg1 = data;
		handler.sendMessage(message);
	}
}
