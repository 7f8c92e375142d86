/*
 * List adapter that shows each string of an array as a numbered line. It reuses recycled row views
 * and inflates a new one only when none is given.
 */
package com.zy.sdk.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.sdk.util.string.ResourceUtil;

/**
 * 客服中心常见问题列表
 */
public class QuestionAdapter extends BaseAdapter {
	private Context context;
	private String[] questions;

	public QuestionAdapter(Context context, String[] questions) {
		this.context = context;
		this.questions = questions;
	}

	@Override
	public int getCount() {
		return questions.length;
	}

	@Override
	public Object getItem(int position) {
		return questions[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					ResourceUtil.getLayoutId(context, "bf_item_question"), parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(ResourceUtil.getId(
				context, "bf_item_question_tx"));
		// Numbering starts at 1, so position 0 holding "A" is shown as "1. A".
		textView.setText((position + 1) + ". " + questions[position]);
		return convertView;
	}
}
