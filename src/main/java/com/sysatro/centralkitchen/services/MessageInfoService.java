/*
 * A Retrofit API that posts the parameters as a query string to notice/get_notice_info.do and
 * parses the reply as NoticeInfoVO.
 */
package com.sysatro.centralkitchen.services;

import com.sysatro.centralkitchen.vo.NoticeInfoVO;

import java.util.Map;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface MessageInfoService {
	@POST("notice/get_notice_info.do")
	Call<NoticeInfoVO> getMessageInfo(@QueryMap Map<String, String> params);
}
