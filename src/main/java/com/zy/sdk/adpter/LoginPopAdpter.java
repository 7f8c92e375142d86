/*
 * Adapter for a list of saved users, where each row shows a user name. A tap on the name reports
 * type 0 and a tap on the delete control reports type 1. Both report the row position through
 * PopWindowCallback.
 */
package com.zy.sdk.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.sdk.bean.UserInfoBean;
import com.zy.sdk.util.string.ResourceUtil;

import java.util.List;

/**
 * 登录页历史账号下拉列表
 */
public class LoginPopAdpter extends BaseAdapter {
	private Context context;
	private List<UserInfoBean> users;
	/**
	 * Set this with setPopWindowCallback before any row is tapped, because both click listeners
	 * call it directly.
	 */
	private PopWindowCallback popWindowCallback;

	/**
	 * type 0 选中账号，1 删除账号
	 */
	public interface PopWindowCallback {
		void selectItem(int position, int type);
	}

	public LoginPopAdpter(Context context, List<UserInfoBean> users) {
		this.context = context;
		this.users = users;
	}

	public void setPopWindowCallback(PopWindowCallback popWindowCallback) {
		this.popWindowCallback = popWindowCallback;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is passed in. The text and both
		// listeners are set again on every call, so a reused row never keeps an old position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					ResourceUtil.getLayoutId(context, "bf_item_login_pop"), parent, false);
		}
		TextView nameTv = (TextView) convertView.findViewById(ResourceUtil.getId(
				context, "bf_item_pop_name"));
		nameTv.setText(users.get(position).getUserName());
		nameTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindowCallback.selectItem(position, 0);
			}
		});
		convertView.findViewById(ResourceUtil.getId(context, "bf_item_pop_delete"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popWindowCallback.selectItem(position, 1);
					}
				});
		return convertView;
	}
}
