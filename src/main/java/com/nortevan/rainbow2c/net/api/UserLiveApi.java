/*
 * Declares the user's own video list, paged by a long minid and an int size, and a removal call.
 */
package com.nortevan.rainbow2c.net.api;

import com.nortevan.rainbow2c.bean.MyLiveBean;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserLiveApi {

    /**
     * 我的视频列表
     */
    @GET("uc/live/list")
    Observable<ArrayList<MyLiveBean>> getList(@Query("minid") long minid, @Query("size") int size);


    /**
     * The Java name videoid is sent under the key id, after videoType.
     */
    @FormUrlEncoded
    @POST("uc/live/remove")
    Observable<Boolean> getRemove(@Field("videoType") int videoType, @Field("id") long videoid);

}
