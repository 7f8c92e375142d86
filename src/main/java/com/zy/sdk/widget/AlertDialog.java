/*
 * Wraps a non-cancelable Dialog built from the bf_widget_alert_dialog layout and filled through
 * chained setters. builder must run first, because it inflates the layout, finds the four views
 * and creates the dialog that every setter and show use. Each setter makes its view visible. Each
 * button runs the caller's listener and then dismisses the dialog.
 */
package com.zy.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zy.sdk.util.string.ResourceUtil;

/**
 * 提示框，用法：new AlertDialog(ctx).builder().setTitle(..).setMsg(..).setPositiveButton(..).show()
 */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	/**
	 * All four are found by id in builder and stay null until it runs.
	 */
	private TextView titleTv, msgTv, posBtn, negBtn;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId(context, "bf_widget_alert_dialog"), null);
		titleTv = (TextView) view.findViewById(ResourceUtil.getId(context, "bf_widget_alert_title"));
		msgTv = (TextView) view.findViewById(ResourceUtil.getId(context, "bf_widget_alert_msg"));
		posBtn = (TextView) view.findViewById(ResourceUtil.getId(context, "bf_widget_alert_pos"));
		negBtn = (TextView) view.findViewById(ResourceUtil.getId(context, "bf_widget_alert_neg"));
		dialog = new Dialog(context, ResourceUtil.getStyleId(context, "bf_widget_alert_style"));
		dialog.setContentView(view);
		// The back key and touches outside do not close it, so a button is needed to leave.
		dialog.setCancelable(false);
		return this;
	}

	public AlertDialog setTitle(String title) {
		titleTv.setText(title);
		titleTv.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		msgTv.setText(msg);
		msgTv.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		setButton(posBtn, text, listener);
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		setButton(negBtn, text, listener);
		return this;
	}

	public void show() {
		dialog.show();
	}

	// 点击按钮：执行回调并关闭提示框
	private void setButton(TextView button, String text,
			final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener still gives a working button that only closes the dialog.
				if (listener != null) {
					listener.onClick(v);
				}
				// Dismissal comes after the listener, so a listener that finishes the activity
				// still runs before the dialog goes away.
				dialog.dismiss();
			}
		});
	}
}
