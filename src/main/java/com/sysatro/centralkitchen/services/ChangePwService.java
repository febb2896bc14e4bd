/*
 * A Retrofit API that posts the parameters as a query string to account/modify_passowrd.do and
 * reads the reply as BaseVO.
 */
package com.sysatro.centralkitchen.services;

import com.sysatro.centralkitchen.vo.BaseVO;

import java.util.Map;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface ChangePwService {
	@POST("account/modify_passowrd.do")
	Call<BaseVO> changePw(@QueryMap Map<String, String> params);
}
