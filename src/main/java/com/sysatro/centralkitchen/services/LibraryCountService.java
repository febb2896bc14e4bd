/*
 * A Retrofit API that posts the parameters as a query string to library/get_library_count.do and
 * parses the reply as UserMenuscriptLibVO.
 */
package com.sysatro.centralkitchen.services;

import com.sysatro.centralkitchen.vo.UserMenuscriptLibVO;

import java.util.Map;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface LibraryCountService {
	@POST("library/get_library_count.do")
	Call<UserMenuscriptLibVO> getLibraryCount(@QueryMap Map<String, String> params);
}
