/*
 * Declares the app-level reads: getUpdate sends platform and appname as query parameters, and
 * getStartBanner takes none.
 */
package com.nortevan.rainbow2c.net.api;

import com.nortevan.rainbow2c.bean.AppVersion;
import com.nortevan.rainbow2c.bean.StartBanner;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AppApi {


    @GET("app/getAppVersion")
    Observable<AppVersion> getUpdate(@Query("platform") String platform,@Query("appname") String appname);
    @GET("app/getStartBanner")
    Observable<StartBanner> getStartBanner();

}
