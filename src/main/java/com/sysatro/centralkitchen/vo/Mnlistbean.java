/*
 * Models a paged article-list response read from JSON with Gson: the top level holds a PAGE_RECORD
 * string and a RESULT_OBJECT, and that object carries a PAGE_ID plus the ARTICLE_LIST of
 * Article_object entries. Each field is bound to an upper-case JSON key through @SerializedName,
 * so renaming a Java field leaves the wire format alone while editing an annotation changes it.
 * Both nested types are non-static inner classes, so every instance of them holds a reference to
 * an enclosing Mnlistbean. The static file-name helpers pass this class's serialVersionUID to
 * BaseVO, which builds the names.
 */
package com.sysatro.centralkitchen.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Mnlistbean extends BaseVO implements java.io.Serializable {
  /**
   * Besides serialization compatibility, this value keys the names from dataFileName and
   * dataListFileName, so changing it also changes those names.
   */
  private static final long serialVersionUID = -6353609153239919013L;

  public Result_object getResult_object() {
    return result_object;
  }

  public void setResult_object(Result_object result_object) {
    this.result_object = result_object;
  }

  @SerializedName("PAGE_RECORD")
  private String page_record;

  /**
   * Holds the whole list payload; Gson leaves it null when the response has no RESULT_OBJECT key,
   * so callers must check before reading the page id or list.
   */
  @SerializedName("RESULT_OBJECT")
  private Result_object result_object;

  /**
   * Static accessor for the same id that the file-name helpers use.
   */
  public static long getSerialversionuid() {
    return serialVersionUID;
  }

  /**
   * The argument is a class-wide constant, so every Mnlistbean yields the same name regardless of
   * its content.
   */
  public static String dataFileName() {
    return BaseVO.dataFileName(serialVersionUID);
  }

  public static String dataListFileName() {
    return BaseVO.dataListFileName(serialVersionUID);
  }

  /**
   * 稿件列表返回的data
   * 
   */
  public class Article_object implements java.io.Serializable {
    /**
     * Applies only to Article_object's own serialization; the file-name helpers use the outer
     * class's id, not this one.
     */
    private static final long serialVersionUID = -1715833615495829110L;
    /**
     * Every article field is a String, including CREATE_TIME and STATUS, so the server's text is
     * kept as is with no parsing or validation here.
     */
    @SerializedName("ARTICLE_SUBTITLE")
    private String article_subtitle;
    @SerializedName("ARTICLE_CONTENT")
    private String article_content;
    @SerializedName("EDIT_FLAG")
    private String edit_flag;
    @SerializedName("ARTICLE_ID")
    private String article_id;
    @SerializedName("ARTICLE_TITLE")
    private String article_title;
    @SerializedName("ARTICLE_SUMMARY")
    private String article_summary;
    @SerializedName("CREATE_TIME")
    private String create_time;
    @SerializedName("STATUS")
    private String status;
    @SerializedName("STATUS_DESC")
    private String status_desc;
    @SerializedName("ARTICLE_IMG")
    private String article_img;
    /**
     * The field and its accessors are spelled libaray, while the JSON key is LIBRARY_ID; the
     * annotation alone decides the mapping, so a rename of the field does not break parsing.
     */
    @SerializedName("LIBRARY_ID")
    private String libaray_id;
    @SerializedName("LIBRARY_NAME")
    private String libaray_name;
    @SerializedName("AUTHOR_ACCOUNT_NAME")
    private String author_account_name;
    @SerializedName("EDITOR_ACCOUNT_NAME")
    private String editor_account_name;
    @SerializedName("SOURCE_TYPE")
    private String source_type;
    @SerializedName("SOURCE_TYPE_DESC")
    private String source_type_desc;

    public String getArticle_subtitle() {
      return article_subtitle;
    }

    public void setArticle_subtitle(String article_subtitle) {
      this.article_subtitle = article_subtitle;
    }

    public String getArticle_content() {
      return article_content;
    }

    public void setArticle_content(String article_content) {
      this.article_content = article_content;
    }

    public String getEdit_flag() {
      return edit_flag;
    }

    public void setEdit_flag(String edit_flag) {
      this.edit_flag = edit_flag;
    }

    public String getArticle_id() {
      return article_id;
    }

    public void setArticle_id(String article_id) {
      this.article_id = article_id;
    }

    public String getArticle_title() {
      return article_title;
    }

    public void setArticle_title(String article_title) {
      this.article_title = article_title;
    }

    public String getArticle_summary() {
      return article_summary;
    }

    public void setArticle_summary(String article_summary) {
      this.article_summary = article_summary;
    }

    public String getCreate_time() {
      return create_time;
    }

    public void setCreate_time(String create_time) {
      this.create_time = create_time;
    }

    public String getStatus() {
      return status;
    }

    public void setStatus(String status) {
      this.status = status;
    }

    public String getStatus_desc() {
      return status_desc;
    }

    public void setStatus_desc(String status_desc) {
      this.status_desc = status_desc;
    }

    public String getArticle_img() {
      return article_img;
    }

    public void setArticle_img(String article_img) {
      this.article_img = article_img;
    }

    public String getLibaray_id() {
      return libaray_id;
    }

    public void setLibaray_id(String libaray_id) {
      this.libaray_id = libaray_id;
    }

    public String getLibaray_name() {
      return libaray_name;
    }

    public void setLibaray_name(String libaray_name) {
      this.libaray_name = libaray_name;
    }

    public String getAuthor_account_name() {
      return author_account_name;
    }

    public void setAuthor_account_name(String author_account_name) {
      this.author_account_name = author_account_name;
    }

    public String getEditor_account_name() {
      return editor_account_name;
    }

    public void setEditor_account_name(String editor_account_name) {
      this.editor_account_name = editor_account_name;
    }

    public String getSource_type() {
      return source_type;
    }

    public void setSource_type(String source_type) {
      this.source_type = source_type;
    }

    public String getSource_type_desc() {
      return source_type_desc;
    }

    public void setSource_type_desc(String source_type_desc) {
      this.source_type_desc = source_type_desc;
    }

  }

  /**
   * 稿件的RESULT_OBJECT
   * 
   */
  public class Result_object implements java.io.Serializable {
    @SerializedName("PAGE_ID")
    private String pageId;

    public String getPageId() {
      return pageId;
    }

    public void setPageId(String pageId) {
      this.pageId = pageId;
    }

    /**
     * Null when the response omits ARTICLE_LIST, so callers iterating it must check for null
     * first.
     */
    @SerializedName("ARTICLE_LIST")
    private ArrayList<Article_object> article_list;

    public ArrayList<Article_object> getArticle_list() {
      return article_list;
    }

    public void setArticle_list(ArrayList<Article_object> article_list) {
      this.article_list = article_list;
    }

  }

}
