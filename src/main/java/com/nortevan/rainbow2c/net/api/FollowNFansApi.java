package com.nortevan.rainbow2c.net.api;

import com.nortevan.rainbow2c.bean.model.FollowNFansModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface FollowNFansApi {

    /**
     * Uses the same path as UserFollowApi.getList, but also sends pageSize and pageNumber and
     * binds the reply to a single FollowNFansModel.
     */
    @GET("uc/follow/list")
    Observable<FollowNFansModel> getList(@Query("pageSize") int pageSize,
                                           @Query("pageNumber") int pageNumber,
                                           @Query("minid") long minId,
                                           @Query("type") int type);
}
