/*
 * A Retrofit API that posts the parameters as a query string to account/get_account_info.do and
 * reads the reply as UserVO.
 */
package com.sysatro.centralkitchen.services;

import com.sysatro.centralkitchen.vo.UserVO;

import java.util.Map;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface AccountInfoService {
	@POST("account/get_account_info.do")
	Call<UserVO> getAccountInfo(@QueryMap Map<String, String> params);
}
