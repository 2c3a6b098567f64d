/*
 * Declares the follower and following reads: getfun and getfollow page through a given passportid
 * by minid and size, and getList reads uc/follow/list with a type parameter.
 */
package com.nortevan.rainbow2c.net.api;

import com.nortevan.rainbow2c.bean.model.FollowNFansModel;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * minid is a long in every method of this interface, and each reply is bound to a List of
 * FollowNFansModel. For example, getfun(7, 0, 20) requests
 * user/getfun?passportid=7&minid=0&size=20.
 */
public interface UserFollowApi {

    /**
     * 粉丝列表
     */
    @GET("user/getfun")
    Observable<List<FollowNFansModel>> getfun(@Query("passportid") long passportid,
                                                 @Query("minid") long minid,
                                                 @Query("size") int size);

    /**
     * 偶像列表
     */
    @GET("user/getfollow")
    Observable<List<FollowNFansModel>> getfollow(@Query("passportid") long passportid,
                                                 @Query("minid") long minid,
                                                 @Query("size") int size);


    /**
     * Uses the same path as FollowNFansApi.getList, but sends no pageSize or pageNumber and
     * binds the reply to a list.
     */
    @GET("uc/follow/list")
    Observable<List<FollowNFansModel>> getList(@Query("size") int size,
                                               @Query("minid") long minId,
                                               @Query("type") int type);
}
