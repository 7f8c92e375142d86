/*
 * Base for screens that show one Fragment at a time. Subclasses supply the container id and build
 * a Fragment for each index, and proceeFragment swaps it in. It also adds a lazily created wait
 * dialog that cannot be cancelled.
 */
package com.zy.sdk.baseview;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 带Fragment的SDK页面基类（客服中心、支付中心）
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
	protected BaseFragmentActivity instance;
	private ProgressDialog mPdDialog;

	protected abstract void initViews();

	protected abstract Fragment createFragemnt(int index);

	/**
	 * 放Fragment的布局id
	 */
	protected abstract int fragmentLayout();

	/**
	 * 切换到第index个Fragment
	 */
	public void proceeFragment(int index) {
		// commitAllowingStateLoss lets the switch go ahead even after state was saved, though the
		// change may then be lost on restore.
		getSupportFragmentManager().beginTransaction()
				.replace(fragmentLayout(), createFragemnt(index))
				.commitAllowingStateLoss();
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
}
