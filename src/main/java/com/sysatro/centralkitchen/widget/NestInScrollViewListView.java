package com.sysatro.centralkitchen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在ScrollView中的ListView，显示全部条目，由外层ScrollView负责滚动
 */
public class NestInScrollViewListView extends ListView {

	public NestInScrollViewListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，列表的高度就是全部条目的高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// A MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2 to
		// fit the remaining 30. The list then reports the total height of all its items.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
