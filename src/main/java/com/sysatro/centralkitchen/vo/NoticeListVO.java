/*
 * Represents one page of notices: the envelope's RESULT_OBJECT is again a NoticeListVO carrying
 * PAGE_RECORD, PAGE_ID and a NOTICE_LIST of NoticeVO items, while the static helpers derive cache
 * file names from this class's serialVersionUID through BaseVO.
 */
package com.sysatro.centralkitchen.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NoticeListVO extends BaseVO {

  private static final long serialVersionUID = -7468140657198921537L;
  /**
   * Inner instance holds the real page data; its own resultObject stays null unless the JSON nests
   * further.
   */
  @SerializedName("RESULT_OBJECT")
  private NoticeListVO resultObject;
  @SerializedName("PAGE_RECORD")
  private String pageRecord;
  @SerializedName("NOTICE_LIST")
  private ArrayList<NoticeVO> noticeList;
  @SerializedName("PAGE_ID")
  private String pageId;

  public NoticeListVO getResultObject() {
    return resultObject;
  }

  public void setResultObject(NoticeListVO resultObject) {
    this.resultObject = resultObject;
  }

  public String getPageRecord() {
    return pageRecord;
  }

  public void setPageRecord(String pageRecord) {
    this.pageRecord = pageRecord;
  }

  public ArrayList<NoticeVO> getNoticeList() {
    return noticeList;
  }

  public void setNoticeList(ArrayList<NoticeVO> noticeList) {
    this.noticeList = noticeList;
  }

  public String getPageId() {
    return pageId;
  }

  public void setPageId(String pageId) {
    this.pageId = pageId;
  }

  /**
   * Name depends only on the class constant, so it is the same for every page.
   */
  public static String dataFileName() {
    return BaseVO.dataFileName(serialVersionUID);
  }

  public static String dataListFileName() {
    return BaseVO.dataListFileName(serialVersionUID);
  }
}
