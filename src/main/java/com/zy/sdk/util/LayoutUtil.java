/*
 * Sets up SDK pages: a full-screen window, a layout chosen by orientation, and the shared title
 * bar's title, close and back buttons. Call setFullScreen, then setConcentView, then the title
 * helpers, because the title views only exist once the content view is set.
 */
package com.zy.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.string.ResourceUtil;

/**
 * 页面布局及公共标题栏 (bf_title_bar)
 */
public class LayoutUtil {

	/**
	 * 全屏、无标题，须在setContentView之前调用
	 */
	public static void setFullScreen(Activity activity) {
		// requestWindowFeature throws if it is called after content has been added.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 按横竖屏设置布局
	 */
	public static void setConcentView(Activity activity, String landLayout,
			String porLayout) {
		int orientation = activity.getResources().getConfiguration().orientation;
		// Any orientation other than portrait, including undefined, uses the landscape layout
		// name.
		String name = orientation == Configuration.ORIENTATION_PORTRAIT ? porLayout
				: landLayout;
		activity.setContentView(ResourceUtil.getLayoutId(activity, name));
	}

	public static void setTitle(Activity activity, String title) {
		((TextView) activity.findViewById(ResourceUtil.getId(activity,
				"bf_tv_title"))).setText(title);
	}

	/**
	 * 右上角关闭：关闭页面并显示悬浮框
	 */
	public static void closeActivity(final Activity activity) {
		activity.findViewById(ResourceUtil.getId(activity, "bf_title_close"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.finish();
						SDKGamesManager.getInstance().showFloat();
					}
				});
	}

	public static void hideBackButtn(Activity activity) {
		activity.findViewById(ResourceUtil.getId(activity, "bf_title_back"))
				.setVisibility(View.GONE);
	}

	/**
	 * 左上角返回：打开上一页面并关闭当前页面
	 */
	public static void backLastActivty(final Activity activity,
			final Class<?> lastActivity) {
		activity.findViewById(ResourceUtil.getId(activity, "bf_title_back"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Starts the previous page as a new activity instead of returning through
						// the back stack, then finishes this one.
						activity.startActivity(new Intent(activity, lastActivity));
						activity.finish();
					}
				});
	}
}
