/*
 * Serves both as one time-slot row (library id and name, contribution and library amounts, period)
 * and as the container whose RESULT_OBJECT list holds those rows. The array methods walk that list
 * in order to build parallel chart series, so index i of every array describes the same row. Each
 * of them needs the list to be set, and each logs every value it produces.
 */
package com.sysatro.centralkitchen.vo;

import com.google.gson.annotations.SerializedName;
import com.sysatro.centralkitchen.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InstockMonitorVO extends BaseVO {

	private static final long serialVersionUID = 1512125423164429233L;

	@SerializedName("LIBRARY_ID")
	private String libraryID;
	@SerializedName("LIBRARY_NAME")
	private String libraryName;//内容库名称

	@SerializedName("CONTRIBUTION_AMOUNT")
	private float contributionAmount;
	@SerializedName("LIBRARY_AMOUNT")
	private float libraryAmount;

	@SerializedName("PERIOD_TIME")
	private String periodTime;//时间段
	/**
	 * The helper methods below read only this list, never this object's own amount or period
	 * fields.
	 */
	@SerializedName("RESULT_OBJECT")
	private List<InstockMonitorVO> InstockMonitorList;
	


	public String getLibraryID() {
		return libraryID;
	}

	public void setLibraryID(String libraryID) {
		this.libraryID = libraryID;
	}

	public String getLibraryName() {
		return libraryName;
	}

	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}

	public float getContributionAmount() {
		return contributionAmount;
	}

	public void setContributionAmount(float contributionAmount) {
		this.contributionAmount = contributionAmount;
	}

	public float getLibraryAmount() {
		return libraryAmount;
	}

	public void setLibraryAmount(float libraryAmount) {
		this.libraryAmount = libraryAmount;
	}


	public String getPeriodTime() {
		return periodTime;
	}

	public void setPeriodTime(String periodTime) {
		this.periodTime = periodTime;
	}

	public List<InstockMonitorVO> getInstockMonitorList() {
		return InstockMonitorList;
	}

	public void setInstockMonitorList(List<InstockMonitorVO> instockMonitorList) {
		InstockMonitorList = instockMonitorList;
	}
	/*****************************通过list来构建数据*************************************************************/
	public String[] getPeriodTimeArray() {
		String[] periodTimeArray = new String[InstockMonitorList.size()];
		for (int i = 0; i < InstockMonitorList.size(); i++) {
			// Appends the hour suffix "时", so a period of "9" becomes "9时".
			periodTimeArray[i] = InstockMonitorList.get(i).getPeriodTime()+"时";
			LogUtil.i(" --------------- "+periodTimeArray[i]);
		}
		return periodTimeArray;
	}
	
	public float[] getIssusAmountArray() {
		float[] issusAmountArray = new float[InstockMonitorList.size()];
		float temp;
		for (int i = 0; i < issusAmountArray.length; i++) {
			// Contribution minus library amount, floored at zero: 12 and 15 give 0, while 15 and
			// 12 give 3.
			temp = InstockMonitorList.get(i).getContributionAmount() - InstockMonitorList.get(i).getLibraryAmount();
			issusAmountArray[i] = temp < 0 ? 0 :temp;
			LogUtil.i(" --------------- "+issusAmountArray[i]);
		}
		return issusAmountArray;
	}
	
	public float[] getLibraryAmountArray() {
		float[] libraryAmountArray = new float[InstockMonitorList.size()];
		for (int i = 0; i < libraryAmountArray.length; i++) {
			libraryAmountArray[i] = InstockMonitorList.get(i).getLibraryAmount();
			// Negative library amounts are shown as 0.
			libraryAmountArray[i] = libraryAmountArray[i] < 0 ? 0 : libraryAmountArray[i];
			LogUtil.i(" --------------- " +libraryAmountArray[i]);
		}
		return libraryAmountArray;
	}
	
	// flag: 0 取入库数量, 1 取投稿数量
	public int getNumberForClick(int flag , int position){
		// Any flag other than 0 or 1 returns 0. The float is cast to int, which drops the
		// fraction, so 12.7 becomes 12. A position outside the list makes the list throw
		// IndexOutOfBoundsException.
		int returnNuber = 0;
		switch (flag) {
		case 0:
			returnNuber = (int) InstockMonitorList.get(position).getLibraryAmount();
			break;
		case 1:
			returnNuber = (int) InstockMonitorList.get(position).getContributionAmount();
			break;
		}
		return returnNuber;
	}
	
	public int getMaxNumber(){
		List<Float> sumList = new ArrayList<Float>();
		float temp1,temp2;
		for (int i = 0; i < InstockMonitorList.size(); i++) {
			temp1 = InstockMonitorList.get(i).getContributionAmount();
			temp2 = InstockMonitorList.get(i).getLibraryAmount();
			sumList.add(temp1 + temp2);
		}
		// Takes the largest per-row sum of contribution and library amounts and raises it to the
		// next multiple of 10, always strictly above it: 37 gives 40 and 40 gives 50. An empty
		// list makes Collections.max throw NoSuchElementException.
		return( (int)(Collections.max(sumList) / 10 )+1 )*10;
	}

}
