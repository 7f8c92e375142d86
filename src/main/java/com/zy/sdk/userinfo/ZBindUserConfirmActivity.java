/*
 * Second step of binding: the user types the code that was sent to the phone or email chosen on
 * the previous screen, and can ask for a new one. bindNum and type come from the launching Intent.
 * type selects the texts and which user field is updated on success. verHandler drives the resend
 * button from TimeCutDown messages. handler turns server replies, which arrive through onFinished
 * and onFault, into toasts or a return to the user center.
 */
package com.zy.sdk.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.sdk.api.callback.IDispatcherCallback;
import com.zy.sdk.baseview.BaseActivity;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.thread.TimeCutDown;
import com.zy.sdk.util.ChannelUtil;
import com.zy.sdk.util.LayoutUtil;
import com.zy.sdk.util.string.LogUtil;
import com.zy.sdk.util.string.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ZBindUserConfirmActivity extends BaseActivity implements
		IDispatcherCallback {
	private static String TAG = ZBindUserConfirmActivity.class.getName();
	private Activity instance;
	/**
	 * Starting value in seconds for each TimeCutDown. It is 60 for the first countdown and is
	 * raised to 90 when the user asks for a new code.
	 */
	private int lessTime = 60;

	private TextView txtAccount;
	private TextView txtNumber;
	private TextView txtDes;
	private Button btnConfirm;

	private EditText edtVer;
	private Button btnGetVer;
	private Handler verHandler;

	private String bindNum;
	/**
	 * Overwritten in onCreate from the Intent. A missing extra gives 0, which is phone mode.
	 */
	private int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		// 设置全屏
		LayoutUtil.setFullScreen(instance);

		// 设置布局文件
		LayoutUtil.setConcentView(instance, "bf_bindphone_two_activity",
				"bf_bindphone_two_activity_por");

		// Holds the phone number or the email address. It is shown in the description and sent
		// with both the check request and the resend request.
		bindNum = getIntent().getStringExtra("phoneNumber");
		type = getIntent().getIntExtra("type", 0);

		// 初始化控件
		initViews();

		// 隐藏悬浮窗
		SDKGamesManager.getInstance().dismissFloat();
		this.dismissMPdDialog();

		// 调用SDK注册回调接口
		SDKGamesManager.addSDKListener(this);

		// Must exist before startThread, because TimeCutDown receives this handler. A negative
		// what re-enables the resend button and restores its label. Any other what is shown as the
		// seconds left and keeps the button disabled.
		verHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what < 0) {
					// 设置按钮
					btnGetVer.setClickable(true);

					btnGetVer.setText(ResourceUtil.getStringId(instance,
							"ui_get_verification"));
					btnGetVer.setBackgroundResource(ResourceUtil
							.getDrawableId(instance, "get_var_normal"));
				} else {
					// 设置按钮
					btnGetVer.setClickable(false);

					btnGetVer.setText(msg.what
							+ getResources().getString(
							ResourceUtil.getStringId(instance,
									"ui_cutdown_sce")));
				}
			}
		};

		// Starts the first countdown at once, because the previous screen has just requested a
		// code.
		startThread();
	}

	@Override
	protected void initViews() {
		// 设置标题
		LayoutUtil.setTitle(instance,"绑定账号");

		// 设置左上角返回按钮业务逻辑
		LayoutUtil.backLastActivty(instance, ZUserCenterActivity.class);
		// 设置右上角叉号业务逻辑
		LayoutUtil.closeActivity(instance);
		

		RelativeLayout relativeLayout = (RelativeLayout) findViewById(ResourceUtil.getId(instance, "cg_changic_login"));
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (getCurrentFocus() == null) {
					return;
				}
				IBinder token = getCurrentFocus().getWindowToken();
				InputMethodManager mInputMethodMonager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mInputMethodMonager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

		String account = SDKGamesManager.getInstance().getUserManager()
				.getUserBean().getUserName();

		txtAccount = (TextView) findViewById(ResourceUtil.getId(instance,
				"bind_account"));
		txtNumber = (TextView) findViewById(ResourceUtil.getId(instance,
				"bind_num"));
		txtDes = (TextView) findViewById(ResourceUtil.getId(instance,
				"bind_phone_dex_tx"));

		edtVer = (EditText) findViewById(ResourceUtil.getId(instance,
				"cg_bind_verfication_et"));

		btnConfirm = (Button) findViewById(ResourceUtil.getId(instance,
				"cg_password_btn"));

		btnGetVer = (Button) findViewById(ResourceUtil.getId(instance,
				"cg_get_btn"));

		String _userName = getResources().getString(
				ResourceUtil.getStringId(instance, "ui_find_pwd_account"));
		String _cutdown = getResources().getString(
				ResourceUtil.getStringId(instance, "ui_cutdown_sce"));

		// Shows the starting count and, together with the settings at the end of this method,
		// keeps the resend button disabled and pressed-looking until the first countdown ends.
		btnGetVer.setText(lessTime + _cutdown);

		txtAccount.setText(_userName + account);

		edtVer.setHint(ResourceUtil.getStringId(instance, "ui_hint_input_ver"));

		if (type == 0) {
			String bindDes = getResources().getString(
					ResourceUtil.getStringId(instance, "ui_send_phone_msg"));
			String witeBind = getResources().getString(
					ResourceUtil.getStringId(instance, "ui_wite_bind_phone"));
			txtNumber.setText(witeBind + bindNum);
			txtDes.setText(bindDes);
			edtVer.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_SIGNED);
		} else if (type == 1) {
			String witeBind = getResources().getString(
					ResourceUtil.getStringId(instance, "ui_wite_bind_email"));
			String bindDes = getResources().getString(
					ResourceUtil.getStringId(instance, "ui_send_email_msg"));
			txtNumber.setText(witeBind + bindNum);
			txtDes.setText(bindDes);
			edtVer.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_SIGNED);
		}

		// 监听确定操作
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String verVal = edtVer.getText().toString().trim();

				if (verVal.equals("")) {
					Toast.makeText(instance,ResourceUtil.getStringId(instance, "ui_hint_input_ver"),Toast.LENGTH_SHORT).show();
				} else {
					showMPdDialog();

					int userId = SDKGamesManager.getInstance().getUserManager().getUserBean().getUserId();
					// The result comes back to onFinished with type 24.
					SDKGamesManager.getInstance().getUserManager().checkVerification(userId,verVal, bindNum,ChannelUtil.getChannel(instance, "900008"));
				}

			}
		});

		// 获取验证码
		btnGetVer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				showMPdDialog();

				// A resend restarts the countdown from 90 instead of 60 and disables the button
				// immediately, before the new countdown posts its first tick.
				lessTime = 90;
				btnGetVer.setClickable(false);
				btnGetVer.setText(lessTime
						+ getResources().getString(
						ResourceUtil.getStringId(instance, "ui_cutdown_sce")));
				btnGetVer.setBackgroundResource(ResourceUtil.getDrawableId(instance, "get_var_pressed"));

				// 请求验证码
				int userId = SDKGamesManager.getInstance().getUserManager().getUserBean().getUserId();
				SDKGamesManager.getInstance().getUserManager().getVerificationCode(userId,bindNum,1,ChannelUtil.getChannel(instance, "900008"));
				// Each resend starts a new TimeCutDown. Any earlier countdown that is still
				// running goes on posting to the same verHandler.
				startThread();
			}
		});
		btnGetVer.setClickable(false);
		btnGetVer.setBackgroundResource(ResourceUtil.getDrawableId(instance, "get_var_pressed"));
	}

	private void startThread() {

		new TimeCutDown(lessTime, verHandler).start();
	}

	@Override
	protected void onDestroy() {

		lessTime = 0;
		super.onDestroy();
	}

	@Override
	public void onFinished(int type, String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);
			int code = jsonObj.getInt("code");
			LogUtil.d(TAG, jsonObj.toString());
			// 校验验证码的返回
			if (type == 24) {
				// Posts the raw code as its own what first. For 200 this matches no case, so
				// handleMessage only dismisses the progress dialog; the outcome message follows.
				handler.sendEmptyMessage(code);
				if (code == 200) {

					if(this.type == 0) {
						// The new phone or email is written into the in-memory user bean so the
						// user center shows it.
						SDKGamesManager.getInstance().getUserManager().getUserBean().setPhoneNumber(bindNum);
					} else if(this.type == 1){
						SDKGamesManager.getInstance().getUserManager().getUserBean().setEmail(bindNum);
					}

					SDKGamesManager.getInstance().getGameBarManager().setUpdate(false);
					handler.sendEmptyMessage(0);
				} else if(code == 113) {
					// Code 113 gets what 5, which shows an error message specific to phone or
					// email. Every other failure code shows one generic error.
					handler.sendEmptyMessage(5);
				} else {
					handler.sendEmptyMessage(1);
				}
			// 获取验证码的返回
			} else if(type == 23) {
				// Posts the raw code first, as type 24 does, so the progress dialog closes; the
				// countdown already started keeps the button disabled.
				handler.sendEmptyMessage(code);
				if (code != 200) {
					if(code == 113) {
						handler.sendEmptyMessage(5);
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFault(int type, int data) {
		Message message = new Message();
		// what 2 shows arg1 as a string resource id, so data must be one.
		message.what = 2;
		message.arg1 = data;
		handler.sendMessage(message);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			dismissMPdDialog();
			switch (msg.what) {
			case 0:
				Toast.makeText(instance,ResourceUtil.getStringId(instance, "ui_bind_success"),Toast.LENGTH_SHORT).show();
				// On success the user center is opened again and this screen finishes, so back
				// does not return to the code entry.
				Intent intent = new Intent(instance, ZUserCenterActivity.class);
				startActivity(intent);

				finish();
				break;
			case 5:
				// type here is the mode field, which decides whether the phone or the email
				// wording of the 113 error is shown.
				if(type == 0) {
					Toast.makeText(instance,ResourceUtil.getStringId(instance, "error_113_phone_error"),Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(instance,ResourceUtil.getStringId(instance, "error_113_mail_error"),Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(instance,ResourceUtil.getStringId(instance, "error_207_card_unknown_error"),Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(instance,msg.arg1,Toast.LENGTH_SHORT).show();
			}
		}

	};

}
