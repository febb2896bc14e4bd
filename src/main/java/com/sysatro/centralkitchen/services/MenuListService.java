/*
 * A Retrofit API that posts the parameters as a query string to account/get_menu_list.do and
 * parses the reply as MenuListVO.
 */
package com.sysatro.centralkitchen.services;

import com.sysatro.centralkitchen.vo.MenuListVO;

import java.util.Map;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface MenuListService {
	@POST("account/get_menu_list.do")
	Call<MenuListVO> getMenuList(@QueryMap Map<String, String> params);
}
