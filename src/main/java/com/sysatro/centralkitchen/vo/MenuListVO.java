/*
 * Gson mapping for one menu entry (code, name and icon) that also acts as the container whose
 * RESULT_OBJECT list holds the entries. Equality is decided by name and code.
 */
package com.sysatro.centralkitchen.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MenuListVO extends BaseVO {
	

	private static final long serialVersionUID = 7330183904296213930L;
	@SerializedName("MENU_CODE")
	private String menuCode;
	@SerializedName("MENU_NAME")
	private String menuName;
	@SerializedName("MENU_ICON")
	private String menuIcon;
	@SerializedName("RESULT_OBJECT")
	private ArrayList<MenuListVO> menuListVOs;
	public ArrayList<MenuListVO> getMenuListVOs() {
		return menuListVOs;
	}
	public void setMenuListVOs(ArrayList<MenuListVO> menuListVOs) {
		this.menuListVOs = menuListVOs;
	}
	public String getMenuCode() {
		return menuCode;
	}
	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}
	public String getMenuName() {
		return menuName;
	}
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	public String getMenuIcon() {
		return menuIcon;
	}
	public void setMenuIcon(String menuIcon) {
		this.menuIcon = menuIcon;
	}
	@Override
	public boolean equals(Object o) {
		// Compares name and code only when both are set on this object and the argument is a
		// MenuListVO. A null name or code on the other object makes the result false, and every
		// other case falls back to the superclass equals.
		if (menuCode != null && menuName != null
				&& o instanceof MenuListVO) {
			MenuListVO data = (MenuListVO) o;

			return menuName.equals(data.menuName) && menuCode.equals(data.menuCode);
		} else {
			return super.equals(o);
		}
	}
}
