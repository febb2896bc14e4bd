/*
 * A Retrofit API that requests a new attachment upload batch; the BacthVo reply carries the batch
 * id and token.
 */
package com.sysatro.centralkitchen.services;

import com.sysatro.centralkitchen.vo.BacthVo;

import java.util.Map;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface BatchService {
	@POST("article/attach_upload_batch.do")
	Call<BacthVo> getBatch(@QueryMap Map<String, String> params);
}
