/*
 * A Retrofit API that posts the login parameters as a query string to account/login.do and parses
 * the reply as UserVO.
 */
package com.sysatro.centralkitchen.services;

import com.sysatro.centralkitchen.vo.UserVO;

import java.util.Map;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface LoginService {
    @POST("account/login.do")
    Call<UserVO> startLogin(@QueryMap Map<String, String> params);
}
