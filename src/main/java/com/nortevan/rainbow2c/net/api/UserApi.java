/*
 * Declares two reads keyed by passportid: the user's profile as a UserAccount, and that user's
 * videos paged by minid and size.
 */
package com.nortevan.rainbow2c.net.api;

import com.nortevan.rainbow2c.bean.MyVideoBean;
import com.nortevan.rainbow2c.bean.UserAccount;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Both methods send passportid as a long query parameter.
 */
public interface UserApi {

    /**
     * 用户详情
     */
    @GET("user/get")
    Observable<UserAccount> getUser(@Query("passportid") long passportid);

    /**
     * 视频列表
     */
    @GET("user/getvideo")
    Observable<List<MyVideoBean>> getVideo(@Query("passportid") long passportid,
                                      @Query("minid") int minid,
                                      @Query("size") int size);

}
