/*
 * Declares three paged reads of the user's questions and answers, each sending minid and size as
 * ints in the query string.
 */
package com.nortevan.rainbow2c.net.api;

import com.nortevan.rainbow2c.bean.MyAnswerBean;
import com.nortevan.rainbow2c.bean.MyQuestionBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface UserQuestionApi {


    @GET("uc/question/getMyQa")
    Observable<ArrayList<MyQuestionBean>> getMyQa(@Query("minid") int minid, @Query("size") int size);   //我的问答列表


    @GET("uc/question/getLookoner")
    Observable<List<MyQuestionBean>> getOnlooker(@Query("minid") int minid, @Query("size") int size); //我关注的问答


    /**
     * Despite the path name getMyQuestions, the reply is bound to MyAnswerBean.
     */
    @GET("uc/question/getMyQuestions")
    Observable<ArrayList<MyAnswerBean>> getUnProcessQa(@Query("minid") int minid, @Query("size") int size); //全部问题（未处理的问答）

}
