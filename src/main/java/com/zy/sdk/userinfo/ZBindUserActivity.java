/*
 * Shows the first step of binding a phone number or an email to the logged-in user and handles the
 * server's reply. The type field chooses the mode: 0 for phone, 1 for email. initViews rebuilds
 * the hints, input type and listeners for the current mode, and runs again whenever the user
 * switches mode. The next button checks the input and calls the user manager. Replies come back
 * through onFinished or onFault, which send a Message to handler so that all UI changes happen in
 * handleMessage. A verified phone opens ZBindUserConfirmActivity; a bound email shows a dialog.
 */
package com.zy.sdk.userinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zy.sdk.api.callback.IDispatcherCallback;
import com.zy.sdk.baseview.BaseActivity;
import com.zy.sdk.bean.UserMsgBean;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.ChannelUtil;
import com.zy.sdk.util.LayoutUtil;
import com.zy.sdk.util.string.LogUtil;
import com.zy.sdk.util.string.ResourceUtil;
import com.zy.sdk.util.string.StringUtil;
import com.zy.sdk.widget.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ZBindUserActivity extends BaseActivity implements
		IDispatcherCallback {
	
	public static String TAG = ZBindUserActivity.class.getName();
	private Activity instance;
	private EditText bindEmailEx;
	private String bindEmail;
	private String bindPhone;
	private String email;
	/**
	 * Mode that initViews and handleMessage read: 0 is phone, 1 is email. The mode-switch
	 * listeners change it.
	 */
	private int type = 0;

	private Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The callbacks and the anonymous listeners use this reference as their Context.
		instance = this;
		bindEmail = SDKGamesManager.getInstance().getUserManager().getUserBean().getEmail();
		bindPhone = SDKGamesManager.getInstance().getUserManager().getUserBean().getPhoneNumber();
		
		// 设置全屏
		LayoutUtil.setFullScreen(instance);

		// 设置布局文件
		LayoutUtil.setConcentView(instance, "bf_bindphone_one_activity",
				"bf_bindphone_one_activity_por");
		
		// 初始化控件
		initViews();

		// 调用SDK注册回调接口
		SDKGamesManager.addSDKListener(this);
	}

	/**
	 * Can run more than once. Each run re-finds the views and replaces their listeners and hints,
	 * so the screen fully reflects the current type.
	 */
	@Override
	protected void initViews() {

		// 设置标题
		LayoutUtil.setTitle(instance,"绑定账号");

		// 设置左上角返回按钮业务逻辑
		LayoutUtil.backLastActivty(instance, ZUserCenterActivity.class);
		// 设置右上角叉号业务逻辑
		LayoutUtil.closeActivity(instance);
		

		bindEmailEx = (EditText) findViewById(ResourceUtil.getId(instance, "bf_bind_pwd_et"));
		bindEmailEx.setTypeface(Typeface.DEFAULT);
		
		nextButton = (Button) findViewById(ResourceUtil.getId(instance, "bf_bind_btn"));
		
		final LinearLayout layout = (LinearLayout) findViewById(ResourceUtil.getId(instance, "email_layout"));
		final TextView txt_email = (TextView) findViewById(ResourceUtil.getId(instance, "text_email"));
    	txt_email.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线    
    	txt_email.getPaint().setAntiAlias(true);//抗锯齿 
    	
    	// The mode-switch link offers the other mode. Its text reads email while in phone mode and
    	// phone while in email mode. It is hidden when the other target (bindEmail or bindPhone)
    	// is already non-empty.
    	if(type == 0) {
    		if(bindEmail == null || bindEmail.equals("")) {
    			txt_email.setText("邮箱");
    			txt_email.setOnClickListener(new View.OnClickListener() {
	   				@Override
	   				public void onClick(View v) {
	   					type = 1;			// 邮箱
	   					
	   					// Rebuilds the screen in email mode, which swaps the title, the hint and
	   					// the keyboard type.
	   					initViews();
	   				}
	   			});
    		} else {
    			layout.setVisibility(View.GONE);
    		}
    	} else {
    		if(bindPhone != null && !bindPhone.equals("")) {
    			layout.setVisibility(View.GONE);
    		} else {
        		txt_email.setText("手机");
        		txt_email.setOnClickListener(new View.OnClickListener() {
	   				@Override
	   				public void onClick(View v) {
	   					type = 0;			// 手机
	   					
	   					initViews();
	   				}
	   			});
    		}
    	}
		
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(ResourceUtil.getId(instance, "bf_istorm_login"));
		// Tapping the background hides the soft keyboard. If no view has focus there is no window
		// token, so the listener returns early.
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

		TextView vBindTitleTv =(TextView)findViewById(ResourceUtil.getId(instance, "bind_email_pwd_tx"));
		TextView vBindDesTv =(TextView)findViewById(ResourceUtil.getId(instance, "bind_phone_dex_tx"));

		
		if(type == 0){
			vBindTitleTv.setText(ResourceUtil.getStringId(instance, "ui_bind_email_hint_3"));
			vBindDesTv.setText(ResourceUtil.getStringId(instance, "ui_bind_email_hint_4"));
			// The hint shows the bound phone in masked form when the user has one. An empty string
			// means none is bound.
			if(SDKGamesManager.getInstance().getUserManager().getUserBean().getPhoneNumber().equals(""))
				bindEmailEx.setHint(ResourceUtil.getStringId(instance, "ui_bind_input_phone"));
			else
				bindEmailEx.setHint("您已经绑定手机:"+StringUtil.formatPhone(SDKGamesManager.getInstance().getUserManager().getUserBean().getPhoneNumber()));
		}else{
			vBindTitleTv.setText(ResourceUtil.getStringId(instance, "ui_bind_email_hint_5"));
			vBindDesTv.setText(ResourceUtil.getStringId(instance, "ui_bind_email_hint_6"));
			if(SDKGamesManager.getInstance().getUserManager().getUserBean().getEmail().equals(""))
				bindEmailEx.setHint(ResourceUtil.getStringId(instance, "ui_bind_input_email"));
			else
				bindEmailEx.setHint("您已经绑定邮箱:"+StringUtil.formatEmail(SDKGamesManager.getInstance().getUserManager().getUserBean().getEmail()));
		}
		
		if(type == 0) {
			// Phone mode uses a numeric keyboard; email mode uses a text keyboard with an
			// email-address variation.
			bindEmailEx.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		} else {
			bindEmailEx.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
		}

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The input is trimmed and stored in the email field in both modes. handleMessage
				// later passes it on as the phone number.
				email = bindEmailEx.getText().toString().trim();
				// 不能为空的验证
				if (email.equals("")) {
					if(type == 0) {
						Toast.makeText(instance, ResourceUtil.getStringId(instance, "ui_bind_input_phone"), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(instance, ResourceUtil.getStringId(instance, "ui_bind_input_email"), Toast.LENGTH_SHORT).show();
					}
				} else {
					int userId = SDKGamesManager.getInstance().getUserManager().getUserBean().getUserId();

					if(type == 0) {
						if(StringUtil.isMobileNO(email)) {
							// The progress dialog stays up until handleMessage runs, which happens
							// only after onFinished or onFault posts a message.
							showMPdDialog();

							// 获取验证码
							SDKGamesManager.getInstance().getUserManager().getVerificationCode(userId,email,1,ChannelUtil.getChannel(instance, "900008"));
						} else {
							Toast.makeText(instance, ResourceUtil.getStringId(instance, "ui_input_phone_err"), Toast.LENGTH_SHORT).show();
						}
					} else {
						if(StringUtil.emailFormat(email)) {
							showMPdDialog();
							
							SDKGamesManager.getInstance().getUserManager().bindEmail(userId,email);
						} else {
							Toast.makeText(instance, ResourceUtil.getStringId(instance, "ui_input_email_err"), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}

	@Override
	public void onFinished(int type, String data) {
		LogUtil.d(TAG, data);
		try {
			Gson gson = new Gson();
			JSONObject jsonObj = new JSONObject(data);
			int code = jsonObj.getInt("code");
			Message message = new Message();
			if(code == 200) {

				// 获取验证码的返回
				if(type == 23) {
					// what 0 means success; arg1 tells handleMessage which step succeeded. 1 leads
					// to the confirm screen, 2 to the email dialog.
					message.what = 0;
					message.arg1 = 1;

				// 绑定邮箱的返回
				} else if(type == 7) {
					message.what = 0;
					message.arg1 = 2;

					// 更新用户信息
					UserMsgBean userMsgBean = gson.fromJson(jsonObj.toString(), UserMsgBean.class);

					SDKGamesManager.getInstance().getUserManager().getUserBean().setEmail(userMsgBean.getData().getEmail());
					SDKGamesManager.getInstance().getGameBarManager().setUpdate(false);
					SDKGamesManager.getInstance().getDbHelper().updateUserEmail(userMsgBean.getData().getEmail(), userMsgBean.getData().getUserId(), Integer.parseInt(SDKGamesManager.getInstance().getPropertiesBean().getAppId()));
				}
				
				handler.sendMessage(message);
			} else {
				message.what = 1;

				// A failure with code 23 gets arg1 3, which handleMessage ignores. Any other code
				// carries error_msg in obj, which handleMessage shows as a toast.
				if(code == 23) {
					message.arg1 = 3;

				} else {
					message.arg1 = 4;
					message.obj = jsonObj.getString("error_msg");
				}
				handler.sendMessage(message);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(2, ResourceUtil.getStringId(instance, "error_unknown"), 0));
		}
	}

	@Override
	public void onFault(int type, int data) {
		Message message = new Message();
		// what 2 falls to the default case. There arg1 is passed to Toast.makeText as a string
		// resource id, so data must be a valid resource id.
		message.what = 2;
		message.arg1 = data;

		handler.sendMessage(message);
	}

	/**
	 * Created when the activity is constructed, so it is bound to the main thread's looper. Every
	 * branch first dismisses the progress dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissMPdDialog();
			switch (msg.what) {
			case 0:
				if(msg.arg1 == 1) {
					Bundle bundle = new Bundle();
					// The key is phoneNumber for both modes. The confirm screen reads it together
					// with type to decide what it shows.
					bundle.putString("phoneNumber",email);
					bundle.putInt("type", type);
					startActivity(ZBindUserConfirmActivity.class,bundle);
				} else {
					new AlertDialog(instance).builder()
							.setTitle(instance.getString(ResourceUtil.getStringId(instance, "hint_bind_email_success")))
							.setMsg(instance.getString(ResourceUtil.getStringId(instance, "hint_already_send_email_1")) + "【" + StringUtil.formatEmail(bindEmailEx.getText().toString().trim()) + "】" + instance.getString(ResourceUtil.getStringId(instance, "hint_already_send_email_2")))
							.setNegativeButton(instance.getString(ResourceUtil.getStringId(instance, "alert_button_confirm")), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Confirming closes this screen and shows the game bar again.
									finish();
									SDKGamesManager.getInstance().getGameBarManager().show();
								}
							}).show();
				}
				break;
			case 1:
				if(msg.arg1 != 3) {
					Toast.makeText(instance,msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				Toast.makeText(instance,msg.arg1,Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		SDKGamesManager.getInstance().getGameBarManager().show();
		super.onBackPressed();
	}

}
