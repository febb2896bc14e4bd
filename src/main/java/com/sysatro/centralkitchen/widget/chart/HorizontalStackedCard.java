/*
 * Draws a horizontal stacked bar chart of per-user amounts from a UserStatisticalV0. It uses three
 * bar sets that share the account names as labels, three legend views that pulse when a bar of
 * their set is tapped, and a value label showing the tapped number. show builds the sets, axes and
 * grid and animates the bars in. dismiss animates the current bars out and swaps in the new data
 * object, which the next show draws.
 */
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
import com.sysatro.centralkitchen.vo.UserStatisticalV0;
import com.sysatro.centralkitchen.widget.chart.listener.OnEntryClickListener;
import com.sysatro.centralkitchen.widget.chart.model.BarSet;
import com.sysatro.centralkitchen.widget.chart.view.AxisController;
import com.sysatro.centralkitchen.widget.chart.view.ChartView;
import com.sysatro.centralkitchen.widget.chart.view.HorizontalStackBarChartView;
import com.sysatro.centralkitchen.widget.chart.view.Tools;
import com.sysatro.centralkitchen.widget.chart.view.animation.Animation;

@SuppressLint("NewApi")
public class HorizontalStackedCard extends CardController {

	private final HorizontalStackBarChartView mChart;
	
	private final TextView mLegendOneRed;
	private final TextView mLegendOneYellow;
	private final TextView mLegendOneGreen;
	private final String[] mLabelsAA = {"JAN","FEV","MAR","ABR","王五","JUN","JUL","AGO","赵六","OUT","NOV","DEZ"};
	private final float[][] mValuesOneAAA = {{10,23,21,55,4,85,55,3,3,27,4,27},{11,37,29,4,22,3,4,30,35,24,26,28},{51,40,24,25,21,27,28,3,4,25,25,44}};
	private Context mContext;

	private UserStatisticalV0 userStatisticalV0s;
	
	/**
	 * The query and update buttons become the buttons that CardController disables during a
	 * reload.
	 */
	public HorizontalStackedCard(RelativeLayout card, Context context, View queryBtn, View updateBtn, UserStatisticalV0 UserStatisticalV0) {
		super(card, context, queryBtn,updateBtn);
		mContext = context;
		this.userStatisticalV0s = UserStatisticalV0;
		
		mChart = (HorizontalStackBarChartView)card.findViewById(R.id.userStatisticalActivity_char_HorizontalStackBarChartView);
		mLegendOneRed = (TextView)card.findViewById(R.id.userStatisticalActivity_card_state_one_TextView);
		mLegendOneYellow = (TextView)card.findViewById(R.id.userStatisticalActivity_card_state_two_TextView);
		mLegendOneGreen = (TextView)card.findViewById(R.id.userStatisticalActivity_card_state_three_TextView);
		
		mTextViewValue=(TextView) card.findViewById(R.id.userStatisticalActivity_card_state_value_TextView);	
		
		// The font is loaded from the app's assets on each construction.
		Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Semibold.ttf");
		
		mTextViewValue.setTypeface(typeface);
		
		// View.animate() exists from API 12, so newer devices fade the value label to transparent.
		// Older devices hide it outright.
		if ( Build.VERSION.SDK_INT >= 12 ){
		   mTextViewValue.animate().alpha(0.f).setDuration(100);
		 }else{
		   mTextViewValue.setVisibility(View.INVISIBLE);
		 }
	}
	
