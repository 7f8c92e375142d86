/*
 * Registers a new account from a username and a password typed twice. The register button's
 * listener checks the input on the UI. When the device is online, it shows a progress dialog and
 * passes the MD5 of the password to the user manager. The activity adds itself as an SDK listener,
 * and its onFinished and onFault methods turn the outcome into a Message whose what value (0
 * success, 1 server error, 2 fault) the handler acts on after closing the dialog. Other controls
 * switch to phone registration, return to login, toggle password visibility or open the agreement
 * page.
 */
package com.zy.sdk.account;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.istorm.sdk.R;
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

// 账号注册布局
public class RegisterActivity extends BaseActivity implements IDispatcherCallback {
	public static final String TAG = RegisterActivity.class.getName();

	/**
	 * Holds this activity so the anonymous listeners and the handler can use it as a Context.
	 */
	private Activity instance;

	private EditText vUserNameEt;
	private EditText vPasswordEt;
	private EditText vConfirmEt;

	private Button registerBtn;// 注册
	private CheckBox isShowAgreement, isShowPwdCb; // 是否显示用户协议
	/**
	 * Follows the agreement checkbox and starts false, so registration is refused until the box
	 * has been ticked.
	 */
	private boolean isAgreeAgreement;
	private RelativeLayout rl_to_phoneNumber;// 跳转到注册手机号的模块
	private TextView tvRegistTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		LayoutUtil.setFullScreen(instance);
		LayoutUtil.setConcentView(instance, "bf_register_activity", "bf_register_activity");
		initViews();
		// Listener registration comes after initViews, so a callback that reads vConfirmEt finds
		// it already bound.
		SDKGamesManager.addSDKListener(this);
		SDKGamesManager.getInstance().getDataAnalysis().onOpenRegister(instance);
	}

	@Override
	protected void initViews() {
		vUserNameEt = (EditText) findViewById(ResourceUtil.getId(instance, "bf_register_username_et"));
		vPasswordEt = (EditText) findViewById(ResourceUtil.getId(instance, "bf_register_password_et"));
		vConfirmEt = (EditText) findViewById(ResourceUtil.getId(instance, "bf_register_password_et_again"));

		// 密码框输入字体
		vPasswordEt.setTypeface(Typeface.DEFAULT);
		vConfirmEt.setTypeface(Typeface.DEFAULT);

		// The phone-registration control only gets a click handler when LoginActivity reports
		// phone registration as enabled.
		if (LoginActivity.isOpenPhoneNumRegister()) {
			// 点击跳转到注册手机号布局
			findViewById(ResourceUtil.getId(instance, "btn_to_phoneNumber")).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(instance, RegisterByPhone.class);
					startActivity(intent);
					instance.finish();
				}
			});
		}
		tvRegistTitle = (TextView) findViewById(ResourceUtil.getId(instance, "bf_tv_title"));
		tvRegistTitle.setText(instance.getString(R.string.account_register));

		registerBtn = (Button) findViewById(ResourceUtil.getId(instance, "bf_register_btn"));
		registerBtn.setOnClickListener(userRegister);

		isShowPwdCb = (CheckBox) findViewById(ResourceUtil.getId(instance, "bf_user_show_passord")); // 密码是否显示。默认会显示为*号
		isShowPwdCb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields always switch together: HideReturnsTransformationMethod shows plain
				// text, and PasswordTransformationMethod masks each character.
				if (isShowPwdCb.isChecked()) {
					vPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					vConfirmEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					vPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
					vConfirmEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}

			}
		});
		isShowAgreement = (CheckBox) findViewById(ResourceUtil.getId(instance, "bf_user_show_agreement"));
		isShowAgreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isShowAgreement.isChecked()) {
					isAgreeAgreement = true;
				} else {
					isAgreeAgreement = false;
				}
			}
		});

		FrameLayout tm = (FrameLayout) findViewById(ResourceUtil.getId(instance, "back_login"));
		tm.setVisibility(View.VISIBLE);
		View backIBtn = findViewById(ResourceUtil.getId(instance, "bf_login_back_btn"));
		backIBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// instance.finish() and finish() act on this same activity, and the login screen
				// is started in its place.
				instance.finish();
				Intent intent = new Intent(instance, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});

		findViewById(ResourceUtil.getId(instance, "tv_regist_agreement")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(instance, WebViewActivity.class);
				// The page URL is the configured base URL with userProtocol.html appended
				// directly, so the base must end with a path separator.
				intent.putExtra("url", SDKGamesManager.getInstance().getPropertiesBean().getUrl() + "userProtocol.html");
				intent.putExtra("title", "用户注册协议");
				startActivity(intent);
			}
		});
	}

	// 注册操作
	View.OnClickListener userRegister = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The agreement check runs first, so no analytics click event and no field check
			// happens until the box is ticked.
			if (!isAgreeAgreement) {
				Toast.makeText(instance, ResourceUtil.getStringId(instance, "please_agree_agreement"),
						Toast.LENGTH_SHORT).show();
			} else {
				SDKGamesManager.getInstance().getDataAnalysis().onClickRegister(instance);

				// Values are trimmed, so "  ab  " counts as 2 characters.
				String userName = vUserNameEt.getText().toString().trim();
				String password = vPasswordEt.getText().toString().trim();
				String confirm = vConfirmEt.getText().toString().trim();
				if (userName.equals("")) {
					Toast.makeText(instance, ResourceUtil.getStringId(instance, "ui_bind_account_input_account"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Bounds are inclusive: "abc" (3) is rejected and "abcd" (4) passes.
				if (userName.length() > 50 || userName.length() < 4) {
					Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_004_account_length"),
							Toast.LENGTH_SHORT).show();
					return;
				}

				// A format failure shows the same message as a length failure.
				boolean flag = StringUtil.accountFormat(userName);
				if (!flag) {
					// 账号格式不正确
					Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_004_account_length"),
							Toast.LENGTH_SHORT).show();
				} else {
					if (password.equals("")) {
						Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_003_password_empty"),
								Toast.LENGTH_SHORT).show();
						return;
					}
					// The password must be 6 to 20 characters after trimming, so "abc12" (5) is
					// rejected.
					if (password.length() < 6 || password.length() > 20) {
						Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_005_password_length"),
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (confirm.equals("")) {
						Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_003_password_empty"),
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Confirm is only checked against the minimum, but it must equal the password
					// next, so it effectively gets the 20-character limit too.
					if (confirm.length() < 6) {
						Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_005_password_length"),
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (!password.equals(confirm)) {
						Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_006_two_password_unlike"),
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Without a network, only a toast is shown and no dialog is opened.
					boolean isConnect = NetWorkUtils.isNetworkConnect(instance);
					if (isConnect) {
						// The account type is 0 for a plain name and 1 when StringUtil.emailFormat
						// accepts the username.
						int accountType = 0;
						if (StringUtil.emailFormat(userName)) {
							accountType = 1;
						}

						showMPdDialog();
						// Only the MD5 digest of the password is passed on; the leading 0 is the
						// same value that onFinished's type branch tests for.
						SDKGamesManager.getInstance().getUserManager().register(0, userName,
								CryptogramUtil.encryptMD5(password), accountType, "", "", null);
					} else { // 没有联网
						Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_net_not_connected"),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};

	/**
	 * A no-arg Handler created while the activity is constructed is bound to that thread's Looper,
	 * so onFinished and onFault post their UI work there.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for every what value, so success, failure and fault all stop
			// the spinner.
			dismissMPdDialog();
			switch (msg.what) {
			case 0:
				finish();
				SDKGamesManager.getInstance().showFloat(); // 显示管理悬浮框
				
				SDKGamesManager.getInstance().getLoginSuccessView().show();
				UserInfoBean userInfo = SDKGamesManager.getInstance().getUserManager().getUserBean();
				// This reads the bean that onFinished stored, which happens only when type is 0.
				SDKGamesManager.getInstance().getSdkManager().getLoginCallBack().loginSuccess(userInfo.getToken());
				Toast.makeText(instance, "注册成功", Toast.LENGTH_LONG).show();
				break;
			case 1:
				// arg1 carries the server code; after a JSON parse failure it stays 0.
				StringUtil.ToastHint(msg.arg1, instance);
				break;
			default:
				// Reached by onFault (what 2); the int overload of makeText reads arg1 as a string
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
			// If "code" is missing, getInt throws JSONException, which the catch turns into a
			// what-1 message.
			int code = jsonObj.getInt("code");
			LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
			if (code == 200) {
				// On code 200, the userId from data and the current time in milliseconds are
				// written to istorm_account; commit writes synchronously before the handler is
				// messaged.
				SharedPreferences loginPrefs = getSharedPreferences("istorm_account", MODE_PRIVATE);
				SharedPreferences.Editor loginPrefsEditor = loginPrefs.edit();
				loginPrefsEditor.putInt("userId", jsonObj.getJSONObject("data").getInt("userId"));
				loginPrefsEditor.putLong("loginDate", new Date().getTime());
				loginPrefsEditor.commit();
				SDKGamesManager.getInstance().getGameBarManager().setLogin(true); // 记录用户登录动作

				Message message = new Message();
				message.what = 0;
				// Only type 0 builds and stores the user, but every 200 response still sends the
				// success message.
				if (type == 0) {
					SDKGamesManager.getInstance().getDataAnalysis().onRegisterSuccess(instance);
					// The user is built from the confirm field's text, which validation has
					// already made equal to the password.
					UserInfoBean user = UserUtil.setUserInfo(instance, jsonObj, vConfirmEt.getText().toString().trim());
					SDKGamesManager.getInstance().getUserManager().setUserBean(user);
					// 对是否有绑然后情况进行判断，为判断用户是否进行绑定操作
					if (user.getEmail().equals("")) {
						SDKGamesManager.getInstance().getGameBarManager().setUpdate(true);
					} else {
						SDKGamesManager.getInstance().getGameBarManager().setUpdate(false);
					}
					SDKGamesManager.getInstance().getDbHelper().insertOrUpdate(user, false);

				}
				handler.sendMessage(message);

			} else {
				// Any code other than 200 counts as failure, and the code is forwarded, so 500
				// reaches StringUtil.ToastHint as 500.
				SDKGamesManager.getInstance().getDataAnalysis().onRegisterFail(instance);
				Message message = new Message();
				message.what = 1;
				message.arg1 = code;
				handler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse error sends what 1 with arg1 0, so the dialog still closes.
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onFault(int type, int data) {
		// onFault sends the error int as arg1 with what 2, which lands in the handler's default
		// branch.
		Message message = new Message();
		message.what = 2;
		message.arg1 = data;
		handler.sendMessage(message);
	}
}
