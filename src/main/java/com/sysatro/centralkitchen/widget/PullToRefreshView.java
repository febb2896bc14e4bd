/*
 * Vertical layout that puts a refresh header above the wrapped list and hides it with a negative
 * top margin equal to its height. onInterceptTouchEvent takes a downward drag only when the list
 * is at its top and no refresh is running. onTouchEvent then moves the header by half the drag and
 * switches between the pull and release states at margin 0. Releasing in the release state pins
 * the header open and calls the listener, and touches are ignored until the caller calls
 * onHeaderRefreshComplete.
 */
package com.sysatro.centralkitchen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;

/**
 * 下拉刷新：包住一个列表，列表在顶部时下拉露出头部，拉过头部高度后松开即刷新
 */
public class PullToRefreshView extends LinearLayout {

	/** 下拉中，松开不刷新 */
	private static final int PULL_TO_REFRESH = 0;
	/** 已拉过头部高度，松开刷新 */
	private static final int RELEASE_TO_REFRESH = 1;
	/** 正在刷新 */
	private static final int REFRESHING = 2;

	private View mHeaderView;
	private ImageView mHeaderImageView;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderTextView;
	/**
	 * Measured once in the constructor; it is both the hidden margin and the drag distance needed
	 * before a release triggers a refresh.
	 */
	private int mHeaderViewHeight;
	/**
	 * Holds one of the three state constants; REFRESHING blocks both interception and drag
	 * handling.
	 */
	private int mHeaderState = PULL_TO_REFRESH;
	/** 按下时的纵坐标 */
	private int mLastMotionY;
	/**
	 * A downward move must exceed this before it counts as a pull rather than a tap or jitter.
	 */
	private int mTouchSlop;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 头部在最上面，用负的上边距藏起来
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_load_progress);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_load_text);
		// No parent size is known in the constructor, so the header is measured unconstrained to
		// find the height needed to hide it.
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		params.topMargin = -mHeaderViewHeight;
		// The header is added before any children declared in the layout, so it stays the first
		// child above the list.
		addView(mHeaderView, params);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	/**
	 * 刷新完成，收起头部
	 */
	public void onHeaderRefreshComplete() {
		// Also used on ACTION_CANCEL, so an interrupted drag returns to the hidden pull state.
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderState = PULL_TO_REFRESH;
		mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only this method records the down point. It sees every ACTION_DOWN first, so
			// onTouchEvent can measure the drag from it. Raw screen Y is used because moving the
			// header shifts this view's content.
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// 列表已在顶部时继续下拉，由本控件处理
			if (mHeaderState != REFRESHING && y - mLastMotionY > mTouchSlop && isListAtTop()) {
				return true;
			}
			break;
		}
		// Returning false leaves taps, upward moves and scrolling inside the list to the list
		// itself.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mHeaderState == REFRESHING) {
			// Not consuming the event while refreshing leaves the header pinned.
			return false;
		}
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// 拉动的距离减半，有拉动的阻力感
			int topMargin = Math.max(-mHeaderViewHeight, -mHeaderViewHeight + (y - mLastMotionY) / 2);
			setHeaderTopMargin(topMargin);
			// States only change on crossing 0, so the image and text are not reset on every move.
			if (topMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
				mHeaderState = RELEASE_TO_REFRESH;
				mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
				mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
			} else if (topMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
				mHeaderState = PULL_TO_REFRESH;
				mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
				mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mHeaderState == RELEASE_TO_REFRESH) {
				headerRefreshing();
			} else {
				// Released before the threshold: the header hides without a refresh.
				setHeaderTopMargin(-mHeaderViewHeight);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			onHeaderRefreshComplete();
			break;
		}
		return true;
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// Margin 0 shows the whole header for as long as the refresh runs.
		setHeaderTopMargin(0);
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		if (mOnHeaderRefreshListener != null) {
			// Called synchronously from touch handling on the UI thread; the listener starts the
			// work and later calls onHeaderRefreshComplete.
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	/**
	 * 包住的列表是否已滚动到顶部(没有条目也算在顶部)
	 */
	private boolean isListAtTop() {
		for (int i = 0; i < getChildCount(); i++) {
			// The first AdapterView child is taken as the list; without one this returns false and
			// pulls never start.
			if (getChildAt(i) instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) getChildAt(i);
				View first = list.getChildAt(0);
				// The list is at the top when it has no rows, or when position 0 is the first
				// visible row and its top is not above the list's top padding.
				return first == null
						|| (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
			}
		}
		return false;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		// Setting the params again triggers a new layout, so the changed margin takes effect.
		mHeaderView.setLayoutParams(params);
	}
}
