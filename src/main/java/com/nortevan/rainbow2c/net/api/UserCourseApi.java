/*
 * Declares one paged read of the course list under uc/course/list, sending minid and size as query
 * parameters.
 */
package com.nortevan.rainbow2c.net.api;

import com.nortevan.rainbow2c.bean.CoursesBean;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface UserCourseApi {

    /**
     * 我的课程列表
     */
    @GET("uc/course/list")
    Observable<ArrayList<CoursesBean>> getList(@Query("minid") int minid, @Query("size") int size);

}
