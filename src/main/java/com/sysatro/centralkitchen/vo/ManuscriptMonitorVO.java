/*
 * One type serves as both row and container for manuscript monitoring. Each row carries the new
 * amount (read from LIBRARY_NEW_AMOUNT into contributionAmount), the library amount and a period,
 * and the container's RESULT_OBJECT list holds the rows. The array methods walk that list in order
 * to build parallel chart series and log each value, so they need the list to be set.
 */
package com.sysatro.centralkitchen.vo;

import com.google.gson.annotations.SerializedName;
import com.sysatro.centralkitchen.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**稿件监控
 * 
 */
public class ManuscriptMonitorVO extends BaseVO {

	private static final long serialVersionUID = 1512125423164429233L;

	/**
	 * Filled from LIBRARY_NEW_AMOUNT; getContributionAmount, and flag 1 of getNumberForClick,
	 * return this value.
	 */
	@SerializedName("LIBRARY_NEW_AMOUNT")
	private float contributionAmount;
	@SerializedName("LIBRARY_AMOUNT")
	private float libraryAmount;

	@SerializedName("PERIOD_TIME")
	private String periodTime;//时间段
	@SerializedName("RESULT_OBJECT")
	private List<ManuscriptMonitorVO> InstockMonitorList;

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

	public List<ManuscriptMonitorVO> getInstockMonitorList() {
		return InstockMonitorList;
	}

	public void setInstockMonitorList(List<ManuscriptMonitorVO> instockMonitorList) {
		InstockMonitorList = instockMonitorList;
	}
	/*****************************通过list来构建数据*************************************************************/
	public String[] getPeriodTimeArray() {
		String[] periodTimeArray = new String[InstockMonitorList.size()];
		for (int i = 0; i < InstockMonitorList.size(); i++) {
			periodTimeArray[i] = InstockMonitorList.get(i).getPeriodTime()+"时";
			LogUtil.i(" --------------- "+periodTimeArray[i]);
		}
		return periodTimeArray;
	}
	
	public float[] getIssusAmountArray() {
		float[] issusAmountArray = new float[InstockMonitorList.size()];

		for (int i = 0; i < issusAmountArray.length; i++) {
			// There is no floor at zero here, so a new amount of 5 against a library amount of 8
			// gives -3.
			issusAmountArray[i] = InstockMonitorList.get(i).getContributionAmount() - InstockMonitorList.get(i).getLibraryAmount();
			LogUtil.i(" --------------- "+issusAmountArray[i]);
		}
		return issusAmountArray;
	}
	
	public float[] getLibraryAmountArray() {
		float[] libraryAmountArray = new float[InstockMonitorList.size()];
		for (int i = 0; i < libraryAmountArray.length; i++) {
			// Copied as is, negative values included.
			libraryAmountArray[i] = InstockMonitorList.get(i).getLibraryAmount();
			LogUtil.i(" --------------- " +libraryAmountArray[i]);
		}
		return libraryAmountArray;
	}
	
	// flag: 0 取入库数量, 1 取新增数量
	public int getNumberForClick(int flag , int position){
		int returnNuber = 0;
		switch (flag) {
		case 0:
			// Flags other than 0 and 1 return 0, and the cast drops any fraction, so 7.9 becomes
			// 7.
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
		// The largest per-row sum of new and library amounts is raised to the next multiple of 10
		// above it: 25 gives 30 and 30 gives 40. An empty list makes Collections.max throw
		// NoSuchElementException.
		return( (int)(Collections.max(sumList) / 10 )+1 )*10;
	}

}
