/*
 * A Retrofit API that posts the parameters as a query string to library/get_library_list.do and
 * parses the reply as LibVo.
 */
package com.sysatro.centralkitchen.services;

import com.sysatro.centralkitchen.vo.LibVo;

import java.util.Map;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface LiblistService {
	@POST("library/get_library_list.do")
	Call<LibVo> getLibList(@QueryMap Map<String, String> params);

}
