/*
 * A Retrofit API that posts the parameters as a query string to common/company/company_list.do and
 * parses the reply as CompanyVO.
 */
package com.sysatro.centralkitchen.services;

import com.sysatro.centralkitchen.vo.CompanyVO;

import java.util.Map;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface CompanyListService {
	@POST("common/company/company_list.do")
	Call<CompanyVO> getCompanyList(@QueryMap Map<String, String> params);
}
