/*
 * Answers an HTTP authentication challenge by registering the device again for a new token and
 * retrying the failed request with it. authenticate builds a separate Retrofit client without this
 * authenticator and calls createNew synchronously with connectivity-aware retries. It stores the
 * token through AccountManager and adds it as the CH2-TOKEN header; returning null tells OkHttp to
 * give up.
 */
package com.nortevan.rainbow2c.net;

import android.os.Build;

import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.net.api.AccountApi;
import com.nortevan.rainbow2c.net.converter.ResponseConvertFactory;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.DeviceUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import timber.log.Timber;

/**
 * 认证失败时重新获取accessToken，并用它重发请求
 */

public class RbAuthenticator implements Authenticator {


  @Override
  public Request authenticate(Route route, Response response) throws IOException {
    // A one-element array lets the lambda store a result that the method reads after the blocking
    // call.
    final String[] token = new String[1];

    // A fresh client without the authenticator or HeaderInterceptor, so a failing createNew cannot
    // re-enter authenticate.
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
        .addInterceptor(new HttpLoggingInterceptor(message -> {
          Timber.tag("OkHttp").e(message);
        }).setLevel(HttpLoggingInterceptor.Level.BASIC));

    builder.connectTimeout(5, TimeUnit.SECONDS);
    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(NetClient.baseUrl())
        .addConverterFactory(ResponseConvertFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .client(builder.build())
        .build();
    AccountApi api = retrofit.create(AccountApi.class);

    // Blocks the OkHttp thread that met the challenge until createNew succeeds or its retries run
    // out; a failure is only logged.
    api.createNew(Build.DEVICE,
        DeviceUtils.getDeviceKey(),
        Build.VERSION.SDK_INT,
        Build.BRAND,
        Build.PRODUCT)
        .retryWhen(new RetryWithConnectivityIncremental(AppUtils.getAppContext(), 5, 15, TimeUnit.SECONDS))
        .toBlocking()
        .subscribe((UserAccount account) -> {
          token[0] = account.accessToken;
          AccountManager.getInstance().setAccessToken(token[0]);
        }, e -> Timber.e(e, "createNew failed"));

    Timber.e("return accessToken:%s", token[0] == null ? "null" : "obtained");
    //  没有拿到accessToken时放弃重发，请求以401失败
    return token[0] == null ? null : response.request().newBuilder()
        .addHeader("CH2-TOKEN", token[0])
        .build();
  }
}
