/*
 * Declares the answer endpoints as a Retrofit service. setlook and the two create calls send form
 * bodies, while gethotAnswer pages through hot answers with minid and size in the query string.
 */
package com.nortevan.rainbow2c.net.api;

import com.nortevan.rainbow2c.bean.CreateAnswerImagesBean;
import com.nortevan.rainbow2c.bean.HotAnswerBean;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface AnswerApi {


    @FormUrlEncoded
    @POST("answer/look")
    Observable<Boolean> setlook(@Field("answerid") long answerid,
                                @Field("questionid") long questionid);


    /**
     * contentType is sent as an int beside the video fields. Any null String among contents,
     * videourl, videoimages and timelen is dropped from the body.
     */
    @FormUrlEncoded
    @POST("answer/create")
    Observable<CreateAnswerImagesBean> getAnswerCreate(@Field("questionid") long questionid,
                                                       @Field("contents") String contents,
                                                       @Field("contentType") int contentType,
                                                       @Field("videourl") String videourl,
                                                       @Field("videoimages") String videoimages,
                                                       @Field("timelen") String timelen
    );


    /**
     * For example, gethotAnswer(0, 10) requests answer/hotpage?minid=0&size=10 and binds the reply
     * to an ArrayList.
     */
    @GET("answer/hotpage")
    Observable<ArrayList<HotAnswerBean>> gethotAnswer(
            @Query("minid") int minid,
            @Query("size") int size);


    /**
     * questionid is an int here; create takes it as a long
     * instead.
     */
    @FormUrlEncoded
    @POST("answer/createAnswerImages")
    Observable<CreateAnswerImagesBean> getcreateAnswerImages(
            @Field("questionid") int questionid,
            @Field("url") String url
    );

}
