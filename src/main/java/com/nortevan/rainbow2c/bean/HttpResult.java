package com.nortevan.rainbow2c.bean;

import com.google.gson.JsonElement;

/**
 * 服务器返回的外层结构：出错时没有data
 */
public class HttpResult {
    public int code;
    public String message;
    public JsonElement data;

    @Override
    public String toString() {
        return "HttpResult{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
