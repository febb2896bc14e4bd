/*
 * ViewPager that, when its height is not exact, measures its pages and sets its height to the
 * tallest page plus padding, so it can sit inside a scroll view.
 */
package com.sysatro.centralkitchen.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可放在ScrollView中的ViewPager：高度不固定时取最高一页的高度
 */
public class ViewPagerCompat extends ViewPager {

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 先按原方式测量，页面在这时才加入
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// An exact height keeps the first measure. Otherwise each current child page is measured
		// at the page width with no height limit, and the tallest one decides the height; only
		// pages already added as children count.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int pageWidthSpec = MeasureSpec.makeMeasureSpec(
					getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(pageWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
			// Example: pages of 300 and 450 px with 10 px top and bottom padding give an exact
			// height of 470 for the second measure.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
		}
	}
}