	@Override
	public void show(Runnable action) {
		super.show(action);

		// The entry listener is installed only on API 16 and up, because withEndAction needs API
		// 16. On older devices, tapping a bar shows no value.
		if(Build.VERSION.SDK_INT >= 16){			
			
			mChart.setOnEntryClickListener(new OnEntryClickListener() {
				
				@SuppressLint("NewApi") @Override
				public void onClick(int setIndex, int entryIndex, Rect rect) {
					
					// setIndex follows the order of addData below: 0 is the issued set, 1 the
					// selected set, and any other index pulses the third legend. Each legend grows
					// to 1.3 times its size over 100 ms and then shrinks back over 100 ms.
					if (setIndex == 0 ){
						mLegendOneRed.animate().scaleY(1.3f).scaleX(1.3f).setDuration(100).withEndAction(new Runnable() {
							@Override
							public void run() {
								mLegendOneRed.animate().scaleY(1f).scaleX(1f).setDuration(100);
							}
						});
					}else if (setIndex == 1 ){
						mLegendOneYellow.animate().scaleY(1.3f).scaleX(1.3f).setDuration(100).withEndAction(new Runnable() {
							@Override
							public void run() {
								mLegendOneYellow.animate().scaleY(1f).scaleX(1f).setDuration(100);
							}
						});
					}else{
						mLegendOneGreen.animate().scaleY(1.3f).scaleX(1.3f).setDuration(100).withEndAction(new Runnable() {
							@Override
							public void run() {
								mLegendOneGreen.animate().scaleY(1f).scaleX(1f).setDuration(100);
							}
						});
					}
					// Appending "" turns the number from getNumberForClick into a String for
					// setText.
					mTextViewValue.setText(userStatisticalV0s.getNumberForClick(setIndex, entryIndex) + "");
					if ( Build.VERSION.SDK_INT >= 12 ){
						mTextViewValue.setVisibility(View.VISIBLE);
					    mTextViewValue.animate().alpha(1.f).setDuration(200);
					 }else{
						 mTextViewValue.setVisibility(View.VISIBLE);
					 }
				}
			});
			
		}
        // On API 12 and up, a chart click leaves the label VISIBLE but fades its alpha to 0, so
        // the later entry tap only needs to fade it back in.
        mChart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ( Build.VERSION.SDK_INT >= 12 ){
					mTextViewValue.setVisibility(View.VISIBLE);
				    mTextViewValue.animate().alpha(0.f).setDuration(100);
				 }else{
					 mTextViewValue.setVisibility(View.INVISIBLE);
				 }
			}
		});
				
		Paint thresPaint = new Paint();
		thresPaint.setColor(mContext.getResources().getColor(R.color.userstatistical_activity_card_line));
		thresPaint.setStyle(Paint.Style.STROKE);
		thresPaint.setAntiAlias(true);
		thresPaint.setStrokeWidth(Tools.fromDpToPx(.75f));
		
		// The sets are added in a fixed order, and that order defines the setIndex values used by
		// the click listener above. All three share the account names, so the value arrays are
		// expected to match that length.
		BarSet stackBarSet = new BarSet(userStatisticalV0s.getAccountNameArray(),userStatisticalV0s.getIssuedAmountArray());	
		stackBarSet.setColor(mContext.getResources().getColor(R.color.userstatistical_activity_card_state_one_barset));
		mChart.addData(stackBarSet);
		
		BarSet stackBarSet1 = new BarSet(userStatisticalV0s.getAccountNameArray(),userStatisticalV0s.getSelectedAmountArray());	
		stackBarSet1.setColor(mContext.getResources().getColor(R.color.userstatistical_activity_card_state_two_barset));
		mChart.addData(stackBarSet1);
		
		BarSet stackBarSet2 = new BarSet(userStatisticalV0s.getAccountNameArray(),userStatisticalV0s.getIssusAmountArray());	
		stackBarSet2.setColor(mContext.getResources().getColor(R.color.userstatistical_activity_card_state_three_barset));
		mChart.addData(stackBarSet2);
		
		mChart.setBarSpacing(Tools.fromDpToPx(0));
		
		mChart.setRoundCorners(Tools.fromDpToPx(1));
		
		mChart.setXAxis(true)
		.setXLabels(AxisController.LabelPosition.OUTSIDE)
		.setYAxis(true)
		.setYLabels(AxisController.LabelPosition.OUTSIDE)
		.setBorderSpacing(0)
		.setAxisBorderValues( 0, userStatisticalV0s.getMaxNumber(), userStatisticalV0s.getMaxNumber()/10 )
		.setGrid(ChartView.GridType.FULL, 30 , 30, thresPaint );
		
		// One index per user, listed in order 0..n-1, is passed to the animation with an overlap
		// of 0.9. action runs when the bars finish animating in.
		int[] order = new int[userStatisticalV0s.getUserStatisticalList().size()];
		for(int i=0;i<order.length;i++){
			order[i] = i;
		}		
		mChart.show(new Animation().setOverlap(.9f, order)
				.setEndAction(action));
	}
	
	@Override
	public void dismiss(Runnable action, BaseVO vo) {
		super.dismiss(action, vo);
		// The order covers the users shown now, the ones this dismiss takes away.
		int[] order = new int[userStatisticalV0s.getUserStatisticalList().size()];
		for(int i=0;i<order.length;i++){
			order[i] = i;
		}		
		// The data object is replaced only after order is built from the current list, so the next
		// show draws the new users. The cast throws ClassCastException if vo is not a
		// UserStatisticalV0.
		userStatisticalV0s = (UserStatisticalV0)vo;

		// When called from reShow, action is showAction, so the chart is drawn again with the new
		// data shortly after this animation ends.
		mChart.dismiss(new Animation().setOverlap(.5f, order)
				.setEndAction(action));
	}

}
