/*
 * Round image view whose clip area is the centred square whose side is the shorter dimension. The
 * second constructor builds it in code, with the radius in px and the type replacing the attribute
 * defaults.
 */
package com.sysatro.centralkitchen.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 只显示控件中间的正方形区域(边长为宽高中较小的一边)的圆角或圆形图片
 */
public class SquareCenterImageView extends RoundImageView {

	public SquareCenterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param borderRadius 圆角半径(px)
	 * @param type 0 圆形，1 圆角
	 */
	public SquareCenterImageView(Context context, int borderRadius, int type) {
		super(context, null);
		mBorderRadius = borderRadius;
		mType = type;
	}

	@Override
	protected void getDisplayRect(RectF rect) {
		float size = Math.min(getWidth(), getHeight());
		// Example: a 300×200 view gets a 200 px square with left 50 and top 0.
		float left = (getWidth() - size) / 2;
		float top = (getHeight() - size) / 2;
		rect.set(left, top, left + size, top + size);
	}
}
