/*
 * Gson mapping for a response whose RESULT_OBJECT holds one batch record, held as the inner Batch
 * type with its BATCH_ID and BATCH_TOKEN as strings.
 */
package com.sysatro.centralkitchen.vo;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * 类描述：批次对象 <br/>
 * 
 */
public class BacthVo extends BaseVO{
	@SerializedName("RESULT_OBJECT")
	private Batch resultObject;

	public Batch getResultObject() {
		return resultObject;
	}

	public void setResultObject(Batch resultObject) {
		this.resultObject = resultObject;
	}
	/**
	 * Non-static, so each Batch instance belongs to an enclosing BacthVo instance.
	 */
	public  class Batch{
		@SerializedName("BATCH_ID")
		private String batch_id;
		@SerializedName("BATCH_TOKEN")
		private String batch_token;
		public String getBatch_id() {
			return batch_id;
		}
		public void setBatch_id(String batch_id) {
			this.batch_id = batch_id;
		}
		public String getBatch_token() {
			return batch_token;
		}
		public void setBatch_token(String batch_token) {
			this.batch_token = batch_token;
		}
	}

}
