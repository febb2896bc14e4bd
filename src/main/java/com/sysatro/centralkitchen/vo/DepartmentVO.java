/*
 * One class serves as the reply wrapper, whose RESULT_OBJECT holds the department list, and as
 * each department entry in that list.
 */
package com.sysatro.centralkitchen.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 部门，返回数据与部门共用此类，部门列表在 RESULT_OBJECT 中。
 */
public class DepartmentVO extends BaseVO {

  private static final long serialVersionUID = -1870617294153542716L;
  @SerializedName("RESULT_OBJECT")
  private ArrayList<DepartmentVO> departmentList;
  @SerializedName("DEPT_ID")
  private String deptID;
  @SerializedName("DEPT_NAME")
  private String deptName;

  public ArrayList<DepartmentVO> getDepartmentList() {
    return departmentList;
  }

  public String getDeptID() {
    return deptID;
  }

  public String getDeptName() {
    return deptName;
  }

  /** 单选列表显示部门名称 */
  @Override
  public String toString() {
    // A single-choice list that shows items through toString displays the department name; this
    // returns null when the entry had no DEPT_NAME.
    return deptName;
  }
}
