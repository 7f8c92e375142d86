/*
 * Login screen of the SDK: it takes an account and password, or signs in a guest, and sends the
 * request to the user manager with the password MD5-hashed. onCreate registers the activity with
 * SDKGamesManager.addSDKListener, so server replies come back to onFinished and onFault. Those
 * turn the replies into Messages for the handler, which closes the screen and reports success or
 * failure through the login callback. Saved accounts from the local database prefill the fields
 * and feed a dropdown whose clicks arrive in selectItem. mPassword is shared between the click
 * handlers and onFinished, which stores it with the returned user.
 */
package com.zy.sdk.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.istorm.sdk.R;
import com.zy.sdk.adpter.LoginPopAdpter;
import com.zy.sdk.api.callback.IDispatcherCallback;
import com.zy.sdk.baseview.BaseActivity;
import com.zy.sdk.bean.UserInfoBean;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.LayoutUtil;
import com.zy.sdk.util.RandomUtil;
import com.zy.sdk.util.db.DBHelper;
import com.zy.sdk.util.encrypt.CryptogramUtil;
import com.zy.sdk.util.encrypt.RSAUtils;
import com.zy.sdk.util.http.NetWorkUtils;
import com.zy.sdk.util.string.FileUtil;
import com.zy.sdk.util.string.LogUtil;
import com.zy.sdk.util.string.ResourceUtil;
import com.zy.sdk.util.string.StringUtil;
import com.zy.sdk.util.userinfo.UserUtil;
import com.zy.sdk.widget.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements IDispatcherCallback,
		LoginPopAdpter.PopWindowCallback {
	public static final String TAG = LoginActivity.class.getName();
	/**
	 * Plain password of the current attempt, set by the login and quick-login clicks and read back
	 * in onFinished when the user record is built.
	 */
	private String mPassword;
	private Activity instance;
	private TextView tvRegistTitle;
	private EditText vLoginUserNameEt, vLoginPasswordEt;
	private LinearLayout ll_wxlogin;
	private ImageButton btn_pop_Rl;
	private Button loginBtn,quikly_login;
	private LinearLayout ll_bglayout;
	private RelativeLayout vPopAcountIb;
	private LoginPopAdpter mDropDownAdapter;
	/**
	 * Saved accounts loaded by intData; index 0 prefills the fields, and the dropdown adapter and
	 * selectItem index into this same list, so removals must keep them in step.
	 */
	private List<UserInfoBean> mUserHistorys = new ArrayList<UserInfoBean>();
	private PopupWindow vPopView;
	protected static boolean isOpenPhoneNumRegister;
	private FrameLayout closeBtn;

	
	
	/**
	 * Sets the shared flag to true and returns it, so the result is true on every call.
	 */
	public static boolean isOpenPhoneNumRegister() {
		isOpenPhoneNumRegister=true;
		return isOpenPhoneNumRegister;
	}



	/**
	 * Sets the flag to true whatever switchCode holds; onFinished passes the server's
	 * isPhoneRegister value here.
	 */
	public void setOpenPhoneNumRegister(int switchCode) {
		isOpenPhoneNumRegister = true;
	}



	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before intData, which writes into the views it looks up; the listener
		// registration makes this activity receive onFinished and onFault.
		super.onCreate(savedInstanceState);
		instance = this;
		LayoutUtil.setFullScreen(instance);
		LayoutUtil.setConcentView(instance, "bf_login_activity_now",
				"bf_login_activity_now");
		SDKGamesManager.addSDKListener(this);
		initViews();
		intData();
		SDKGamesManager.getInstance().dismissFloat();
		SDKGamesManager.getInstance().getDataAnalysis().onOpenLogin(instance);
	}

	@Override
	protected void initViews() {
		tvRegistTitle = (TextView) findViewById(ResourceUtil.getId(instance,
				"bf_tv_title"));
		tvRegistTitle.setText(instance.getString(R.string.bf_iostorm_logo));
		vLoginUserNameEt = (EditText) findViewById(ResourceUtil.getId(instance,
				"bf_login_username_et"));
		vLoginPasswordEt = (EditText) findViewById(ResourceUtil.getId(instance,
				"bf_login_password_et"));			
		ll_wxlogin = (LinearLayout) findViewById(ResourceUtil.getId(instance,
				"login_weixin_ll"));
		ll_bglayout = (LinearLayout) findViewById(ResourceUtil.getId(instance,
				"zy_login_ll"));
		
		findViewById(ResourceUtil.getId(instance, "bf_login_back"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						instance.finish();
					}
				});
		// Any edit of the account name wipes the password field, so code that fills both fields
		// must set the name first and the password second, as intData and selectItem do.
		vLoginUserNameEt.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				vLoginPasswordEt.setText("");
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		loginBtn = (Button) findViewById(ResourceUtil.getId(instance,
				"bf_login_btn"));
		loginBtn.setOnClickListener(userLogin);
		
		quikly_login = (Button) findViewById(ResourceUtil.getId(instance,
				"bf_quikly_login_btn"));
		quikly_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!NetWorkUtils.isNetworkConnect(instance)) {
					Toast.makeText(
							instance,
							ResourceUtil.getStringId(instance,
									"error_net_not_connected"),
							Toast.LENGTH_SHORT).show();
				} else {
					showLoadingDialog("登录中...");
					// A saved guest record is reused: its stored password is RSA-decoded,
					// MD5-hashed and logged in with type 0. With no guest record, a fresh password
					// from RandomUtil.genRandomNum(8) is kept in mPassword and a type 2
					// registration is sent with an empty account name.
					List<UserInfoBean> beans = SDKGamesManager.getInstance().getDbHelper().queryGuest();
					if (beans.size() != 0) {
						mPassword = RSAUtils.rsaDecode(beans.get(0).getUserPassword());
						SDKGamesManager.getInstance()
						.getUserManager()
						.login(beans.get(0).getUserName(),
						CryptogramUtil.encryptMD5(mPassword),
						0);
						SDKGamesManager.getInstance().getDataAnalysis().onClickLogin(instance);
					} else {						
						mPassword =RandomUtil.genRandomNum(8);
						SDKGamesManager
						.getInstance()
						.getUserManager()
						.register(2,
								"",
								CryptogramUtil.encryptMD5(mPassword),
								0, "",
								"", null);
						SDKGamesManager.getInstance().getDataAnalysis().onFastRegister(instance);
					}
					
				}
			
			}

		});
		
		Button registerBtn = (Button) findViewById(ResourceUtil.getId(instance,
				"cg_register_user_btn"));
		
		registerBtn.getPaint().setAntiAlias(true);
		registerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(instance, RegisterByPhone.class);
		        instance.startActivity(intent);
		        instance.finish(); 
			}
			
		});
		
		vPopAcountIb = (RelativeLayout) findViewById(ResourceUtil.getId(
				instance, "bf_pop_Rl"));
		btn_pop_Rl = (ImageButton) findViewById(ResourceUtil.getId(instance,
				"btn_pop_Rl"));

		btn_pop_Rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initPopView();
			}
		});

		TextView forgetTv = (TextView) findViewById(ResourceUtil.getId(instance,
				"bf_btn_forgot_pwd"));
		closeBtn = (FrameLayout) findViewById(ResourceUtil.getId(instance,
				"back_login"));
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				instance.finish();			
			}
		});
		// On the delete key, if the password field still holds exactly the password stored for
		// this account, the whole field is cleared instead of one character; returning false lets
		// the key event go on to normal handling.
		vLoginPasswordEt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
					String userName = vLoginUserNameEt.getText().toString()
							.trim();
					UserInfoBean bean = SDKGamesManager.getInstance()
							.getDbHelper().querryByUserName(userName);
					if (bean != null && vLoginPasswordEt.getText().toString()
							.equals(bean.getUserPassword())) {
						vLoginPasswordEt.setText("");
					}
				}
				return false;
			}

		});
		
		forgetTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(ForgetPwdActivity.class,null);
				instance.finish();
			}
		});
	}

	/**
	 * 点击登录时的监听事件
	 */
	View.OnClickListener userLogin = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			SDKGamesManager.getInstance().getDataAnalysis()
					.onClickLogin(instance);
			// Both fields are trimmed before checking, so "  abc  " counts as the three-character
			// name "abc".
			String userName = vLoginUserNameEt.getText().toString().trim();
			mPassword = vLoginPasswordEt.getText().toString().trim();

			// Checks run in order and only the first failure is shown: empty name, name length
			// outside 4 to 50, empty password, password under 6 characters. For example, name
			// "user1" with password "12345" passes the name checks and stops at the length
			// message.
			if (userName.equals("")) {
				Toast.makeText(
						instance,
						ResourceUtil.getStringId(instance,
								"ui_bind_account_input_account"),
						Toast.LENGTH_SHORT).show();
			} else if (userName.length() > 50 || userName.length() < 4) {
				Toast.makeText(
						instance,
						ResourceUtil.getStringId(instance,
								"error_004_account_length"),
						Toast.LENGTH_SHORT).show();
			} else if (mPassword.equals("")) {
				Toast.makeText(
						instance,
						ResourceUtil.getStringId(instance,
								"error_003_password_empty"),
						Toast.LENGTH_SHORT).show();
			} else if (mPassword.length() < 6) {
				Toast.makeText(
						instance,
						ResourceUtil.getStringId(instance,
								"error_005_password_length"),
						Toast.LENGTH_SHORT).show();
			} else {
				if (!NetWorkUtils.isNetworkConnect(instance)) {
					Toast.makeText(
							instance,
							ResourceUtil.getStringId(instance,
									"error_net_not_connected"),
							Toast.LENGTH_SHORT).show();
				} else {
					showLoadingDialog("登录中...");
					// Only the MD5 of the password goes to the user manager; the plain text stays
					// in mPassword for onFinished.
					SDKGamesManager
							.getInstance()
							.getUserManager()
							.login(userName,
									CryptogramUtil.encryptMD5(mPassword),
									0);
				}
			}

		}
	};
	/**
	 * Created on the thread that builds the activity, so replies from onFinished and onFault are
	 * handled there. Every message first dismisses the loading dialog.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			switch (msg.what) {

			// Success: the screen closes, the banner and float are shown and the game gets the new
			// token. arg1 is 0 for a guest account and 1 otherwise, as set in onFinished.
			case 0:
				finish();
				SDKGamesManager.getInstance().getLoginSuccessView().show();
				UserInfoBean userInfo = SDKGamesManager.getInstance()
						.getUserManager().getUserBean();
				SDKGamesManager.getInstance().getSdkManager().getLoginCallBack()
						.loginSuccess(userInfo.getToken());
				SDKGamesManager.getInstance().showFloat();
				if (msg.arg1 == 0) {
					Toast.makeText(
							instance,
							ResourceUtil.getStringId(instance,
									"hint_guest_login"), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							instance,
							ResourceUtil.getStringId(instance,
									"hint_login_normal"), Toast.LENGTH_SHORT).show();
				}
			
				break;

			// Failure from the server: the login screen is opened again through
			// SDKGamesManager.showLogin, the game gets loginFail, and arg1 holds the server code
			// passed to StringUtil.ToastHint.
			case 1:
				SDKGamesManager
						.getInstance()
						.showLogin(
								SDKGamesManager.getInstance().getSdkManager()
										.getLoginCallBack());
				SDKGamesManager.getInstance().getSdkManager().getLoginCallBack()
						.loginFail();
				finish();
				StringUtil.ToastHint(msg.arg1, instance);
				break;
			// Reached from onFault with what 2; Toast.makeText with an int treats arg1 as a string
			// resource id.
			default:
				Toast.makeText(instance, msg.arg1, Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};

	/**
	 * Builds a new adapter and popup on each click of the arrow; the list is as wide as the
	 * account field and opens under it, shifted up 10 pixels.
	 */
	private void initPopView() {
		mDropDownAdapter = new LoginPopAdpter(this, mUserHistorys);
		mDropDownAdapter.setPopWindowCallback(this);
		ListView listView = new ListView(this);
		listView.setCacheColorHint(Color.TRANSPARENT);
		Drawable drawable = getResources().getDrawable(
				ResourceUtil.getDrawableId(this, "cg_divide_line"));
		listView.setDivider(drawable);
		listView.setBackgroundResource(ResourceUtil.getDrawableId(instance,
				"cg_bottom_conner"));
		listView.setAdapter(mDropDownAdapter);

		vPopView = new PopupWindow(listView, vLoginUserNameEt.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		vPopView.setFocusable(true);
		// Focusable and outside-touchable with a background set, so a tap outside the list closes
		// the popup.
		vPopView.setOutsideTouchable(true);
		vPopView.setBackgroundDrawable(getResources().getDrawable(
				ResourceUtil.getColorId(instance, "cg_gamesdk_white")));
		vPopView.showAsDropDown(vLoginUserNameEt, 0, -10);
	}

	/**
	 * Loads every saved account from the database; the arrow container is shown only when at least
	 * one exists.
	 */
	private void intData() {
		mUserHistorys.clear();
		mUserHistorys.addAll(SDKGamesManager.getInstance().getDbHelper()
				.queryAllUserName());

		if (mUserHistorys != null && mUserHistorys.size() > 0) {
			vLoginUserNameEt.setText(mUserHistorys.get(0).getUserName());
			vLoginUserNameEt.setSelection(0);
			// Set after the name, because the name's TextWatcher would otherwise clear it.
			vLoginPasswordEt.setText(mUserHistorys.get(0).getUserPassword());
			vPopAcountIb.setVisibility(View.VISIBLE);
		} else {
			vPopAcountIb.setVisibility(View.GONE);
		}
	}

	/**
	 * 用户返回数据的解析。
	 */
	@Override
	public void onFinished(int type, String data) {
		// type 38 carries the phone-registration switch; any other type is handled as a login or
		// registration reply, and only code 200 counts as success.
		dismissMPdDialog();
		Message message = new Message();
		try {
			JSONObject jsonObj = new JSONObject(data);
			LogUtil.d(TAG, jsonObj.toString());
			int code = jsonObj.getInt("code");
			if (code == 200) {
				if (type == 38) {
					// 手机号注册开关
					int isPhoneRegister = jsonObj.getJSONObject("data").getInt("isPhoneRegister");
					setOpenPhoneNumRegister(isPhoneRegister);
				} else {
					// 得到登录记录时间
					SharedPreferences prefs = getSharedPreferences(
							"istorm_account", MODE_PRIVATE);
					// Stores the current time in milliseconds under "loginDate" in the
					// "istorm_account" preferences.
					SharedPreferences.Editor editor = prefs.edit();
					editor.putLong("loginDate", new Date().getTime());
					editor.commit();
					// Builds the user from the reply and the plain password kept in mPassword.
					UserInfoBean user = UserUtil.setUserInfo(instance, jsonObj,mPassword );
					SDKGamesManager.getInstance().getGameBarManager()
							.setLogin(true);
					// userType 0 marks a guest for the game bar; the update flag is raised when
					// the account has neither an email nor a phone number.
					if (user.getUserType() == 0) {
						SDKGamesManager.getInstance().getGameBarManager()
								.setVistor(true);
					} else {
						SDKGamesManager.getInstance().getGameBarManager()
								.setVistor(false);
					}
					if (user.getEmail().equals("")
							&& user.getPhoneNumber().equals("")) {
						SDKGamesManager.getInstance().getGameBarManager()
								.setUpdate(true);
					} else {
						SDKGamesManager.getInstance().getGameBarManager()
								.setUpdate(false);
					}
					SDKGamesManager.getInstance().getUserManager()
							.setUserBean(user);
					DBHelper dbHelper = SDKGamesManager.getInstance()
							.getDbHelper();
					boolean isUpdate = false;
					// The user id decides whether the database row is updated or a new row
					// inserted.
					isUpdate = dbHelper.queryExistUserByAppId(user.getUserId());
					dbHelper.insertOrUpdate(user, isUpdate);
					message.what = 0;
					if (user.getUserType() == 0) {
						message.arg1 = 0;
					} else {
						message.arg1 = 1;
					}
		
					// Success is delivered 1500 ms later; a JSON parse error only prints the stack
					// trace and sends no message.
					handler.sendMessageDelayed(message, 1500);
					SDKGamesManager.getInstance().getDataAnalysis()
							.onLoginSuccess(instance);
				}

			} else {
				// Any code other than 200 goes to the failure case with the code in arg1.
				message.what = 1;
				message.arg1 = code;
				handler.sendMessage(message);
				SDKGamesManager.getInstance().getDataAnalysis()
						.onLoginFail(instance);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onFault(int type, int data) {
		// Fault data is passed on in arg1 and shown by the handler's default case as a string
		// resource id.
		Message message = new Message();
		message.what = 2;
		message.arg1 = data;
		handler.sendMessage(message);

	}

	@Override
	public void selectItem(int position, int type) {
		vPopView.dismiss();
		// Type 0 picks the account into the fields; any other type asks for confirmation before
		// deleting the saved account at that position.
		if (type == 0) {
			UserInfoBean bean = mUserHistorys.get(position);
			vLoginUserNameEt.setText(bean.getUserName());
			vLoginPasswordEt.setText(bean.getUserPassword());
		} else {
			new AlertDialog(instance)
					.builder()
					.setTitle(
							instance.getString(ResourceUtil.getStringId(
									instance, "hint_hint")))
					.setMsg(
							instance.getString(ResourceUtil.getStringId(
									instance, "details_delete_user_1"))
									+ "【" + mUserHistorys.get(position).getUserName() + "】"
									+ instance.getString(ResourceUtil
											.getStringId(instance,
													"details_delete_user_2")))
					.setPositiveButton(
							instance.getString(ResourceUtil.getStringId(
									instance, "alert_button_yes")),
							new View.OnClickListener() {

								@SuppressWarnings("deprecation")
								@Override
								public void onClick(View v) {
									//本地探测
									if(FileUtil.isExistSdcard()){
										// When the external database file exists and holds a
										// record for this user id, deleteUser is called at this
										// point as well; the deletion below runs in every case.
										File packageFile = new File(
												Environment.getExternalStorageDirectory()
												+ "/bfgames/bf_sdk.db"
											    );
										if (!packageFile.exists()){
											
										}else{
											UserInfoBean bean = SDKGamesManager.getInstance().getDbHelper().queryLastUserInfoByUserId(mUserHistorys.get(position).getUserId());
											if(bean!=null){
												SDKGamesManager
												.getInstance()
												.getDbHelper()
												.deleteUser(
														mUserHistorys
																.get(position)
																.getUserName());
											}
											
										}
									}
									SDKGamesManager
									.getInstance()
									.getDbHelper()
									.deleteUser(
											mUserHistorys
													.get(position)
													.getUserName());
									mDropDownAdapter.notifyDataSetChanged();
									mUserHistorys
											.remove(position);
									// After removal the fields show the first remaining account,
									// or are cleared and the arrow hidden when the list is empty.
									if (mUserHistorys.size() == 0) {
										vLoginUserNameEt.setText("");
										vLoginPasswordEt.setText("");
										vPopAcountIb.setVisibility(View.GONE);
									} else {
										vLoginUserNameEt
												.setText(mUserHistorys
														.get(0)
														.getUserName());
										vLoginPasswordEt.setText(mUserHistorys
												.get(0).getUserPassword());
										vPopAcountIb
												.setVisibility(View.VISIBLE);
									}
									
								}
							})
					.setNegativeButton(
							instance.getString(ResourceUtil.getStringId(
									instance, "alert_button_no")),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							}).show();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key reports loginFail to the game before the default handling closes the
			// screen; the two close buttons only finish the activity.
			SDKGamesManager.getInstance().getSdkManager().getLoginCallBack().loginFail();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
