package com.sysatro.centralkitchen.widget.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.vo.BaseVO;
import com.sysatro.centralkitchen.vo.InstockMonitorVO;
import com.sysatro.centralkitchen.vo.ManuscriptMonitorVO;
import com.sysatro.centralkitchen.widget.chart.listener.OnEntryClickListener;
import com.sysatro.centralkitchen.widget.chart.model.BarSet;
import com.sysatro.centralkitchen.widget.chart.view.AxisController;
import com.sysatro.centralkitchen.widget.chart.view.ChartView;
import com.sysatro.centralkitchen.widget.chart.view.StackBarChartView;
import com.sysatro.centralkitchen.widget.chart.view.Tools;
import com.sysatro.centralkitchen.widget.chart.view.animation.Animation;

/**
 * Stacked bar card of the hourly intake: per period, the stored amount (入库) at the bottom and
 * the rest of the new amount on top. It takes a ManuscriptMonitorVO (稿件入库查询) or an
 * InstockMonitorVO, and the views of the matching screen.
 */
@SuppressLint("NewApi")
public class StackedCard extends CardController {

	private final StackBarChartView mChart;

	private final TextView mLegendOne;
	private final TextView mLegendTwo;
	private Context mContext;

	private BaseVO mMonitorVO;
	/**
	 * Animation order of the bars shown: period by period, from the first.
	 */
	private int[] mOrder;

	public StackedCard(RelativeLayout card, Context context, BaseVO vo, View... btn) {
		super(card, context, btn);
		mContext = context;
		this.mMonitorVO = vo;

		if (vo instanceof ManuscriptMonitorVO) {
			mChart = (StackBarChartView) card.findViewById(R.id.manuscriptMonitorActivity_char_StackBarChartView);
			mLegendOne = (TextView) card.findViewById(R.id.manuscriptMonitorActivity_card_state_one_TextView);
			mLegendTwo = (TextView) card.findViewById(R.id.manuscriptMonitorActivity_card_state_two_TextView);
			mTextViewValue = (TextView) card.findViewById(R.id.manuscriptMonitorActivity_card_state_value_TextView);
		} else {
			mChart = (StackBarChartView) card.findViewById(R.id.instockMonitorActivity_char_StackBarChartView);
			mLegendOne = (TextView) card.findViewById(R.id.instockMonitorActivity_card_state_one_TextView);
			mLegendTwo = (TextView) card.findViewById(R.id.instockMonitorActivity_card_state_two_TextView);
			mTextViewValue = (TextView) card.findViewById(R.id.instockMonitorActivity_card_state_value_TextView);
		}

		Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Semibold.ttf");
		mTextViewValue.setTypeface(typeface);
		mTextViewValue.animate().alpha(0.f).setDuration(100);
	}

	@Override
	public void show(Runnable action) {
		super.show(action);

		// withEndAction needs API 16, as in HorizontalStackedCard.
		if (Build.VERSION.SDK_INT >= 16) {
			mChart.setOnEntryClickListener(new OnEntryClickListener() {

				@Override
				public void onClick(int setIndex, int entryIndex, Rect rect) {
					// Set 0 is the stored amount, set 1 the rest of the new amount: the same flags
					// getNumberForClick takes, so set 1 shows the whole new amount.
					final TextView legend = setIndex == 0 ? mLegendOne : mLegendTwo;
					legend.animate().scaleY(1.3f).scaleX(1.3f).setDuration(100).withEndAction(new Runnable() {
						@Override
						public void run() {
							legend.animate().scaleY(1f).scaleX(1f).setDuration(100);
						}
					});
					mTextViewValue.setText(getNumberForClick(setIndex, entryIndex) + "");
					mTextViewValue.setVisibility(View.VISIBLE);
					mTextViewValue.animate().alpha(1.f).setDuration(200);
				}
			});
		}
		mChart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap beside the bars fades the number out.
				mTextViewValue.setVisibility(View.VISIBLE);
				mTextViewValue.animate().alpha(0.f).setDuration(100);
			}
		});

		Paint thresPaint = new Paint();
		thresPaint.setColor(mContext.getResources().getColor(R.color.instockmonitor_activity_card_line));
		thresPaint.setStyle(Paint.Style.STROKE);
		thresPaint.setAntiAlias(true);
		thresPaint.setStrokeWidth(Tools.fromDpToPx(.75f));

		String[] periods;
		float[] library;
		float[] issus;
		int max;
		if (mMonitorVO instanceof ManuscriptMonitorVO) {
			ManuscriptMonitorVO vo = (ManuscriptMonitorVO) mMonitorVO;
			periods = vo.getPeriodTimeArray();
			library = vo.getLibraryAmountArray();
			issus = vo.getIssusAmountArray();
			max = vo.getMaxNumber();
		} else {
			InstockMonitorVO vo = (InstockMonitorVO) mMonitorVO;
			periods = vo.getPeriodTimeArray();
			library = vo.getLibraryAmountArray();
			issus = vo.getIssusAmountArray();
			max = vo.getMaxNumber();
		}

		BarSet libraryBarSet = new BarSet(periods, library);
		libraryBarSet.setColor(mContext.getResources().getColor(R.color.instockmonitor_activity_card_state_one_barset));
		mChart.addData(libraryBarSet);

		BarSet issusBarSet = new BarSet(periods, issus);
		issusBarSet.setColor(mContext.getResources().getColor(R.color.instockmonitor_activity_card_state_two_barset));
		mChart.addData(issusBarSet);

		mChart.setBarSpacing(Tools.fromDpToPx(4));
		mChart.setRoundCorners(Tools.fromDpToPx(1));

		// Ten rows, one label each: the axis steps by a tenth of the maximum. One column per
		// period.
		mChart.setXAxis(true)
		.setXLabels(AxisController.LabelPosition.OUTSIDE)
		.setYAxis(true)
		.setYLabels(AxisController.LabelPosition.OUTSIDE)
		.setBorderSpacing(0)
		.setAxisBorderValues(0, max, max / 10)
		.setGrid(ChartView.GridType.FULL, 10, periods.length, thresPaint);

		mOrder = new int[periods.length];
		for (int i = 0; i < mOrder.length; i++) {
			mOrder[i] = i;
		}
		mChart.show(new Animation().setOverlap(.9f, mOrder)
				.setEndAction(action));
	}

	@Override
	public void dismiss(Runnable action, BaseVO vo) {
		super.dismiss(action, vo);
		// The bars shown go in their own order; the next show draws the new data.
		mMonitorVO = vo;
		mChart.dismiss(new Animation().setOverlap(.5f, mOrder)
				.setEndAction(action));
	}

	private int getNumberForClick(int flag, int position) {
		if (mMonitorVO instanceof ManuscriptMonitorVO) {
			return ((ManuscriptMonitorVO) mMonitorVO).getNumberForClick(flag, position);
		}
		return ((InstockMonitorVO) mMonitorVO).getNumberForClick(flag, position);
	}
}
