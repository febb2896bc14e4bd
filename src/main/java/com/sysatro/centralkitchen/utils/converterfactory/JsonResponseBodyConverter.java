/*
 * Turns a Retrofit response body into a JSONObject, returning it cast to the caller's type T. A
 * JSON parse error becomes an IOException carrying the parser's message.
 */
package com.sysatro.centralkitchen.utils.converterfactory;

import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Converter;

final class JsonResponseBodyConverter<T>
        implements Converter<ResponseBody, T> {

    @Override
    public T convert(ResponseBody value) throws IOException {

        JSONObject result = null;
        try {
            result = new JSONObject(value.string());
        } catch (JSONException e) {
            throw new IOException(e.getMessage());
        }

        return (T) result;
    }

}
