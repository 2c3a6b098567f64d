/*
 * Declares the live-room endpoints. getLiveCount, getOnline and getLive pass liveid in the query
 * string, while createLive, start, finish and setLike post form bodies. Nothing here ties these
 * calls together, so any order among createLive, start and finish is left to the caller.
 */
package com.nortevan.rainbow2c.net.api;

import com.nortevan.rainbow2c.bean.LiveBean;
import com.nortevan.rainbow2c.bean.LiveCountBean;
import com.nortevan.rainbow2c.bean.LiveInfo;
import com.nortevan.rainbow2c.bean.LiveUser;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface LiveApi {

    @GET("live/getcount")
    Observable<LiveCountBean> getLiveCount(@Query("liveid") long liveid);

    @GET("live/getonline")
    Observable<List<LiveUser>> getOnline(@Query("liveid") long liveid, @Query("livetype") int livetype);

    @GET("live/get")
    Observable<LiveInfo> getLive(@Query("liveid") long liveid);

    /**
     * The Java parameter liveid is sent under the key id, the same key that start uses.
     */
    @FormUrlEncoded
    @POST("live/finish")
    Observable<Integer> finish(@Field("id") long liveid, @Field("imAccount") String imAccount);

    @FormUrlEncoded
    @POST("live/setlike")
    Observable<Boolean> setLike(@Field("imUserAccount") String imUserAccount, @Field("likecount") int likecount);


    @GET("live/isfirstcreate")
    Observable<Boolean> isFirstCreate();


    /**
     * width, height and price are ints, and tags is sent as a single String value.
     */
    @FormUrlEncoded
    @POST("live/create")
    Observable<LiveBean> createLive(@Field("title") String title,
                                    @Field("imageurl") String imageurl,
                                    @Field("price") int price,
                                    @Field("tags") String tags,
                                    @Field("width") int width,
                                    @Field("height") int height);

    @FormUrlEncoded
    @POST("live/start")
    Observable<Integer> start(@Field("id") long id, @Field("imAccount") String imAccount);


}
