package com.sysatro.centralkitchen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌套在ScrollView中的GridView，显示全部条目，由外层ScrollView负责滚动
 */
public class NestInScrollViewGridView extends GridView {

	public NestInScrollViewGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，网格的高度就是全部行的高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// A MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2 to
		// fit the remaining 30. The grid then reports the total height of all its rows.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
