/*
 * Edit text that shows a clear icon in the right compound drawable slot while it has focus and
 * holds text; lifting a finger on that icon empties it. Focus changes and text changes both call
 * setClearIconVisible, which swaps only the right drawable and keeps the other three.
 * onTextChanged reads the hasFocus field, which onFocusChange records.
 */
package com.sysatro.centralkitchen.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.sysatro.centralkitchen.R;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示删除图标，点击图标清空内容
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	/** 删除按钮的图标 */
	private Drawable mClearDrawable;
	/** 是否有焦点 */
	private boolean hasFocus;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// 布局中设置了右侧图标时用布局的，否则用默认的删除图标
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.clearedittext_del_icon);
		}
		// setCompoundDrawables does not set bounds itself, so without this the icon would draw at
		// zero size.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		// The view is its own focus listener; if a caller sets another one, this listener is
		// replaced and the icon stops following focus.
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	/**
	 * 抬起手指的位置在删除图标上时清空内容
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// A touch counts when it falls in the icon's column, between the start of the total
			// right padding and the plain right padding. Example: width 400, total right padding
			// 60 and right padding 10 accept x between 340 and 390. The drawable check limits this
			// to times when the icon is showing.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				setText("");
			}
		}
		// The event is always passed on, so the cursor and focus still behave normally.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		// Focus alone is not enough: an empty field gains focus with the icon still hidden.
		setClearIconVisible(hasFocus && getText().length() > 0);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		if (hasFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
