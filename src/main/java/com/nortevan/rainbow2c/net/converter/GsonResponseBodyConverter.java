/*
 * Retrofit response converter that reads a body as a HttpResult envelope and then turns only its
 * data part into the requested type T. The envelope adapter is built once in the constructor.
 * Convert reads the envelope and throws ApiException when it is missing or has no data. The body
 * is closed in finally, whether parsing succeeds or fails.
 */
package com.nortevan.rainbow2c.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.nortevan.rainbow2c.bean.HttpResult;
import com.nortevan.rainbow2c.net.ApiException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import timber.log.Timber;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<HttpResult> mWrapperAdapter;//HttpResult的Gson
    private Type mType;//T的type

    GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        mType = type;
        // Looked up once so that each convert call reuses the same envelope adapter.
        mWrapperAdapter = gson.getAdapter(TypeToken.get(HttpResult.class));
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            JsonReader jsonReader = gson.newJsonReader(value.charStream()); // 把后台的数据转成了HttpResult对象
            HttpResult wrapper = mWrapperAdapter.read(jsonReader);
            if (wrapper == null) {
                throw new ApiException(ApiException.WRONG_DATA);
            }
            Timber.e(wrapper.toString());
            // A missing data part turns the server's message into the error text, so callers see
            // the backend reason instead of a null result.
            if (wrapper.data == null) {
                throw new ApiException(wrapper.message);
            }
            // The data element is parsed again with the type given at construction, e.g. a list
            // type for a list endpoint.
            return gson.fromJson(wrapper.data,mType);//再把data部分解析成T
        } finally {
            value.close();
        }
    }
}
