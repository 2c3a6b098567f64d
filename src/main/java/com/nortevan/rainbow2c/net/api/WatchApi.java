package com.nortevan.rainbow2c.net.api;

import com.nortevan.rainbow2c.bean.WatchRecordBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface WatchApi {

    /**
     * The Java names chapterid, courseid and videoid are sent under the keys chapterId, courseId
     * and vedioId. The keys are case sensitive.
     */
    @FormUrlEncoded
    @POST("watch/setWatch")
    Observable<WatchRecordBean> setWatch(@Field("chapterId") long chapterid,@Field("courseId") long courseid,@Field("vedioId")long videoid);

}
