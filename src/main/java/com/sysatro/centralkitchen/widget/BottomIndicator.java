/*
 * Builds a horizontal bar of five tabs, each a vertical container holding a tagged icon and label,
 * except slot 2, which is an empty container. A click reports the tab index to an
 * OnIndicateListener, then restyles the bar through setIndicator. setIndicator restores the
 * previous tab's normal icon and grey text and gives the new tab its selected icon and blue text.
 * The tab array and current index are static, so setIndicator works without an instance and acts
 * on the bar most recently built. Clicks do nothing until a listener is set.
 */
package com.sysatro.centralkitchen.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;

public class BottomIndicator extends LinearLayout implements View.OnClickListener {

	/**
	 * setIndicator finds each tab's icon and label by these tags, so each must match the tag
	 * passed to createIndicator for that slot.
	 */
	private static final String TAG_ICON_0 = "icon_tag_0";
	private static final String TAG_TEXT_0 = "text_tag_0";
	private static final String TAG_ICON_1 = "icon_tag_1";
	private static final String TAG_TEXT_1 = "text_tag_1";
	private static final String TAG_ICON_2 = "icon_tag_2";
	private static final String TAG_TEXT_2 = "text_tag_2";
	private static final String TAG_ICON_3 = "icon_tag_3";
	private static final String TAG_TEXT_3 = "text_tag_3";
	private static final String TAG_ICON_4 = "icon_tag_4";
	private static final String TAG_TEXT_4 = "text_tag_4";
	
	/**
	 * Selected labels use the blue and others the grey; COLOR_TAB_BG is applied to every tab,
	 * selected or not.
	 */
	private static final int COLOR_SELECT_TEXT = Color.rgb(1, 185, 255);
	private static final int COLOR_UNSELECT_TEXT = Color.rgb(144, 144, 144);
	private static final int COLOR_TAB_BG = Color.rgb(245, 245, 245);

	/**
	 * Static, so init on any new bar replaces the array that setIndicator works on.
	 */
	private static View[] mIndicators;

	private int mDefaultIndicator = 0;

	/**
	 * Shared statically with setIndicator, which uses it to find the tab to reset before it moves
	 * the highlight.
	 */
	private static int mCurIndicator;

	private OnIndicateListener mOnIndicateListener;

	private BottomIndicator(Context context) {
		super(context);
	}

