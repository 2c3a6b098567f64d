/*
 * Declares the course reads: getCourses and getCoursesearch page with minid and size, getCourse
 * reads one course by courseid and chapterid, and getBanner reads banners.
 */
package com.nortevan.rainbow2c.net.api;

import com.nortevan.rainbow2c.bean.BannerBean;
import com.nortevan.rainbow2c.bean.CoursesBean;
import com.nortevan.rainbow2c.bean.MasterClassBean;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface RaiseApi {

    @GET("course/page")
    Observable<ArrayList<CoursesBean>> getCourses(
            @Query("minid") int minid,
            @Query("size") int size);

    @GET("course/search")
    Observable<ArrayList<CoursesBean>> getCoursesearch(
            @Query("keys") String keys,
            @Query("minid") int minid,
            @Query("size") int size);


    /**
     * Both ids are longs sent as query parameters; for example, getCourse(5, 2) requests
     * course/get?courseid=5&chapterid=2.
     */
    @GET("course/get")
    Observable<MasterClassBean> getCourse(
            @Query("courseid") long courseid,
            @Query("chapterid") long chapterid


    );
    /**
     * Returns the same BannerBean type as ShowApi.getBanner, but from a different path.
     */
    @GET("course/getbanner")
    Observable<ArrayList<BannerBean>> getBanner();


}
