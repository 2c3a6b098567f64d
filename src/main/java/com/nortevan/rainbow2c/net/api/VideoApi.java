/*
 * Declares the video calls: getVideo and getVideoCount read by videoid, createVideo posts the
 * video's details, and setWatch sends a videoid.
 */
package com.nortevan.rainbow2c.net.api;

import com.nortevan.rainbow2c.bean.LiveBean;
import com.nortevan.rainbow2c.bean.VideoCountBean;
import com.nortevan.rainbow2c.bean.VideoInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface VideoApi {

    /**
     * 获取视频直播详情
     */
    @GET("video/get")
    Observable<VideoInfo> getVideo(@Query("videoid") long videoid);

    @GET("video/getcount")
    Observable<VideoCountBean> getVideoCount(@Query("videoid") long videoid);

    /**
     * width and height are ints, but timelen is a String. The reply is bound to LiveBean, the same
     * type LiveApi.createLive returns.
     */
    @FormUrlEncoded
    @POST("video/create")
    Observable<LiveBean> createVideo(@Field("title") String title,
                                     @Field("imageurl") String imageurl,
                                     @Field("price") int price,
                                     @Field("tags") String tags,
                                     @Field("videourl") String videourl,
                                     @Field("width") int width,
                                     @Field("height") int height,
                                     @Field("timelen") String timelen);

    /**
     * setWatch uses GET, so videoid travels in the query string rather than in a form body.
     */
    @GET("video/setwatch")
    Observable<Boolean> setWatch(@Query("videoid") long videoid);

}
