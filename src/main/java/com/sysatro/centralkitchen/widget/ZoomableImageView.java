/*
 * Lays a zoom matrix over the image's usual drawing and changes it through touch gestures.
 * onTouchEvent hands each event to a scale detector and a gesture detector. Pinching, dragging
 * while zoomed and double taps change mZoomMatrix, and each change goes through fixTranslation,
 * which clamps the offset and redraws. onDraw applies the matrix before the ImageView draws, and a
 * confirmed single tap goes to the listener.
 */
package com.sysatro.centralkitchen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、放大后拖动、双击放大或还原；单击通知OnImageTouchedListener
 */
public class ZoomableImageView extends ImageView {

	/** 最大放大倍数 */
	private static final float MAX_SCALE = 3f;
	/** 双击放大的倍数 */
	private static final float DOUBLE_TAP_SCALE = 2f;

	/** 在图片原有显示方式之上的缩放和平移 */
	private final Matrix mZoomMatrix = new Matrix();
	/**
	 * Scratch copy of mZoomMatrix's nine entries, shared by getScale and fixTranslation; each
	 * reads the matrix into it afresh before use.
	 */
	private final float[] mValues = new float[9];
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	private OnImageTouchedListener mOnImageTouchedListener;

	public ZoomableImageView(Context context) {
		super(context);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				// 缩放倍数限制在1到MAX_SCALE之间
				factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
				mZoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixTranslation();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At scale 1 drags change nothing, since there is no room to move the image.
				if (getScale() > 1f) {
					mZoomMatrix.postTranslate(-distanceX, -distanceY);
					fixTranslation();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any zoom above 1 goes back to the identity; otherwise the image zooms to 2
				// around the tap point.
				if (getScale() > 1f) {
					mZoomMatrix.reset();
				} else {
					mZoomMatrix.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				fixTranslation();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mOnImageTouchedListener != null) {
					mOnImageTouchedListener.onImageTouched();
				}
				return true;
			}
		});
	}

	public void setOnImageTouchedListener(OnImageTouchedListener listener) {
		mOnImageTouchedListener = listener;
	}

	/**
	 * The X scale stands for both axes, since every scale step here uses equal factors.
	 */
	private float getScale() {
		mZoomMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	/**
	 * 平移不超出控件的边界，不留空白；然后重绘
	 */
	private void fixTranslation() {
		mZoomMatrix.getValues(mValues);
		float scale = mValues[Matrix.MSCALE_X];
		// The translation must lie in [size*(1-scale), 0]: a width of 100 at scale 2 allows -100
		// to 0, and scale 1 forces 0.
		float minX = getWidth() * (1 - scale);
		float minY = getHeight() * (1 - scale);
		mValues[Matrix.MTRANS_X] = Math.max(minX, Math.min(0, mValues[Matrix.MTRANS_X]));
		mValues[Matrix.MTRANS_Y] = Math.max(minY, Math.min(0, mValues[Matrix.MTRANS_Y]));
		mZoomMatrix.setValues(mValues);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// 放大时由本控件拖动图片，不让ViewPager翻页
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
		}
		// The event is always consumed, so the detectors keep getting the rest of the gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// The zoom applies on top of the ImageView's own image matrix.
		canvas.concat(mZoomMatrix);
		super.onDraw(canvas);
		canvas.restore();
	}
}
