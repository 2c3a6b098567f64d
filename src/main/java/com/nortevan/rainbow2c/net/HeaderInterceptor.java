package com.nortevan.rainbow2c.net;

import android.text.TextUtils;

import com.nortevan.rainbow2c.manager.AccountManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 每个请求带上访问令牌 CH2-TOKEN
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = AccountManager.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            request = request.newBuilder().header("CH2-TOKEN", token).build();
        }
        return chain.proceed(request);
    }
}
