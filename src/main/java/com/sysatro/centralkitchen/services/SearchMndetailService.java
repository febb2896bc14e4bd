/*
 * Retrofit interface that fetches an article's details by POSTing the given map as URL query
 * parameters to the article info endpoint.
 */
package com.sysatro.centralkitchen.services;

import com.sysatro.centralkitchen.vo.MndetailBean;

import java.util.Map;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface SearchMndetailService {

    /**
     * 查询文章详情接口
     */
    @POST("article/get_article_info.do")
    Call<MndetailBean> getMndetail(@QueryMap Map<String, String> map);
}
