/*
 * A Retrofit API that posts the parameters as form-encoded body fields, not a query string, to
 * article/issus_article.do and reads BaseVO.
 */
package com.sysatro.centralkitchen.services;

import com.sysatro.centralkitchen.vo.BaseVO;

import java.util.Map;

import retrofit.Call;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface DraftService {
	@POST("article/issus_article.do")
	@FormUrlEncoded
	Call<BaseVO> draft(@FieldMap Map<String, String> params);
}
