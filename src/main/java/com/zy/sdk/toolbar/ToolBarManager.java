/*
 * Shows a small bar over the game activity's window with buttons that open the user center and the
 * customer center. The constructor inflates the layout and builds the window parameters once. The
 * setters record login, visitor and update state, and show reads that state on each call. Tapping
 * a button removes the bar before starting the target activity, and isShowing keeps addView and
 * removeView paired.
 */
package com.zy.sdk.toolbar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zy.sdk.customer.ZCustomerActivity;
import com.zy.sdk.userinfo.ZUserCenterActivity;
import com.zy.sdk.util.string.ResourceUtil;

/**
 * 登录后显示在游戏页面上的悬浮条：个人中心、客服中心
 */
public class ToolBarManager {
	private Activity instance;
	private WindowManager winManager;
	private WindowManager.LayoutParams params;
	private View layout;
	private View dotView;
	private boolean isLogin;
	private boolean isVistor;
	private boolean isUpdate;
	private boolean isShowing;

	public ToolBarManager(Activity context) {
		instance = context;
		// 用游戏Activity的WindowManager，悬浮条属于游戏页面，不需要悬浮窗权限
		winManager = context.getWindowManager();
		layout = LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId(context, "bf_toolbar"), null);
		dotView = layout.findViewById(ResourceUtil.getId(context, "bf_toolbar_dot"));
		layout.findViewById(ResourceUtil.getId(context, "bf_toolbar_user"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						open(ZUserCenterActivity.class);
					}
				});
		layout.findViewById(ResourceUtil.getId(context, "bf_toolbar_customer"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						open(ZCustomerActivity.class);
					}
				});
		params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = PixelFormat.RGBA_8888;
		// Touches outside the bar pass through to the game, and the bar never takes key focus, so
		// the game keeps its input.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The bar starts a quarter of the way down the screen: on a display 1920 pixels high, y is
		// 480, measured from the top-left gravity.
		params.y = context.getResources().getDisplayMetrics().heightPixels / 4;
	}

	/**
	 * 已登录时显示悬浮条；游客或未绑定账号时显示红点
	 */
	public void show() {
		// Nothing is shown until setLogin(true). Call the setters before show so the dot reflects
		// the current state.
		if (!isLogin) {
			return;
		}
		// The dot is refreshed on every call, even when the bar is already added.
		dotView.setVisibility(isVistor || isUpdate ? View.VISIBLE : View.GONE);
		// Prevents adding the same view to the window manager twice.
		if (!isShowing) {
			winManager.addView(layout, params);
			isShowing = true;
		}
	}

	public void dismiss() {
		if (isShowing) {
			winManager.removeView(layout);
			isShowing = false;
		}
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public void setVistor(boolean isVistor) {
		this.isVistor = isVistor;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	private void open(Class<?> cls) {
		// Removes the bar first so it does not stay on top of the new activity.
		dismiss();
		instance.startActivity(new Intent(instance, cls));
	}
}
