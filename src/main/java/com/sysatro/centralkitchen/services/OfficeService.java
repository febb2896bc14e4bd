/*
 * A Retrofit API for the office statistics endpoints; each method posts its parameters as a query
 * string and parses the reply into its own value object.
 */
package com.sysatro.centralkitchen.services;

import com.sysatro.centralkitchen.vo.InstockMonitorVO;
import com.sysatro.centralkitchen.vo.ManuscriptMonitorVO;
import com.sysatro.centralkitchen.vo.UnitStatisticalVO;
import com.sysatro.centralkitchen.vo.UserStatisticalV0;

import java.util.Map;

import org.json.JSONObject;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface OfficeService {
	@POST("office/get_article_count.do")
	Call<ManuscriptMonitorVO> getManuscriptMonitorList(@QueryMap Map<String, String> params);

	@POST("office/get_libaray_article_count.do")
	Call<InstockMonitorVO> getInstockMonitorList(@QueryMap Map<String, String> params);

	@POST("office/get_company_article_count.do")
	Call<UnitStatisticalVO> getUnitStatisticaList(@QueryMap Map<String, String> params);

	@POST("office/get_workload.do")
	Call<UserStatisticalV0> getUserStatisticalList(@QueryMap Map<String, String> params);


	/**
	 * This calls the same endpoint as getInstockMonitorList but asks for the reply as a JSONObject
	 * instead of InstockMonitorVO.
	 */
	@POST("office/get_libaray_article_count.do")
	Call<JSONObject> getJSONObject(@QueryMap Map<String, String> params);
}
