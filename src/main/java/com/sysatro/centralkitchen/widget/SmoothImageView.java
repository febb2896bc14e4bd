/*
 * Animates an image between a thumbnail's screen rectangle and a fitted full-view rectangle.
 * Callers give the thumbnail size and position with setOriginalInfo before transformIn or
 * transformOut. A ValueAnimator moves mFraction between 0 and 1 over 300 ms and redraws on each
 * update. While a transform state is set, onDraw interpolates the rectangle and draws the image
 * center-cropped into it. After transformIn ends, the state returns to 0 and ImageView draws
 * normally; after transformOut it stays on the thumbnail frame, and the listener hears which one
 * ended.
 */
package com.sysatro.centralkitchen.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

/**
 * 查看大图的控件：图片从缩略图的位置和大小平滑放大到全屏(transformIn)，或从全屏缩回缩略图(transformOut)
 */
public class SmoothImageView extends ImageView {

	/** 放大完成 */
	private static final int STATE_TRANSFORM_IN = 1;
	/** 缩回完成 */
	private static final int STATE_TRANSFORM_OUT = 2;
	/** 动画时长(毫秒) */
	private static final int TRANSFORM_DURATION = 300;

	/** 缩略图的宽高及在屏幕上的位置 */
	private int mOriginalWidth;
	private int mOriginalHeight;
	private int mOriginalLocationX;
	private int mOriginalLocationY;

	/** 当前动画的类型，0为没有动画 */
	private int mState = 0;
	/** 当前的动画进度：0为缩略图，1为全屏 */
	private float mFraction = 1f;
	private TransformListener mTransformListener;
	/**
	 * The running animator is kept so that a new transform can stop it.
	 */
	private ValueAnimator mAnimator;

	private final RectF mStartRect = new RectF();
	private final RectF mEndRect = new RectF();
	private final RectF mDrawRect = new RectF();

	public interface TransformListener {
		/**
		 * @param mode 1 放大完成，2 缩回完成
		 */
		void onTransformComplete(int mode);
	}

	public SmoothImageView(Context context) {
		super(context);
	}

	/**
	 * 设置缩略图的宽高及在屏幕上的位置
	 */
	public void setOriginalInfo(int width, int height, int locationX, int locationY) {
		mOriginalWidth = width;
		mOriginalHeight = height;
		mOriginalLocationX = locationX;
		mOriginalLocationY = locationY;
	}

	public void setOnTransformListener(TransformListener listener) {
		mTransformListener = listener;
	}

	/**
	 * 从缩略图放大到全屏
	 */
	public void transformIn() {
		startTransform(STATE_TRANSFORM_IN, 0f, 1f);
	}

	/**
	 * 从全屏缩回缩略图
	 */
	public void transformOut() {
		// Starts from the current fraction, so shrinking during an unfinished expansion continues
		// from where the image is instead of jumping to full size.
		startTransform(STATE_TRANSFORM_OUT, mFraction, 0f);
	}

	private void startTransform(final int state, float from, float to) {
		// 放大未完成时就缩回，放弃放大的动画
		if (mAnimator != null) {
			// Listeners are removed before cancel because cancel also ends the animator, and its
			// end callback would otherwise reset the state and notify the listener.
			mAnimator.removeAllListeners();
			mAnimator.cancel();
		}
		mState = state;
		// Set before start so a draw before the first update already uses the starting fraction.
		mFraction = from;
		ValueAnimator animator = ValueAnimator.ofFloat(from, to);
		mAnimator = animator;
		animator.setDuration(TRANSFORM_DURATION);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mFraction = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// 放大完成后按正常方式显示；缩回完成后停在缩略图处，直到页面关闭
				if (state == STATE_TRANSFORM_IN) {
					// Only an expansion hands drawing back to ImageView; after a shrink the state
					// stays set and the thumbnail frame remains.
					mState = 0;
				}
				invalidate();
				if (mTransformListener != null) {
					mTransformListener.onTransformComplete(state);
				}
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// Normal drawing applies when no transform is active, or when there is no drawable or it
		// has no intrinsic size, because the scaling below divides by those sizes.
		if (mState == 0 || drawable == null || drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0) {
			super.onDraw(canvas);
			return;
		}
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();
		// 缩略图在本控件中的位置
		int[] location = new int[2];
		// The thumbnail's screen position is turned into this view's coordinates by subtracting
		// the view's own screen location.
		getLocationOnScreen(location);
		mStartRect.set(mOriginalLocationX - location[0], mOriginalLocationY - location[1],
				mOriginalLocationX - location[0] + mOriginalWidth, mOriginalLocationY - location[1] + mOriginalHeight);
		// 全屏时图片按比例居中显示的位置
		float endScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
		// Fit-center example: an 800×600 image in a 1080×1920 view uses scale min(1.35, 3.2) =
		// 1.35, giving 1080×810 offset 555 px down.
		mEndRect.set(0, 0, dw * endScale, dh * endScale);
		mEndRect.offset((getWidth() - mEndRect.width()) / 2, (getHeight() - mEndRect.height()) / 2);
		// Each edge moves linearly with the fraction; 0.5 puts every edge halfway between the
		// thumbnail and the full rectangle.
		mDrawRect.set(mStartRect.left + (mEndRect.left - mStartRect.left) * mFraction,
				mStartRect.top + (mEndRect.top - mStartRect.top) * mFraction,
				mStartRect.right + (mEndRect.right - mStartRect.right) * mFraction,
				mStartRect.bottom + (mEndRect.bottom - mStartRect.bottom) * mFraction);
		// 图片居中裁剪后铺满当前区域，和缩略图的显示方式一致
		float scale = Math.max(mDrawRect.width() / dw, mDrawRect.height() / dh);
		canvas.save();
		canvas.clipRect(mDrawRect);
		// Center crop: an 800×600 image in a 200×200 rectangle uses scale max(0.25, 0.333) =
		// 0.333, giving about 267×200 centred, with the sides clipped away.
		canvas.translate(mDrawRect.centerX() - dw * scale / 2, mDrawRect.centerY() - dh * scale / 2);
		canvas.scale(scale, scale);
		// The image is drawn at its intrinsic size under the canvas scale, and ImageView's own
		// bounds are restored afterwards for its normal drawing.
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, dw, dh);
		drawable.draw(canvas);
		drawable.setBounds(bounds);
		canvas.restore();
	}
}
