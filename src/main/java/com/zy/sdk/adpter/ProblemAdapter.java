/*
 * List adapter over an array of labels that highlights one row. setSelectedPos stores the chosen
 * index and asks the list to redraw. getView compares each position with that index to pick the
 * background and text colour resources.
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
 * 客服中心问题分类列表，选中项高亮
 */
public class ProblemAdapter extends BaseAdapter {
	private Context context;
	private String[] problems;
	/**
	 * Index of the highlighted row. It starts at 0, so the first label is highlighted before any
	 * selection is made, and an index outside the array highlights nothing.
	 */
	private int selectedPos = 0;

	public ProblemAdapter(Context context, String[] problems) {
		this.context = context;
		this.problems = problems;
	}

	public void setSelectedPos(int position) {
		selectedPos = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return problems.length;
	}

	@Override
	public Object getItem(int position) {
		return problems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					ResourceUtil.getLayoutId(context, "bf_item_problem"), parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(ResourceUtil.getId(
				context, "bf_item_problem_tx"));
		textView.setText(problems[position]);
		// Both colours are set on every bind, not only for the selected row, because a recycled
		// view would otherwise keep the highlight of an earlier row.
		boolean selected = position == selectedPos;
		textView.setBackgroundResource(ResourceUtil.getColorId(context,
				selected ? "bf_widget_item_selected" : "bf_widget_item_normal"));
		textView.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(
				context, selected ? "bf_widget_text_light" : "bf_widget_text_dark")));
		return convertView;
	}
}
