/*
 * Holds per-account counts parsed from JSON, with RESULT_OBJECT carrying a list of
 * UserStatisticalV0 rows, and turns that list into parallel arrays with one entry per row and no
 * padding. The ISSUS array is ISSUS minus SELECTED and the SELECTED array is SELECTED minus
 * ISSUED, both clamped at zero, while the ISSUED array is the raw value clamped at zero.
 * getNumberForClick instead returns unsubtracted counts for one row, and getMaxNumber scales from
 * the raw ISSUS maximum. Each array method logs every value through LogUtil, and all of them need
 * userStatisticalList set first.
 */
package com.sysatro.centralkitchen.vo;

import com.google.gson.annotations.SerializedName;
import com.sysatro.centralkitchen.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserStatisticalV0 extends BaseVO {

    private static final long serialVersionUID = -2605804365715208563L;

    @SerializedName("ACCOUNT_NAME")
    private String accountName;

    @SerializedName("ISSUS_AMOUNT")
    private float issusAmount;

    @SerializedName("ISSUED_AMOUNT")
    private float issuedAmount;

    @SerializedName("SELECTED_AMOUNT")
    private float selectedAmount;

    /**
     * Populated on the envelope object only; each row's own list stays null.
     */
    @SerializedName("RESULT_OBJECT")
    private ArrayList<UserStatisticalV0> userStatisticalList;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public float getIssusAmount() {
        return issusAmount;
    }

    public void setIssusAmount(float issusAmount) {
        this.issusAmount = issusAmount;
    }

    public float getIssuedAmount() {
        return issuedAmount;
    }

    public void setIssuedAmount(float issuedAmount) {
        this.issuedAmount = issuedAmount;
    }

    public float getSelectedAmount() {
        return selectedAmount;
    }

    public void setSelectedAmount(float selectedAmount) {
        this.selectedAmount = selectedAmount;
    }

    public ArrayList<UserStatisticalV0> getUserStatisticalList() {
        return userStatisticalList;
    }

    public void setUserStatisticalList(ArrayList<UserStatisticalV0> userStatisticalList) {
        this.userStatisticalList = userStatisticalList;
    }

    public String[] getAccountNameArray() {
        // One name per row in list order, so index i matches index i of every amount array.
        String[] accountName = new String[userStatisticalList.size()];
        for(int i = 0; i < userStatisticalList.size(); i ++) {
            accountName[i] = userStatisticalList.get(i).getAccountName();
            LogUtil.i(" --------------- " + accountName[i]);
        }
        return accountName;
    }

    public float[] getIssusAmountArray() {
        float[] issusAmount = new float[userStatisticalList.size()];
        for(int i = 0; i < issusAmount.length; i ++) {
            // Subtracts the selected amount from the total; with ISSUS 10 and SELECTED 3 the entry
            // is 7, and with SELECTED 12 it is -2, clamped to 0 below.
            issusAmount[i] = userStatisticalList.get(i).getIssusAmount() - userStatisticalList.get(i).getSelectedAmount();

            if(issusAmount[i] < 0) {
                issusAmount[i] = 0;
            }
            LogUtil.i(" --------------- " + issusAmount[i]);
        }
        return issusAmount;
    }

    public float[] getIssuedAmountArray() {
        float[] issuedAmount = new float[userStatisticalList.size()];
        for(int i = 0; i < issuedAmount.length; i ++) {
            // Raw ISSUED value, only clamped at zero, unlike the two subtracted arrays.
            issuedAmount[i] = userStatisticalList.get(i).getIssuedAmount();
            if(issuedAmount[i] < 0) {
                issuedAmount[i] = 0;
            }
            LogUtil.i(" --------------- " + issuedAmount[i]);
        }
        return issuedAmount;
    }

    public float[] getSelectedAmountArray() {
        float[] selectedAmount = new float[userStatisticalList.size()];
        for(int i = 0; i < selectedAmount.length; i ++) {
            // With SELECTED 5 and ISSUED 2 the entry is 3; if ISSUED exceeds SELECTED the result
            // is clamped to 0.
            selectedAmount[i] = userStatisticalList.get(i).getSelectedAmount() - userStatisticalList.get(i).getIssuedAmount();
            if(selectedAmount[i] < 0) {
                selectedAmount[i] = 0;
            }
            LogUtil.i(" --------------- " + selectedAmount[i]);
        }
        return selectedAmount;
    }

    /**
     * statusIndex 0 returns ISSUED, 1 SELECTED and 2 ISSUS for the row at selectIndex, and any
     * other value returns 0. These are raw counts truncated by the int cast, so for ISSUS 10 and
     * SELECTED 3 the array shows 7 while statusIndex 2 returns 10, and 7.9 becomes 7. A
     * selectIndex outside the list throws IndexOutOfBoundsException.
     */
    public int getNumberForClick(int statusIndex, int selectIndex) {
        int result= 0;
        switch (statusIndex) {
            case 0: //采用
                result = (int) userStatisticalList.get(selectIndex).getIssuedAmount();
                break;
            case 1: //待定
                result = (int) userStatisticalList.get(selectIndex).getSelectedAmount();
                break;
            case 2: //总量
                result = (int) userStatisticalList.get(selectIndex).getIssusAmount();
                break;
        }
        return result;
    }

    /**
     * Uses raw ISSUS values, so the bound covers the full totals rather than the subtracted array
     * entries; an empty list makes Collections.max throw NoSuchElementException.
     */
    public int getMaxNumber() {
        List<Float> floatlist = new ArrayList<Float>();
        for(int i = 0; i < userStatisticalList.size(); i ++) {
            floatlist.add(userStatisticalList.get(i).getIssusAmount());
        }
        float max=Collections.max(floatlist);
        // Truncate then add one: a maximum of 23 gives (2+1)*10 = 30 and 30 gives 40, always above
        // the largest value.
        return ((int) (max / 10.0f) + 1) * 10;
    }

}
