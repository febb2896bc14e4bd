/*
 * A Retrofit API that posts the parameters as a query string to notice/get_notice_list.do and
 * parses the reply as NoticeListVO.
 */
package com.sysatro.centralkitchen.services;

import com.sysatro.centralkitchen.vo.NoticeListVO;

import java.util.Map;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface MessageListService {
	@POST("notice/get_notice_list.do")
	Call<NoticeListVO> getMessageList(@QueryMap Map<String, String> params);
}
