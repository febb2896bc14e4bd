/*
 * Carries the BATCH_ID from an upload response, with RESULT_OBJECT typed as UploadVo itself, so
 * the id is read through getResultObject().getBatch_id().
 */
package com.sysatro.centralkitchen.vo;

import com.google.gson.annotations.SerializedName;

public class UploadVo extends BaseVO {

	@SerializedName("BATCH_ID")
	private String batch_id;
	@SerializedName("RESULT_OBJECT")
	private UploadVo resultObject;

	public UploadVo getResultObject() {
		return resultObject;
	}

	public void setResultObject(UploadVo resultObject) {
		this.resultObject = resultObject;
	}

	public String getBatch_id() {
		return batch_id;
	}

	public void setBatch_id(String batch_id) {
		this.batch_id = batch_id;
	}

}
