/*
 * Draws three smooth, filled line sets of per-company amounts from a UnitStatisticalVO. The three
 * toggles of CardController hide a series by swapping its values for zeros and restore it from the
 * data object. show adds the sets and animates them in. update applies the last toggle change.
 * dismiss swaps in new data, rebuilds the zero array to the new company count, and animates the
 * lines out.
 */
package com.sysatro.centralkitchen.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.vo.BaseVO;
import com.sysatro.centralkitchen.vo.UnitStatisticalVO;
import com.sysatro.centralkitchen.widget.chart.model.LineSet;
import com.sysatro.centralkitchen.widget.chart.view.AxisController;
import com.sysatro.centralkitchen.widget.chart.view.ChartView;
import com.sysatro.centralkitchen.widget.chart.view.LineChartView;
import com.sysatro.centralkitchen.widget.chart.view.Tools;
import com.sysatro.centralkitchen.widget.chart.view.animation.Animation;

public class LineCard extends CardController {

	private final LineChartView mChart;
	private final String[] mLabelsAAA = {"","媒体甲","媒体乙","媒体丙","媒体丁","媒体戊",""};
	private final float[][] mValuesAAA = {{1,2,3,0},{4,5,6,1.4f},{7,8,9,1.4f}};
	private Context mContext;

	private UnitStatisticalVO unitStatisticalVO;
	/**
	 * An all-zero array as long as the company names, used to flatten a hidden series. It must
	 * match the label count, so it is rebuilt whenever the data object changes.
	 */
	private float[] nums;
	
	public LineCard(RelativeLayout card, Context context, View querBtn,View updateBtn, UnitStatisticalVO unitStatistical) {
		super(card, context,querBtn,updateBtn);
		mContext = context;
		this.unitStatisticalVO = unitStatistical;
		mChart = (LineChartView)card.findViewById(R.id.unitStatisticalActivity_card_LineChartView);
		nums = new float[unitStatisticalVO.getCompanyNameArray().length];
		for(int i=0;i<nums.length;i++){
			nums[i] =0.0f;
		}
	}
	
	@Override
	public void show(Runnable action) {
		super.show(action);
		
		// Set indices follow the order of addData: 0 is the issued amounts, 1 the selected
		// amounts, and 2 the aus amounts. The update switch relies on this order.
		LineSet dataset = new LineSet(unitStatisticalVO.getCompanyNameArray(), unitStatisticalVO.getIsSuedAmountArray());
		// Both gradient stops use the same color, so the area under the line has a flat fill with
		// no visible gradient.
		int[] gradient = new int[]{Color.parseColor("#4df4d25f"), Color.parseColor("#4df4d25f")};
		dataset.setGradientFill(gradient, null);//渐变色
		// The thickness of 0 dp leaves only the filled area visible.
		dataset.setThickness(Tools.fromDpToPx(0)).setSmooth(true);//线宽，是否平滑
		mChart.addData(dataset);
		LineSet dataset1 = new LineSet(unitStatisticalVO.getCompanyNameArray(), unitStatisticalVO.getSelectedAmountArray());
		int[] gradient1 = new int[]{Color.parseColor("#4df45e5e"), Color.parseColor("#4df45e5e")};
		dataset1.setGradientFill(gradient1, null);//渐变色
		dataset1.setThickness(Tools.fromDpToPx(0)).setSmooth(true);//线宽，是否平滑
		mChart.addData(dataset1);
		LineSet dataset2 = new LineSet(unitStatisticalVO.getCompanyNameArray(), unitStatisticalVO.getIsAusAmountArray());
		int[] gradient2 = new int[]{Color.parseColor("#4d59b6e6"), Color.parseColor("#4d59b6e6")};
		dataset2.setGradientFill(gradient2, null);//渐变色
		dataset2.setThickness(Tools.fromDpToPx(0)).setSmooth(true);//线宽，是否平滑
		mChart.addData(dataset2);
		
		Paint thresPaint = new Paint();
		thresPaint.setColor(mContext.getResources().getColor(R.color.instockmonitor_activity_card_line));
		thresPaint.setStyle(Paint.Style.STROKE);
		thresPaint.setAntiAlias(true);
		thresPaint.setStrokeWidth(Tools.fromDpToPx(.75f));
		
		mChart.setBorderSpacing(0)
		.setXAxis(true)
		.setYAxis(false)
		.setXLabels(AxisController.LabelPosition.OUTSIDE)//设置横坐标在框外
		.setYLabels(AxisController.LabelPosition.INSIDE)//设置纵坐标在框内
		.setAxisBorderValues(0,unitStatisticalVO.getMaxNumber(),unitStatisticalVO.getMaxNumber()/10)
		.setGrid(ChartView.GridType.FULL,unitStatisticalVO.getMaxNumber()/10,
				unitStatisticalVO.getMaxNumber()/10, thresPaint)
		.setBorderSpacing(Tools.fromDpToPx(10));//离4边框的间距
		
		Animation anim = new Animation()
		.setEndAction(action);
			
		mChart.show(anim);
		
		
	}
	
	@Override
	public void update() {
		super.update();
				
		// Toggle indices map to set indices in reverse: nowState 0 (the first toggle, aus) changes
		// set 2, 1 changes set 1, and 2 (sued) changes set 0. For example, switching off the first
		// toggle sets isShowAusAmount to false, and set 2 becomes zeros.
		switch (nowState) {
		case 0:
			if (!isShowAusAmount) {
				mChart.updateValues(2, nums);
			} else {
				mChart.updateValues(2, unitStatisticalVO.getIsAusAmountArray());
			}
			break;
		case 1:
			if (!isShowSelectedAmount) {
				mChart.updateValues(1, nums);
			} else {
				mChart.updateValues(1,
						unitStatisticalVO.getSelectedAmountArray());
			}
			break;
		case 2:
			if (!isShowSuedAmount) {
				mChart.updateValues(0, nums);
			} else {
				mChart.updateValues(0, unitStatisticalVO.getIsSuedAmountArray());
			}
			break;

		// With the start value 100, no series changes, but tooltips are still dismissed and the
		// chart is still notified.
		default:
			break;
		}
		
		mChart.dismissAllTooltips();
    	mChart.notifyDataUpdate();
	}

	@Override
	public void dismiss(Runnable action, BaseVO vo) {
		super.dismiss(action, vo);
		this.unitStatisticalVO = (UnitStatisticalVO)vo;
		// The zero array is rebuilt for the new company count so that a later hidden series
		// matches the new labels.
		nums = new float[unitStatisticalVO.getCompanyNameArray().length];
		for(int i=0;i<nums.length;i++){
			nums[i] =0.0f;
		}
		mChart.dismissAllTooltips();
		// When called from reShow, the end action is showAction, which redraws the chart from the
		// new unitStatisticalVO.
		mChart.dismiss(new Animation()
		.setEndAction(action));
	}

	
}
