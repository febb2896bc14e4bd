/*
 * Holds one notice summary as listed in a notice list and builds a cache path for that notice from
 * its id and its time.
 */
package com.sysatro.centralkitchen.vo;

import com.google.gson.annotations.SerializedName;
import com.sysatro.centralkitchen.utils.Constants;
import com.sysatro.centralkitchen.utils.TimeUtil;

import java.util.Date;

public class NoticeVO extends BaseVO {

  private static final long serialVersionUID = -3424743644115560155L;
  /**
   * getDataFileName appends whatever ext it receives, so passing this constant gives a name ending
   * in .vo.
   */
  public static final String CSTR_EXT_NOTICEVO = ".vo";
  @SerializedName("NOTICE_ID")
  private String noticeId;
  @SerializedName("NOTICE_TITLE")
  private String noticeTitle;
  @SerializedName("NOTICE_TIME")
  private String noticeTime;
  /**
   * The read flag stays the server's raw string; nothing here interprets it.
   */
  @SerializedName("READ")
  private String read;
  @SerializedName("AUTHOR_ACCOUNT_ID")
  private String authurAccountId;
  @SerializedName("AUTHOR_ACCOUNT_NAME")
  private String authurAccountName;
  @SerializedName("AUTHOR_ACCOUNT_DEPT_NAME")
  private String authurAccountDeptName;

  public String getNoticeId() {
    return noticeId;
  }

  public void setNoticeId(String noticeId) {
    this.noticeId = noticeId;
  }

  public String getNoticeTitle() {
    return noticeTitle;
  }

  public void setNoticeTitle(String noticeTitle) {
    this.noticeTitle = noticeTitle;
  }

  public String getNoticeTime() {
    return noticeTime;
  }

  public void setNoticeTime(String noticeTime) {
    this.noticeTime = noticeTime;
  }

  public String getRead() {
    return read;
  }

  public void setRead(String read) {
    this.read = read;
  }

  public String getAuthurAccountId() {
    return authurAccountId;
  }

  public void setAuthurAccountId(String authurAccountId) {
    this.authurAccountId = authurAccountId;
  }

  public String getAuthurAccountName() {
    return authurAccountName;
  }

  public void setAuthurAccountName(String authurAccountName) {
    this.authurAccountName = authurAccountName;
  }

  public String getAuthurAccountDeptName() {
    return authurAccountDeptName;
  }

  public void setAuthurAccountDeptName(String authurAccountDeptName) {
    this.authurAccountDeptName = authurAccountDeptName;
  }

  @Override
  public String getDataFileName(String ext) {
    // The path concatenates the store directory, the cache directory, the notice id and the notice
    // time reformatted by TimeUtil as yyyyMMddHHmmss, then ext, with no separators; for id N12 the
    // name is N12 followed directly by the 14-digit stamp and the extension. The current Date is
    // handed to strToDate as its second argument, and a null id would appear as the text null
    // through string concatenation.
    return Constants.CSTR_DATASTOREDIR + Constants.CSTR_DATACACHE_DIR
        + this.getNoticeId()
        + TimeUtil.dateToString(TimeUtil.strToDate(getNoticeTime(), new Date()), "yyyyMMddHHmmss")
        + ext;
  }

}
