package com.sysatro.centralkitchen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 限制最大高度的ListView：条目少时按内容高度显示，超过最大高度时在该高度内滚动
 */
public class MaxHeightListView extends ListView {

	/** 最大高度(px)，小于等于0时不限制 */
	private int mListViewHeight = 0;

	public MaxHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置列表的最大高度
	 * @param listViewHeight 最大高度(px)
	 */
	public void setListViewHeight(int listViewHeight) {
		mListViewHeight = listViewHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mListViewHeight > 0) {
			// Replaces the parent's spec with AT_MOST of the cap, so the cap wins even over an
			// exact height. Example: with a 600 px cap, items totalling 400 px measure 400, and
			// items totalling 900 px measure 600 and scroll.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(mListViewHeight, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
