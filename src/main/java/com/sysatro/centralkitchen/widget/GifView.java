/*
 * Loops a GIF from res/raw. setMovieResource decodes it with Movie and asks for a new measure, and
 * onMeasure sizes the view to the movie plus padding. onDraw picks the frame from the time since
 * the first draw, draws it centred, and invalidates again to schedule the next frame while the
 * view is visible.
 */
package com.sysatro.centralkitchen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 循环播放GIF动画的控件
 */
public class GifView extends View {

	/** 帧时长未知时的默认动画时长(毫秒) */
	private static final int DEFAULT_MOVIE_DURATION = 1000;

	private Movie mMovie;
	/** 动画开始的时间 */
	private long mMovieStart;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie在硬件加速下不能绘制
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * 设置要播放的GIF资源(res/raw)
	 */
	public void setMovieResource(int movieResId) {
		mMovie = Movie.decodeStream(getResources().openRawResource(movieResId));
		// Zero marks "not started", so a new movie starts from its first frame on the next draw.
		mMovieStart = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 没有可播放的动画时不占位置
		int width = (mMovie == null ? 0 : mMovie.width()) + getPaddingLeft() + getPaddingRight();
		int height = (mMovie == null ? 0 : mMovie.height()) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// The first draw after a reset fixes the start time; later draws measure elapsed time from
		// it.
		if (mMovieStart == 0) {
			mMovieStart = now;
		}
		int duration = mMovie.duration();
		// The modulo below needs a nonzero divisor, so a zero duration is replaced by the default.
		if (duration == 0) {
			duration = DEFAULT_MOVIE_DURATION;
		}
		// Example: 2500 ms after the start with a 1000 ms movie shows the frame at 500 ms.
		mMovie.setTime((int) ((now - mMovieStart) % duration));
		// 居中绘制当前帧
		float left = (getWidth() - mMovie.width()) / 2f;
		float top = (getHeight() - mMovie.height()) / 2f;
		mMovie.draw(canvas, left, top);
		if (getVisibility() == View.VISIBLE) {
			invalidate();
		}
	}
}
