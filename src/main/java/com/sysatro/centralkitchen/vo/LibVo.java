/*
 * Gson mapping for a content library and its company, with add and query permission codes kept as
 * raw strings. The same type also acts as a container whose RESULT_OBJECT list holds library rows.
 * Two instances are equal when library name and company name match, and hashCode is built from the
 * same pair, so the objects behave consistently in hash-based collections.
 */
package com.sysatro.centralkitchen.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LibVo extends BaseVO {
	private static final long serialVersionUID = 3292416813475642585L;
	@SerializedName("LIBRARY_NAME")
	private String libaray_name;
	@SerializedName("LIBRARY_ID")
	private String libaray_id;
	@SerializedName("COMPANY_ID")
	private String company_id;
	@SerializedName("COMPANY_NAME")
	private String compayn_name;
	@SerializedName("ADD_AUTH")
	private String add_auth;
	@SerializedName("QUERY_AUTH")
	private String query_auth;
	@SerializedName("RESULT_OBJECT")
	private List<LibVo> result_object;
	
	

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

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getCompayn_name() {
		return compayn_name;
	}

	public void setCompayn_name(String compayn_name) {
		this.compayn_name = compayn_name;
	}

	public List<LibVo> getResult_object() {
		return result_object;
	}

	public String getAdd_auth() {
		return add_auth;
	}

	public void setAdd_auth(String add_auth) {
		this.add_auth = add_auth;
	}

	public String getQuery_auth() {
		return query_auth;
	}

	public void setQuery_auth(String query_auth) {
		this.query_auth = query_auth;
	}

	public void setResult_object(List<LibVo> result_object) {
		this.result_object = result_object;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof LibVo) {
			LibVo data = (LibVo) o;

			// Ids and permission fields are ignored, so two rows with the same names but different
			// ids are equal. Both name fields must be non-null on this object, or the call throws
			// NullPointerException.
			return libaray_name.equals(data.libaray_name)
					&& compayn_name.equals(data.compayn_name);
		} else {
			// Any argument that is not a LibVo is judged by the superclass equals.
			return super.equals(o);
		}
	}

	// Equal rows hash alike: the same two names as equals.
	@Override
	public int hashCode() {
		return libaray_name.hashCode() * 31 + compayn_name.hashCode();
	}



}
