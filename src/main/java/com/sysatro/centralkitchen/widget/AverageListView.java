/*
 * Stretches the rows currently attached to the list so they split the height given by the parent
 * spec equally, after the normal ListView measure.
 */
package com.sysatro.centralkitchen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sysatro.centralkitchen.utils.LogUtil;

public class AverageListView extends ListView {

	public AverageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		int childCount = getChildCount();
		if (childCount == 0) {
			return;
		}
		LogUtil.i(childCount+"");
		// Integer division drops the remainder: 602 px over 4 rows gives 150 each, and 2 px stay
		// unused.
		int averageH = measuredHeight/childCount;
		for (int i = 0; i < childCount; ++i) {
			View chiledView = getChildAt(i);
			AbsListView.LayoutParams lp = (AbsListView.LayoutParams) chiledView.getLayoutParams();
			lp.height = averageH;
		}
	}

}
