/*
 * Image view that clips its image to a circle or a rounded rectangle. The constructor reads type
 * and borderRadius from attributes, defaulting to a rounded rectangle and 10 dp. onMeasure makes
 * circles square, and onDraw builds a clip path around getDisplayRect before ImageView draws.
 * Subclasses change the clipped area by overriding getDisplayRect and may set the protected radius
 * and type directly.
 */
package com.sysatro.centralkitchen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.sysatro.centralkitchen.R;

/**
 * 圆形或圆角图片：type为0时显示为圆形，为1时显示为圆角矩形(圆角半径borderRadius)
 */
public class RoundImageView extends ImageView {

	/** 圆形 */
	protected static final int TYPE_CIRCLE = 0;
	/** 圆角 */
	protected static final int TYPE_ROUND = 1;
	/** 默认圆角半径(dp) */
	private static final int BORDER_RADIUS_DEFAULT = 10;

	/** 圆角半径(px) */
	protected int mBorderRadius;
	/** 显示类型 */
	protected int mType;

	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		// The default is turned from dp into px with the display density; for example 10 dp is 30
		// px at density 3.
		mBorderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BORDER_RADIUS_DEFAULT,
						getResources().getDisplayMetrics()));
		// onDraw tests only for the circle type, so any other value draws a rounded rectangle.
		mType = a.getInt(R.styleable.RoundImageView_type, TYPE_ROUND);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 圆形时宽高取较小的一边
		if (mType == TYPE_CIRCLE) {
			// Example: a measured size of 200×150 becomes 150×150.
			int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
			setMeasuredDimension(size, size);
		}
	}

	/**
	 * 图片显示的区域，默认为整个控件
	 */
	protected void getDisplayRect(RectF rect) {
		rect.set(0, 0, getWidth(), getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		getDisplayRect(mRect);
		// One path is reused and reset on each draw instead of allocating a new one.
		mClipPath.reset();
		if (mType == TYPE_CIRCLE) {
			// The radius is half the shorter side, so a non-square area gets the largest centred
			// circle.
			mClipPath.addCircle(mRect.centerX(), mRect.centerY(), Math.min(mRect.width(), mRect.height()) / 2,
					Path.Direction.CW);
		} else {
			mClipPath.addRoundRect(mRect, mBorderRadius, mBorderRadius, Path.Direction.CW);
		}
		// save and restore keep the clip from reaching later drawing on the same canvas. Only the
		// image drawn by ImageView.onDraw is clipped; the background is drawn before onDraw and
		// stays unclipped.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
