/*
 * A Retrofit API that posts the parameters as form-encoded body fields, not a query string, to
 * common/system/feedback.do and reads BaseVO.
 */
package com.sysatro.centralkitchen.services;

import com.sysatro.centralkitchen.vo.BaseVO;

import java.util.Map;

import retrofit.Call;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface FeedbackService {
	@POST("common/system/feedback.do")
	@FormUrlEncoded
	Call<BaseVO> feedback(@FieldMap Map<String, String> params);

}
