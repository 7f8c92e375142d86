package com.zy.sdk.baseview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

/**
 * SDK页面基类：加载框、页面跳转
 */
public abstract class BaseActivity extends Activity {
	private ProgressDialog loadingDialog;
	private ProgressDialog mPdDialog;

	protected abstract void initViews();

	public void showLoadingDialog(String msg) {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setCancelable(false);
		}
		loadingDialog.setMessage(msg);
		loadingDialog.show();
	}

	public void dismissLoadingDialog() {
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
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
}
