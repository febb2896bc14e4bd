/*
 * Holds four counts parsed from JSON, DRAFT_AMOUNT, FAIL_CHECK_AMOUNT, WAIT_CHECK_AMOUNT and
 * UNREAD_AMOUNT, nested under a RESULT_OBJECT of the same type, so callers read them from
 * getResultObject().
 */
package com.sysatro.centralkitchen.vo;

import com.google.gson.annotations.SerializedName;

public class UserMenuscriptLibVO extends BaseVO {


  private static final long serialVersionUID = -1386155178449071991L;
  
  /**
   * These counts are kept as Strings, not numbers; a caller converting them must handle null when
   * a key is missing and any text that does not parse.
   */
  @SerializedName("DRAFT_AMOUNT")
  private String draftAmount;
  
  @SerializedName("FAIL_CHECK_AMOUNT")
  private String failCheckAmount;
  
  @SerializedName("WAIT_CHECK_AMOUNT")
  private String waitCheckAmount;
  
  @SerializedName("UNREAD_AMOUNT")
  private String unreadAmount;
  
  /**
   * Only the inner instance carries the counts; the envelope's own count fields stay null.
   */
  @SerializedName("RESULT_OBJECT")
  private UserMenuscriptLibVO resultObject;

  public String getDraftAmount() {
    return draftAmount;
  }

  public void setDraftAmount(String draftAmount) {
    this.draftAmount = draftAmount;
  }

  public String getFailCheckAmount() {
    return failCheckAmount;
  }

  public void setFailCheckAmount(String failCheckAmount) {
    this.failCheckAmount = failCheckAmount;
  }

  public String getWaitCheckAmount() {
    return waitCheckAmount;
  }

  public void setWaitCheckAmount(String waitCheckAmount) {
    this.waitCheckAmount = waitCheckAmount;
  }

  public String getUnreadAmount() {
    return unreadAmount;
  }

  public void setUnreadAmount(String unreadAmount) {
    this.unreadAmount = unreadAmount;
  }

  public UserMenuscriptLibVO getResultObject() {
    return resultObject;
  }

  public void setResultObject(UserMenuscriptLibVO resultObject) {
    this.resultObject = resultObject;
  }

}
