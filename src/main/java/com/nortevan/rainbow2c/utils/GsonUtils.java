/*
 * Converts between objects and JSON with one shared Gson instance. parseToBean turns syntax errors
 * into null, while fromJson passes them on to the caller.
 */
package com.nortevan.rainbow2c.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Json转换
 */
public class GsonUtils {
    /**
     * Gson instances are thread-safe, so one instance serves all calls.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * 解析失败或内容为空时返回null
     */
    public static <T> T parseToBean(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Unlike parseToBean, this throws JsonSyntaxException to the caller on malformed input.
     */
    public static <T> T fromJson(String json, Class<T> cls) throws JsonSyntaxException {
        return GSON.fromJson(json, cls);
    }
}
