/*
 * A Retrofit API that posts the parameters as a query string to common/dept/dept_list.do and
 * parses the reply as DepartmentVO.
 */
package com.sysatro.centralkitchen.services;

import com.sysatro.centralkitchen.vo.DepartmentVO;

import java.util.Map;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface DepartMentListService {
	@POST("common/dept/dept_list.do")
	Call<DepartmentVO> getDepartmentList(@QueryMap Map<String, String> params);
}
