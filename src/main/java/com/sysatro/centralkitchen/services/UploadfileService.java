/*
 * Retrofit interface that sends one attachment upload as a form-encoded POST, turning each map
 * entry into a form field.
 */
package com.sysatro.centralkitchen.services;

import com.sysatro.centralkitchen.vo.UploadVo;

import java.util.Map;

import retrofit.Call;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface UploadfileService {

    /**
     * 附件上传
     */
    @FormUrlEncoded
    @POST("article/attach_upload.do")
    Call<UploadVo> uploadfile(@FieldMap Map<String, String> params);
}
