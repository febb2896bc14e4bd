/*
 * Holds per-company counts parsed from JSON, with the envelope's RESULT_OBJECT carrying a list of
 * UnitStatisticalVO rows, and turns that list into parallel arrays. The name and amount array
 * methods return size+2 entries with an empty or zero slot at both ends, so index i of any array
 * matches row i-1 of the list. getMaxNumber rounds the largest ISSUS_AMOUNT up past the next
 * multiple of ten. All of these read unitStatisticalList, so it must be set by parsing or the
 * setter first, or size() throws NullPointerException.
 */
package com.sysatro.centralkitchen.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnitStatisticalVO extends BaseVO {

    private static final long serialVersionUID = 2811469701607527342L;

    @SerializedName("COMPANY_ID")
    private String companyID;

    @SerializedName("COMPANY_NAME")
    private String companyName;

    /**
     * JSON ISSUS_AMOUNT maps to isAusAmount and ISSUED_AMOUNT to isSuedAmount; the accessors
     * follow these field names.
     */
    @SerializedName("ISSUS_AMOUNT")
    private float isAusAmount;

    @SerializedName("ISSUED_AMOUNT")
    private float isSuedAmount;

    @SerializedName("SELECTED_AMOUNT")
    private float selectedAmount;

    /**
     * Populated on the envelope object only; each row's own list stays null.
     */
    @SerializedName("RESULT_OBJECT")
    private ArrayList<UnitStatisticalVO> unitStatisticalList;

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public float getIsAusAmount() {
        return isAusAmount;
    }

    public void setIsAusAmount(float isAusAmount) {
        this.isAusAmount = isAusAmount;
    }

    public float getIsSuedAmount() {
        return isSuedAmount;
    }

    public void setIsSuedAmount(float isSuedAmount) {
        this.isSuedAmount = isSuedAmount;
    }

    public float getSelectedAmount() {
        return selectedAmount;
    }

    public void setSelectedAmount(float selectedAmount) {
        this.selectedAmount = selectedAmount;
    }

    public ArrayList<UnitStatisticalVO> getUnitStatisticalList() {
        return unitStatisticalList;
    }

    public void setUnitStatisticalList(ArrayList<UnitStatisticalVO> unitStatisticalList) {
        this.unitStatisticalList = unitStatisticalList;
    }

    public String[] getCompanyNameArray() {
        // Length is rows plus two padding slots; with 3 rows the array has 5 entries, indices 0
        // and 4 are empty strings and 1 to 3 hold the names of rows 0 to 2.
        String[] companyName = new String[unitStatisticalList.size() + 2];
        for (int i = 0; i < companyName.length; i++) {
            if (i == 0 || i == companyName.length - 1) {
                companyName[i] = "";
            } else {
                companyName[i] = unitStatisticalList.get(i - 1).getCompanyName();
            }
        }
        return companyName;
    }

    public float[] getIsAusAmountArray() {
        float[] isAusAmount = new float[unitStatisticalList.size() + 2];
        for (int i = 0; i < isAusAmount.length; i++) {
            if (i == 0 || i == isAusAmount.length - 1) {
                isAusAmount[i] = 0.0f;
            } else {

                isAusAmount[i] = unitStatisticalList.get(i - 1).getIsAusAmount();
            }
            // Negative amounts are clamped to zero so the array never holds a value below 0; the
            // padding slots are already 0.
            if (isAusAmount[i] < 0) {
                isAusAmount[i] = 0.0f;
            }
        }
        return isAusAmount;
    }

    public float[] getIsSuedAmountArray() {
        float[] isSuedAmount = new float[unitStatisticalList.size() + 2];
        for (int i = 0; i < isSuedAmount.length; i++) {
            if (i == 0 || i == isSuedAmount.length - 1) {
                isSuedAmount[i] = 0.0f;
            } else {
                isSuedAmount[i] = unitStatisticalList.get(i - 1).getIsSuedAmount();
            }
            // Same clamp as the other amount arrays, keeping all entries at or above 0.
            if (isSuedAmount[i] < 0) {
                isSuedAmount[i] = 0.0f;
            }
        }
        return isSuedAmount;
    }

    public float[] getSelectedAmountArray() {
        float[] selectedAmount = new float[unitStatisticalList.size() + 2];
        for (int i = 0; i < selectedAmount.length; i++) {
            if (i == 0 || i == selectedAmount.length - 1) {
                selectedAmount[i] = 0.0f;
            } else {
                // Row i-1 feeds slot i because slot 0 is padding.
                selectedAmount[i] = unitStatisticalList.get(i - 1).getSelectedAmount();
            }
            if (selectedAmount[i] < 0) {
                selectedAmount[i] = 0.0f;
            }
        }
        return selectedAmount;
    }

    /**
     * Takes the maximum of raw ISSUS_AMOUNT values without the zero clamp the arrays apply; an
     * empty list makes Collections.max throw NoSuchElementException.
     */
    public int getMaxNumber() {
        List<Float> floatlist = new ArrayList<Float>();
        for (int i = 0; i < unitStatisticalList.size(); i++) {
            floatlist.add(unitStatisticalList.get(i).getIsAusAmount());
        }
        float max = Collections.max(floatlist);
        // Truncating division then adding one always lands strictly above the maximum: 37.5 gives
        // (3+1)*10 = 40, 40 gives 50, and a maximum of -5 gives (0+1)*10 = 10.
        return ((int) (max / 10.0f) + 1) * 10;
    }
}
