/*
 * Declares the user-detail calls: paged video and question reads keyed by passportid, a profile
 * read, and a follow action posted as a form body.
 */
package com.nortevan.rainbow2c.net.api;

import com.nortevan.rainbow2c.bean.HotAnswerBean;
import com.nortevan.rainbow2c.bean.MyVideoBean;
import com.nortevan.rainbow2c.bean.UserDetailBean;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserDetailApi {

    /**
     * 视频列表
     */
    @GET("user/getvideo")
    Observable<ArrayList<MyVideoBean>> getVideo(@Query("passportid") long passportid,
                                                @Query("minid") int minid,
                                                @Query("size") int size);

    /**
     * 问答列表
     */
    @GET("user/getquestion")
    Observable<ArrayList<HotAnswerBean>> getQuestion(@Query("passportid") long passportid,
                                                     @Query("minid") int minid,
                                                     @Query("size") int size);

    /**
     * Shares the user/get path with UserApi.getUser but takes passportid as an int and binds the
     * reply to UserDetailBean instead of UserAccount.
     */
    @GET("user/get")
    Observable<UserDetailBean> getUser(@Query("passportid") int passportid);

    /**
     * followedPassportId is a long, and the reply is only a Boolean.
     */
    @FormUrlEncoded
    @POST("user/follow")
    Observable<Boolean> setFollow(@Field("followedPassportId") long followedPassportId);

}
