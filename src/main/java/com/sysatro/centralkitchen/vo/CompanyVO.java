/*
 * One class serves as the reply wrapper, whose RESULT_OBJECT holds the company list, and as each
 * company entry in that list.
 */
package com.sysatro.centralkitchen.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 单位，返回数据与单位共用此类，单位列表在 RESULT_OBJECT 中。
 */
public class CompanyVO extends BaseVO {

  private static final long serialVersionUID = 6720532417953326083L;
  @SerializedName("RESULT_OBJECT")
  private ArrayList<CompanyVO> companyList;
  @SerializedName("COMPANY_ID")
  private String companyID;
  @SerializedName("COMPANY_NAME")
  private String companyName;

  public ArrayList<CompanyVO> getCompanyList() {
    return companyList;
  }

  public String getCompanyID() {
    return companyID;
  }

  public String getCompanyName() {
    return companyName;
  }

  /** 单选列表显示单位名称 */
  @Override
  public String toString() {
    // A single-choice list that shows items through toString displays the company name; this
    // returns null when the entry had no COMPANY_NAME.
    return companyName;
  }
}
