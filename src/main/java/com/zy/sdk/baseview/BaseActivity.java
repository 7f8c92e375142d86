/*
 * Base for SDK screens. It adds two progress dialogs that are created lazily and cannot be
 * cancelled, plus a startActivity overload that takes a Class and optional extras. initCodeButton
 * checks the phone number and the network, then requests a code. A 60-step TimeCutDown then
 * updates the button label until a negative count restores the button.
 */
package com.zy.sdk.baseview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.thread.TimeCutDown;
import com.zy.sdk.util.ChannelUtil;
import com.zy.sdk.util.http.NetWorkUtils;
import com.zy.sdk.util.string.ResourceUtil;
import com.zy.sdk.util.string.StringUtil;

/**
 * SDK页面基类：加载框、页面跳转、获取验证码按钮
 */
public abstract class BaseActivity extends Activity {
	/**
	 * loadingDialog takes a new message on each show. mPdDialog always shows the fixed wait text.
	 * Each is created once and reused.
	 */
	private ProgressDialog loadingDialog;
	private ProgressDialog mPdDialog;

	protected abstract void initViews();

	public void showLoadingDialog(String msg) {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			// Cannot be cancelled, so the back key leaves it up; callers must call
			// dismissLoadingDialog.
			loadingDialog.setCancelable(false);
		}
		loadingDialog.setMessage(msg);
		loadingDialog.show();
	}

	public void dismissLoadingDialog() {
		// Does nothing if the dialog was never created or is not showing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void showMPdDialog() {
		if (mPdDialog == null) {
			mPdDialog = new ProgressDialog(this);
			mPdDialog.setMessage("请稍候...");
			mPdDialog.setCancelable(false);
		}
		mPdDialog.show();
	}

	public void dismissMPdDialog() {
		if (mPdDialog != null && mPdDialog.isShowing()) {
			mPdDialog.dismiss();
		}
	}

	public void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		// With a null bundle the Intent carries no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 获取验证码按钮：手机号正确时请求验证码（codeType 2 注册, 3 找回密码），倒计时结束前不能再次获取
	 */
	protected void initCodeButton(final EditText phoneEt, final Button codeBtn, final int codeType) {
		final Handler verHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A negative what marks the end of the countdown and re-enables the button. Any
				// other value is the seconds left, so 42 shows as "42" followed by the seconds
				// suffix string.
				if (msg.what < 0) {
					codeBtn.setClickable(true);
					codeBtn.setText(ResourceUtil.getStringId(BaseActivity.this, "ui_get_verification"));
					codeBtn.setBackgroundResource(ResourceUtil.getDrawableId(BaseActivity.this, "get_var_normal"));
				} else {
					codeBtn.setText(msg.what
							+ getResources().getString(ResourceUtil.getStringId(BaseActivity.this, "ui_cutdown_sce")));
				}
			}
		};
		codeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = phoneEt.getText().toString().trim();
				if (!StringUtil.isMobileNO(phone)) {
					Toast.makeText(BaseActivity.this, ResourceUtil.getStringId(BaseActivity.this, "ui_input_phone_err"),
							Toast.LENGTH_SHORT).show();
				} else if (!NetWorkUtils.isNetworkConnect(BaseActivity.this)) {
					Toast.makeText(BaseActivity.this, ResourceUtil.getStringId(BaseActivity.this, "error_net_not_connected"),
							Toast.LENGTH_SHORT).show();
				} else {
					// Disabling the button before the request stops repeated taps from asking for
					// several codes while the countdown runs.
					codeBtn.setClickable(false);
					codeBtn.setBackgroundResource(ResourceUtil.getDrawableId(BaseActivity.this, "get_var_pressed"));
					// Sends userId 0 with the trimmed phone number. UserManager tags the reply
					// with type 23.
					SDKGamesManager.getInstance().getUserManager().getVerificationCode(0, phone, codeType,
							ChannelUtil.getChannel(BaseActivity.this, "900008"));
					new TimeCutDown(60, verHandler).start();
				}
			}
		});
	}
}
