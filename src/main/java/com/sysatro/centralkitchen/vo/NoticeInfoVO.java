/*
 * Holds the detail of one notice parsed by Gson: title, time, author, content, and lists of
 * BrowseVO and AttachVO entries. The response wraps the payload under RESULT_OBJECT, which is
 * typed as NoticeInfoVO itself, so the outer parsed object serves as an envelope and callers read
 * the notice from getResultObject().
 */
package com.sysatro.centralkitchen.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NoticeInfoVO extends BaseVO {

    private static final long serialVersionUID = 7194856758056211142L;
    /**
     * Self-typed nesting: the inner instance's own resultObject stays null unless the JSON nests
     * RESULT_OBJECT again.
     */
    @SerializedName("RESULT_OBJECT")
    private NoticeInfoVO resultObject;
    @SerializedName("NOTICE_ID")
    private String noticeId;
    @SerializedName("NOTICE_TITLE")
    private String noticeTitle;
    /**
     * Kept as the server's raw text; no date parsing happens in this class.
     */
    @SerializedName("NOTICE_TIME")
    private String noticeTime;
    @SerializedName("AUTHOR_ACCOUNT_ID")
    private String authorAccountId;
    @SerializedName("AUTHOR_ACCOUNT_NAME")
    private String authorAccountName;
    @SerializedName("NOTICE_CONTENT")
    private String noticeContent;
    /**
     * Gson leaves this and the attachment list null when their keys are absent, so callers must
     * check before iterating.
     */
    @SerializedName("BROWSE_LIST")
    private ArrayList<BrowseVO> browseList;
    @SerializedName("ATTACH_LIST")
    private ArrayList<AttachVO> attachList;

    public NoticeInfoVO getResultObject() {
        return resultObject;
    }

    public void setResultObject(NoticeInfoVO resultObject) {
        this.resultObject = resultObject;
    }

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

    public String getAuthorAccountId() {
        return authorAccountId;
    }

    public void setAuthorAccountId(String authorAccountId) {
        this.authorAccountId = authorAccountId;
    }

    public String getAuthorAccountName() {
        return authorAccountName;
    }

    public void setAuthorAccountName(String authorAccountName) {
        this.authorAccountName = authorAccountName;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public ArrayList<BrowseVO> getBrowseList() {
        return browseList;
    }

    public void setBrowseList(ArrayList<BrowseVO> browseList) {
        this.browseList = browseList;
    }

    public ArrayList<AttachVO> getAttachList() {
        return attachList;
    }

    public void setAttachList(ArrayList<AttachVO> attachList) {
        this.attachList = attachList;
    }
}
