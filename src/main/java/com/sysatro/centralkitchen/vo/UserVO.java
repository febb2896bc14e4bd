/*
 * Covers both the login reply and the user record. The outer object carries CODE and MESSAGE, and
 * its RESULT_OBJECT is a nested UserVO holding the account id and name, the token, the company
 * name, the role name and the company list.
 */
package com.sysatro.centralkitchen.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 登录用户，返回数据与用户信息共用此类，用户信息在 getResultObject() 中。
 */
public class UserVO extends BaseVO {

  private static final long serialVersionUID = -2398326160712373527L;
  @SerializedName("RESULT_OBJECT")
  private UserVO resultObject;
  @SerializedName("ACCOUNT_ID")
  private String accountID;
  @SerializedName("ACCOUNT_NAME")
  private String accountName;
  @SerializedName("TOKEN")
  private String token;
  @SerializedName("COMPANY_NAME")
  private String companyName;
  @SerializedName("ROLE_NAME")
  private String roleName;
  @SerializedName("COMPANY_LIST")
  private ArrayList<CompanyVO> companyList;

  public UserVO getResultObject() {
    // Read user fields from this nested object; the outer reply's own user fields stay null unless
    // the server also sends them at the top level.
    return resultObject;
  }

  public String getAccountID() {
    return accountID;
  }

  public String getAccountName() {
    return accountName;
  }

  public String getToken() {
    return token;
  }

  public String getCompanyName() {
    return companyName;
  }

  public String getRoleName() {
    return roleName;
  }

  public ArrayList<CompanyVO> getCompanyList() {
    return companyList;
  }
}
