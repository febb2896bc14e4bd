/*
 * A Retrofit API that posts the parameters as a query string to article/get_article_list.do and
 * parses the reply as Mnlistbean.
 */
package com.sysatro.centralkitchen.services;

import com.sysatro.centralkitchen.vo.Mnlistbean;

import java.util.Map;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface MnlistService {
	@POST("article/get_article_list.do")
	Call<Mnlistbean> getMnlist(@QueryMap Map<String, String> params);
}
