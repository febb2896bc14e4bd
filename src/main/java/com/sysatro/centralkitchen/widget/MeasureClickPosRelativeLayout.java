/*
 * A RelativeLayout that hit-tests ACTION_DOWN against two child views at their animated positions,
 * so those children respond where they are drawn. On a hit it calls performClick on that child. A
 * miss goes to the normal touch handling only while MainActivity.isOpened is true; otherwise the
 * down event is declined. Every other action goes straight to the superclass.
 */
package com.sysatro.centralkitchen.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.ui.activity.MainActivity;

class MeasureClickPosRelativeLayout extends RelativeLayout {

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// isHit stays true when a child is clicked, so the down event counts as consumed.
		boolean isHit = true;;
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			float x = event.getX();
			float y = event.getY();
			// Both ids must exist in this layout, because containPoint uses the view without a
			// null check.
			if(containPoint( findViewById(R.id.mainActivity_AddMenuscript), x, y)){
				Log.d("hitcheck", "Hit suceess.");
				findViewById(R.id.mainActivity_AddMenuscript).performClick();

			}else if(containPoint(findViewById(R.id.mainActivity_AddMessage), x, y)){
				findViewById(R.id.mainActivity_AddMessage).performClick();
			}else{
				Log.d("hitcheck", "Hit faild.");
				if(MainActivity.isOpened){//关闭之后不再响应菜单点击事件
					isHit = super.onTouchEvent(event);
				}else{
					// Declining ACTION_DOWN means this layout gets no further events from that
					// gesture.
					isHit = false;
				}
			}
			break;
		default:
			isHit = super.onTouchEvent(event);
		}
		return isHit;
	}

	/**
	 * 获取view在动画中的位置，判断是否在视图内
	 */
	private boolean containPoint(View view, float x, float y){
		// A child with no animation attached always returns false, so only animated children can
		// be hit this way.
		boolean isContain = false;
		Transformation t = new Transformation();
		Animation a = view.getAnimation();
		if (a != null) { 
			a.getTransformation(view.getDrawingTime(), t); 
			Matrix m = t.getMatrix(); 
			// The touch is shifted into the view's own coordinates, mapped through the inverse
			// animation matrix, then shifted back. For example, with left 100, a translation of
			// +30 and a touch at x 150, the point becomes 50, then 20, then 120, which falls
			// inside the layout hit rect.
			int transX = view.getLeft();
			int transY = view.getTop(); 
			x = x - transX;
			y = y - transY;
			Matrix matrix = new Matrix(); 
			boolean  invert = m.invert(matrix);
			if(invert){ 
				float[] pSrc = {x, y};
				float[] pDst = {0,0};

				matrix.mapPoints(pDst, pSrc);
				x = pDst[0] + transX;
				y = pDst[1] + transY;
			}
			Rect rect = new Rect();

			view.getHitRect(rect);

			isContain = rect.contains((int)x, (int)y);
		}
		return isContain;
	}

	public MeasureClickPosRelativeLayout(Context context) {
		super(context);
		init();
	}

	public MeasureClickPosRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("Instantiatable") public MeasureClickPosRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){
		setClickable(false);
	}
}
