/*
 * Declares the feedback calls: save posts free text, getreportcategory reads the report
 * categories, and report posts a categoryid with violationpassportid and a description.
 */
package com.nortevan.rainbow2c.net.api;

import com.nortevan.rainbow2c.bean.ReportCategory;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface FeedbackApi {


    @FormUrlEncoded
    @POST("feedback/save")
    Observable<Boolean> save(@Field("contents") String contents);


    @GET("feedback/getreportcategory")
    Observable<List<ReportCategory>> getreportcategory( );


    /**
     * categoryid is a long, while violationpassportid is an int.
     */
    @FormUrlEncoded
    @POST("feedback/report")
    Observable<Boolean> report(@Field("categoryid") long categoryid,
                                 @Field("violationpassportid") int violationpassportid,
                                 @Field("description") String description);

}
