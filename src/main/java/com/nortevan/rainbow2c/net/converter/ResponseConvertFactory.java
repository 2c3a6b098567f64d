package com.nortevan.rainbow2c.net.converter;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 响应先拆HttpResult外层，再把data解析为接口声明的类型
 */
public class ResponseConvertFactory extends Converter.Factory {
    private final Gson gson;

    private ResponseConvertFactory(Gson gson) {
        this.gson = gson;
    }

    public static ResponseConvertFactory create() {
        return create(new Gson());
    }

    public static ResponseConvertFactory create(Gson gson) {
        return new ResponseConvertFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new GsonResponseBodyConverter<>(gson, type);
    }
}
