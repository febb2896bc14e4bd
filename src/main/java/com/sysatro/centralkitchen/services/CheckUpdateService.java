/*
 * A Retrofit API that posts the parameters as a query string to common/system/version.do and
 * parses the reply as VersonVO.
 */
package com.sysatro.centralkitchen.services;

import com.sysatro.centralkitchen.vo.VersonVO;

import java.util.Map;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface CheckUpdateService {
	@POST("common/system/version.do")
	Call<VersonVO> getCheckUpdate(@QueryMap Map<String, String> params);
}
