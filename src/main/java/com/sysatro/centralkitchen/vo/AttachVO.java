/*
 * Holds one attachment's file name and URL, which Gson fills from FILE_NAME and FILE_URL; it is
 * serializable so it can be cached with other value objects.
 */
package com.sysatro.centralkitchen.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 信息的附件
 */
public class AttachVO implements Serializable {

  private static final long serialVersionUID = 8154873016347219583L;
  @SerializedName("FILE_NAME")
  private String fileName;
  @SerializedName("FILE_URL")
  private String fileUrl;

  public String getFileName() {
    return fileName;
  }

  public String getFileUrl() {
    return fileUrl;
  }
}
