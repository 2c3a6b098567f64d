/*
 * Declares the question endpoints plus a user search. Create, follow and appendreward post form
 * bodies, while the detail, hot page and search reads send query parameters. Paged reads always
 * take minid and size together as ints.
 */
package com.nortevan.rainbow2c.net.api;

import com.nortevan.rainbow2c.bean.CreateQuestionBean;
import com.nortevan.rainbow2c.bean.HotQuestionBean;
import com.nortevan.rainbow2c.bean.QuestionDetailsBean;
import com.nortevan.rainbow2c.bean.SearchUserBean;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface QuestionApi {

    /**
     * answerPassportid and firstPrice are ints. A null videourl, description, videoimages or
     * timelen is dropped from the body, and the reply arrives as a CreateQuestionBean.
     */
    @FormUrlEncoded
    @POST("question/create")
    Observable<CreateQuestionBean> getQuestionCreate(@Field("questiontype") int questiontype,
                                                     @Field("contentType") int contentType,
                                                     @Field("videourl") String videourl,
                                                     @Field("answerPassportid") int answerPassportid,
                                                     @Field("description") String description,
                                                     @Field("firstPrice") int firstPrice,
                                                     @Field("videoimages") String videoimages,
                                                     @Field("timelen") String timelen);

    /**
     * The reply is only a Boolean.
     */
    @FormUrlEncoded
    @POST("question/createQuestionImages")
    Observable<Boolean> getcreateQuestionImages(
            @Field("questionid") int questionid,
            @Field("url") String url
    );

    /**
     * The Java name questionid is sent under the query key id, while the follow and reward calls
     * send it under questionid and take it as a long.
     */
    @GET("question/get")
    Observable<QuestionDetailsBean> getQuestionById(
            @Query("id") int questionid
    );


    @FormUrlEncoded
    @POST("question/follow")
    Observable<Boolean> getQuestionfollow(
            @Field("questionid") long questionid
    );


    @FormUrlEncoded
    @POST("question/appendreward")
    Observable<Boolean> getQuestionappendreward(
            @Field("questionid") long questionid,
            @Field("price") int price
    );


    @GET("question/hotpage")
    Observable<ArrayList<HotQuestionBean>> gethotQuestion(
            @Query("minid") int minid,
            @Query("size") int size);

    /**
     * For example, getQAsearch("abc", 0, 20) requests question/search?keys=abc&minid=0&size=20,
     * and Retrofit URL-encodes the keys value.
     */
    @GET("question/search")
    Observable<ArrayList<HotQuestionBean>> getQAsearch(
            @Query("keys") String keys,
            @Query("minid") int minid,
            @Query("size") int size);


    /**
     * Although it is declared here, this call hits the user/search path and binds its reply to
     * SearchUserBean.
     */
    @GET("user/search")
    Observable<ArrayList<SearchUserBean>> getSearchUsers(
            @Query("keys") String keys,
            @Query("minid") int minid,
            @Query("size") int size);

}