	public BottomIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each new bar starts with tab 0 current, even if an earlier bar had moved the static
		// index.
		mCurIndicator = mDefaultIndicator;
		setOrientation(HORIZONTAL);
		init();
	}

	/**
	 * createIndicator compares IcontTag by reference with TAG_ICON_2, which matches because init
	 * passes that same constant. For slot 2 it ignores iconResId, stringResId and color and
	 * returns an empty container.
	 */
	private View createIndicator(int iconResId, int stringResId, int color, String IcontTag, String TextTag) {
		if (IcontTag != TAG_ICON_2) {
			LinearLayout indicator = new LinearLayout(getContext());
			indicator.setOrientation(LinearLayout.VERTICAL);
			indicator.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			indicator.setGravity(Gravity.CENTER_HORIZONTAL);
			indicator.setPadding(0, 8, 0, 8);
			indicator.setWeightSum(1.0f);
			
			ImageView iconView = new ImageView(getContext());
			iconView.setTag(IcontTag);
			iconView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			iconView.setImageResource(iconResId);
			indicator.addView(iconView);
			
			
			TextView textView = new TextView(getContext());
			textView.setTag(TextTag);
			textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			textView.setTextColor(color);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			textView.setText(stringResId);
			indicator.addView(textView);
			return indicator;
		}else {
			// The slot 2 container has no children, so findViewWithTag finds nothing inside it.
			LinearLayout indicator = new LinearLayout(getContext());
			indicator.setOrientation(LinearLayout.VERTICAL);
			indicator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			indicator.setGravity(Gravity.CENTER);
			indicator.setPadding(0, 5, 0, 5);
			return indicator;
		}
	}

	public void init() {
		// The tabs are added left to right in index order. Each tab's tag is its Integer index,
		// which onClick reads back. A second init call adds five more children to this bar while
		// replacing the static array.
		mIndicators = new View[5];

		// Tab 0 is built with the selected text color because the constructor makes it current,
		// but it keeps its unselected icon until setIndicator runs.
		mIndicators[0] = createIndicator(R.drawable.mainactivity_bottomtab_home_icon, R.string.fragment_home, COLOR_SELECT_TEXT, TAG_ICON_0, TAG_TEXT_0);
		mIndicators[0].setBackgroundColor(COLOR_TAB_BG);
		mIndicators[0].setTag(0);
		mIndicators[0].setOnClickListener(this);
		addView(mIndicators[0]);

		mIndicators[1] = createIndicator(R.drawable.mainactivity_bottomtab_menuscript_icon, R.string.fragment_manuscript, COLOR_UNSELECT_TEXT, TAG_ICON_1, TAG_TEXT_1);
		mIndicators[1].setBackgroundColor(COLOR_TAB_BG);
		mIndicators[1].setTag(1);
		mIndicators[1].setOnClickListener(this);
		addView(mIndicators[1]);
		
		mIndicators[2] = createIndicator(R.drawable.mainactivity_bottomtab_add, R.string.fragment_office, COLOR_UNSELECT_TEXT, TAG_ICON_2, TAG_TEXT_2);
		mIndicators[2].setBackgroundColor(COLOR_TAB_BG);
		mIndicators[2].setTag(2);
		mIndicators[2].setOnClickListener(this);
		addView(mIndicators[2]);

		mIndicators[3] = createIndicator(R.drawable.mainactivity_bottomtab_office_icon, R.string.fragment_office, COLOR_UNSELECT_TEXT, TAG_ICON_3, TAG_TEXT_3);
		mIndicators[3].setBackgroundColor(COLOR_TAB_BG);
		mIndicators[3].setTag(3);
		mIndicators[3].setOnClickListener(this);
		addView(mIndicators[3]);
		
		mIndicators[4] = createIndicator(R.drawable.mainactivity_bottomtab_me_icon, R.string.fragment_me, COLOR_UNSELECT_TEXT, TAG_ICON_4, TAG_TEXT_4);
		mIndicators[4].setBackgroundColor(COLOR_TAB_BG);
		mIndicators[4].setTag(4);
		mIndicators[4].setOnClickListener(this);
		addView(mIndicators[4]);
	}

	/**
	 * which must be 0 to 4, or the array access throws ArrayIndexOutOfBoundsException. The old tab
	 * is reset before the new one is styled. If which equals the current tab, the reset is undone
	 * by the restyle, and the tab stays selected.
	 */
	public static void setIndicator(int which) {
		mIndicators[mCurIndicator].setBackgroundColor(COLOR_TAB_BG);
		switch(mCurIndicator){
		case 0:
			ImageView prevIcon0 = (ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_0);
			prevIcon0.setImageResource(R.drawable.mainactivity_bottomtab_home_icon);
			TextView preText0 = (TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_0);
			preText0.setTextColor(COLOR_UNSELECT_TEXT);
			break;
		case 1:
			ImageView prevIcon1 = (ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_1);
			prevIcon1.setImageResource(R.drawable.mainactivity_bottomtab_menuscript_icon);
			TextView preText1 = (TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_1);
			preText1.setTextColor(COLOR_UNSELECT_TEXT);
			break;
		case 2:
			ImageView prevIcon2 = (ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_2);
			prevIcon2.setImageResource(R.drawable.ic_launcher);
			TextView preText2 = (TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_2);
			preText2.setTextColor(COLOR_UNSELECT_TEXT);
			break;
		case 3:
			ImageView prevIcon3 = (ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_3);
			prevIcon3.setImageResource(R.drawable.mainactivity_bottomtab_office_icon);
			TextView preText3 = (TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_3);
			preText3.setTextColor(COLOR_UNSELECT_TEXT);
			break;
		case 4:
			ImageView prevIcon4 = (ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_4);
			prevIcon4.setImageResource(R.drawable.mainactivity_bottomtab_me_icon);
			TextView preText4 = (TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_4);
			preText4.setTextColor(COLOR_UNSELECT_TEXT);
			break;
		}
		
		// The background is the same as for unselected tabs, so only the icon and text color show
		// the selection.
		mIndicators[which].setBackgroundColor(COLOR_TAB_BG);
		switch(which){
		case 0:
			ImageView preIcon0 = (ImageView) mIndicators[which].findViewWithTag(TAG_ICON_0);
			preIcon0.setImageResource(R.drawable.mainactivity_bottomtab_home_icon_selected);
			TextView preText0 = (TextView) mIndicators[which].findViewWithTag(TAG_TEXT_0);
			preText0.setTextColor(COLOR_SELECT_TEXT);
			break;
		case 1:
			ImageView preIcon1 = (ImageView) mIndicators[which].findViewWithTag(TAG_ICON_1);
			preIcon1.setImageResource(R.drawable.mainactivity_bottomtab_menuscript_icon_selected);
			TextView preText1 = (TextView) mIndicators[which].findViewWithTag(TAG_TEXT_1);
			preText1.setTextColor(COLOR_SELECT_TEXT);
			break;
		case 2:
			ImageView preIcon2 = (ImageView) mIndicators[which].findViewWithTag(TAG_ICON_2);
			preIcon2.setImageResource(R.drawable.ic_launcher);
			TextView preText2 = (TextView) mIndicators[which].findViewWithTag(TAG_TEXT_2);
			preText2.setTextColor(COLOR_SELECT_TEXT);
			break;
		case 3:
			ImageView preIcon3 = (ImageView) mIndicators[which].findViewWithTag(TAG_ICON_3);
			preIcon3.setImageResource(R.drawable.mainactivity_bottomtab_office_icon_selected);
			TextView preText3 = (TextView) mIndicators[which].findViewWithTag(TAG_TEXT_3);
			preText3.setTextColor(COLOR_SELECT_TEXT);
			break;
		case 4:
			ImageView preIcon4 = (ImageView) mIndicators[which].findViewWithTag(TAG_ICON_4);
			preIcon4.setImageResource(R.drawable.mainactivity_bottomtab_me_icon_selected);
			TextView preText4 = (TextView) mIndicators[which].findViewWithTag(TAG_TEXT_4);
			preText4.setTextColor(COLOR_SELECT_TEXT);
			break;
		}
		// The index is stored last so the reset above still uses the previous tab.
		mCurIndicator = which;
	}

	public void setOnIndicateListener(OnIndicateListener listener) {
		mOnIndicateListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mOnIndicateListener != null) {
			// The Integer tag set in init gives the tab index. A tap on the tab that is already
			// current does nothing, and the listener hears of a change before the bar restyles.
			int which = ((Integer) v.getTag()).intValue();
			switch (which) {
			case 0:
				if (mCurIndicator != 0) {
					mOnIndicateListener.onIndicate(v, 0);
					setIndicator(0);
				}
				break;
			case 1:
				if (mCurIndicator != 1) {
					mOnIndicateListener.onIndicate(v, 1);
					setIndicator(1);
				}
				break;
			case 2:
				if (mCurIndicator != 2) {
					// Tab 2 only notifies the listener and never calls setIndicator, so the
					// highlight and current index stay on the previous tab and tab 2 can fire on
					// every tap.
					mOnIndicateListener.onIndicate(v, 2);
				}
				break;
			case 3:
				if (mCurIndicator != 3) {
					mOnIndicateListener.onIndicate(v, 3);
					setIndicator(3);
				}
				break;
			case 4:
				if (mCurIndicator != 4) {
					mOnIndicateListener.onIndicate(v, 4);
					setIndicator(4);
				}
				break;
			}
		}
	}

	/**
	 * Receives the tapped tab view and its index, 0 to 4.
	 */
	public interface OnIndicateListener {
		public void onIndicate(View v, int which);
	}
}
