/*
 * Builds the shared Retrofit once, and every API interface is created from it. Requests pass
 * through HeaderInterceptor and basic logging at the network layer. They share a 100 MB disk cache
 * (100 * 1024 * 1024 = 104,857,600 bytes) and a 5-second connect timeout, and authentication
 * challenges are handed to RbAuthenticator. The Gson-based ResponseConvertFactory decodes bodies,
 * and calls return RxJava observables.
 */
package com.nortevan.rainbow2c.net;

import android.support.annotation.MainThread;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nortevan.rainbow2c.net.converter.ResponseConvertFactory;
import com.nortevan.rainbow2c.utils.AppUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import timber.log.Timber;

public class NetClient {
  /**
   * Static, yet assigned only by the constructor, which the holder runs once on the first
   * getInstance call.
   */
  private static Retrofit mRetrofit;

  /**
   * The JVM initializes this class only on first access, so the constructor runs once, when
   * getInstance is first called.
   */
  private static class SingletonHolder {
    private static final NetClient INSTANCE = new NetClient();
  }

  private NetClient() {
    //  1.创建Gson
    Gson gson = new GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

        .create();
    //  2.创建OkHttp
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> Timber.tag("OkHttp").e(message));

    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC); // 仅输出基本信息

    //  缓存Cache
    Cache cache = new Cache(new File(AppUtils.getAppContext().getCacheDir(), "netCache"), 100 * 1024 * 1024);

    OkHttpClient okHttpClient = new OkHttpClient.Builder()
        .addNetworkInterceptor(new HeaderInterceptor())
      //  为了得到accessToken
        .authenticator(new RbAuthenticator())
        .addNetworkInterceptor(loggingInterceptor)
        .connectTimeout(5, TimeUnit.SECONDS)
        .cache(cache)
        .build();
    //  3.创建Retrofit
    mRetrofit = new Retrofit.Builder()
        .baseUrl(baseUrl())
        .addConverterFactory(ResponseConvertFactory.create(gson))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .client(okHttpClient)
        .build();
  }

  /**
   * 服务器地址：系统属性 rainbow.api，默认正式地址
   */
  public static String baseUrl() {
    // Reads the rainbow.api system property, else the default; RbAuthenticator uses the same base
    // URL.
    return System.getProperty("rainbow.api", "https://api.app.example/app-api/");
  }

  public static NetClient getInstance() {
    return SingletonHolder.INSTANCE;
  }


  @MainThread
  public <T> T getService(Class<T> service) {
    return mRetrofit.create(service);
  }
}
