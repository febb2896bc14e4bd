/*
 * A base controller for a chart card, keeping three toolbar toggles, the action buttons and flags
 * for which of three series are shown. Subclasses override show, update and dismiss to draw the
 * chart. init calls show(unlockAction). reShow resets the toggles and calls dismiss(showAction,
 * vo), which disables the buttons and toggles. In the subclasses here, showAction runs as the end
 * action of the dismiss animation; 500 ms later it calls show(unlockAction), and that animation's
 * end action re-enables everything 500 ms after it ends. Toggle clicks are ignored within 1000 ms
 * of the last update, because update stamps mClickTime.
 */
package com.sysatro.centralkitchen.widget.chart;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.vo.BaseVO;

public class CardController{
	
	private final TextView mAusAmount;
	private final TextView mSelectedAmount;
	private final TextView mSuedAmount;
	
	protected TextView mTextViewValue;
	
	/**
	 * Time of the last update() call. Its start value of 0 lets the first toggle click through.
	 * For example, with an update at t=1000, a click at 1500 is ignored and a click at 2000 is
	 * accepted.
	 */
	private long mClickTime = 0;
	private final View[] mBtn;
	
	protected boolean isShowAusAmount = true;
	protected boolean isShowSelectedAmount = true;
	protected boolean isShowSuedAmount = true;
	
	/**
	 * Holds the index of the last clicked toggle: 0, 1 or 2. The start value of 100 matches no
	 * toggle index.
	 */
	protected int nowState = 100;
	
	/**
	 * Waits 500 ms and then calls show with unlockAction, so the redraw ends by re-enabling the
	 * controls.
	 */
	private final Runnable showAction = new Runnable() {
		
		@Override
		public void run() {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {	
					show(unlockAction);
				}
			},500);
		}
	};
	
	private final Runnable unlockAction = new Runnable() {
		
		@Override
		public void run() {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {	
					unlock();
				}
			},500);			
		}
	};
	
	protected CardController(RelativeLayout card, Context context, View... btn){	

		mBtn=btn;		
		
		RelativeLayout toolbar= (RelativeLayout) card.findViewById(R.id.unitStatisticalActivity_card_RelativeLayout);
		// Without a toolbar, the three fields get detached placeholder TextViews, so the alpha and
		// enabled calls in reShow, lock and unlock still have a non-null target.
		if(toolbar != null){
			mAusAmount = (TextView) toolbar.findViewById(R.id.unitStatisticalActivity_card_state_one_TextView);
			mSelectedAmount = (TextView) toolbar.findViewById(R.id.unitStatisticalActivity_card_state_Two_TextView);
			mSuedAmount = (TextView) toolbar.findViewById(R.id.unitStatisticalActivity_card_state_Three_TextView);
			mAusAmount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if((System.currentTimeMillis() - mClickTime) >= 1000){
						isShowAusAmount = !isShowAusAmount;
						if(isShowAusAmount){
							v.setAlpha(1f);							
						}else{
							// The dimmed alpha marks a series that is switched off; alpha 1 marks
							// it shown.
							v.setAlpha(0.39f);
						}
						// nowState is set before update() so the subclass knows which of the three
						// series to change.
						nowState = 0;
						CardController.this.update();
						
						v.invalidate();
					}			
				}
			});	
			
			mSelectedAmount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if((System.currentTimeMillis() - mClickTime) >= 1000){
						isShowSelectedAmount = !isShowSelectedAmount;
						if(isShowSelectedAmount){	
							v.setAlpha(1f);
						}else{
							v.setAlpha(0.39f);
						}
						nowState = 1;
						CardController.this.update();
						
						
						v.invalidate();
					}			
				}
			});	
			
			mSuedAmount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if((System.currentTimeMillis() - mClickTime) >= 1000){
						isShowSuedAmount = !isShowSuedAmount;
						if(isShowSuedAmount){
							v.setAlpha(1f);
						}else{
							v.setAlpha(0.39f);
						}
						nowState = 2;
						CardController.this.update();
						
						
						v.invalidate();
					}			
				}
			});	

		}else{

			mAusAmount = new TextView(context);	
			mSelectedAmount = new TextView(context);
			mSuedAmount = new TextView(context);
		}
		
	}
	
	public void init(){
		show(unlockAction);
	}
	
	public void reShow(BaseVO vo){
		if ( mTextViewValue != null && mTextViewValue.getVisibility() == View.VISIBLE){
			mTextViewValue.setVisibility(View.INVISIBLE);
		}	
		// All toggles return to the shown state, because the new data is drawn with all three
		// series.
		mAusAmount.setAlpha(1f);
		mSelectedAmount.setAlpha(1f);
		mSuedAmount.setAlpha(1f);
		isShowAusAmount = true;
		isShowSelectedAmount = true;
		isShowSuedAmount = true;
		
		dismiss(showAction,vo);
		
	}
	
	/**
	 * Hook that does nothing here; subclasses draw the chart and pass action to their animation as
	 * its end action.
	 */
	protected void show(Runnable action){
	
	}
	
	protected void update(){
	
		// Subclasses call super.update() first, so this timestamp starts the 1000 ms click
		// lockout.
		mClickTime = System.currentTimeMillis();
	}
	
	protected void dismiss(Runnable action, BaseVO vo){
		
		// From here, each button passed to the constructor and all three toggles stay disabled
		// until unlockAction runs after the next show.
		lock();
	}
	
	private void lock(){
		if(mBtn.length > 0){
			for (int i=0;i<mBtn.length;i++){		
				mBtn[i].setEnabled(false);
			}
	  	}
		mAusAmount.setEnabled(false);
		mSelectedAmount.setEnabled(false);
		mSuedAmount.setEnabled(false);
	}
	
	private void unlock(){
		if(mBtn.length > 0){
			for (int i=0;i<mBtn.length;i++){			
				mBtn[i].setEnabled(true);
			}
		}
		mAusAmount.setEnabled(true);
		mSelectedAmount.setEnabled(true);
		mSuedAmount.setEnabled(true);
	}
	
}
