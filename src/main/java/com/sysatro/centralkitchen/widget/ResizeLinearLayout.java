/*
 * Root layout that reports the soft keyboard from height changes when the window resizes for it.
 * Shrinking means shown (1) and growing means hidden (0), and the listener hears the result
 * through a posted runnable.
 */
package com.sysatro.centralkitchen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 根布局：窗口随软键盘调整大小时，由高度变化判断软键盘的显示与隐藏
 */
public class ResizeLinearLayout extends LinearLayout {

	/** 软键盘隐藏 */
	private static final int KEYBOARD_HIDE = 0;
	/** 软键盘显示 */
	private static final int KEYBOARD_SHOW = 1;

	private KeyBoardStateListener mKeyBoardStateListener;

	public interface KeyBoardStateListener {
		/**
		 * @param state 1 软键盘显示，0 软键盘隐藏
		 */
		void stateChange(int state);
	}

	public ResizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKeyBoardStateListener(KeyBoardStateListener listener) {
		mKeyBoardStateListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 第一次布局(oldh为0)和宽度变化(横竖屏切换)不是软键盘引起的
		if (oldh == 0 || w != oldw || h == oldh || mKeyBoardStateListener == null) {
			return;
		}
		final int state = h < oldh ? KEYBOARD_SHOW : KEYBOARD_HIDE;
		// 正在布局中，监听者改变子控件的显示后需重新布局，所以延后通知
		post(new Runnable() {
			@Override
			public void run() {
				mKeyBoardStateListener.stateChange(state);
			}
		});
	}
}
