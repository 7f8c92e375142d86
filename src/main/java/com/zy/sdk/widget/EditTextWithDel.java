/*
 * EditText that shows a clear icon on its right while it holds text and empties itself when that
 * icon is tapped. Each constructor calls init, which loads the icon and keeps its visibility in
 * step with the text.
 */
package com.zy.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zy.sdk.util.string.ResourceUtil;

/**
 * 带清除按钮的输入框：有内容时右侧显示删除图标，点击清空
 */
public class EditTextWithDel extends EditText {
	private Drawable delDrawable;

	public EditTextWithDel(Context context) {
		super(context);
		init();
	}

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		delDrawable = getResources().getDrawable(
				ResourceUtil.getDrawableId(getContext(), "bf_widget_edit_del"));
		addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				setDelVisible(s.length() > 0);
			}
		});
		// Sets the starting state for text that was given before the watcher existed.
		setDelVisible(length() > 0);
	}

	private void setDelVisible(boolean visible) {
		Drawable[] ds = getCompoundDrawables();
		// Only the right slot (index 2) changes; the left, top and bottom drawables are kept.
		setCompoundDrawablesWithIntrinsicBounds(ds[0], ds[1],
				visible ? delDrawable : null, ds[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A release counts as a tap on the icon when it lands within one icon width of the right
		// padding edge. For example, with width 500, right padding 20 and icon width 40, any x
		// above 440 clears the text.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight()
						- delDrawable.getIntrinsicWidth()) {
			// Clearing fires afterTextChanged, which hides the icon again.
			setText("");
		}
		return super.onTouchEvent(event);
	}
}
