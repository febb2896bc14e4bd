/*
 * One browse record for a piece of information: the account that viewed it, the client type, the
 * IP and the browse date. Gson maps each field from its upper-case key.
 */
package com.sysatro.centralkitchen.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 信息的浏览记录
 */
public class BrowseVO implements Serializable {

  private static final long serialVersionUID = -5310946325840768329L;
  @SerializedName("ACCOUNT_NAME")
  private String accountName;
  @SerializedName("CLIENT_TYPE")
  private String clientType;
  @SerializedName("IP")
  private String ip;
  @SerializedName("BROWSE_DATE")
  private String browseDate;

  public String getAccountName() {
    return accountName;
  }

  public void setAccountName(String accountName) {
    this.accountName = accountName;
  }

  public String getClientType() {
    return clientType;
  }

  public void setClientType(String clientType) {
    this.clientType = clientType;
  }

  public String getIp() {
    return ip;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  public String getBrowseDate() {
    return browseDate;
  }

  public void setBrowseDate(String browseDate) {
    this.browseDate = browseDate;
  }
}
