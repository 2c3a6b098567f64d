/*
 * Declares the show listing reads. getLatestLive and getMastersearch page with minid and size,
 * while getShowLive and getBanner take no parameters.
 */
package com.nortevan.rainbow2c.net.api;

import com.nortevan.rainbow2c.bean.BannerBean;
import com.nortevan.rainbow2c.bean.LatestLiveBean;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ShowApi {

    @GET("show/page")
    Observable<ArrayList<LatestLiveBean>> getLatestLive(@Query("minid") int minid, @Query("size") int size);

    /**
     * keys is placed in the query string ahead of minid and size.
     */
    @GET("show/search")
    Observable<ArrayList<LatestLiveBean>> getMastersearch(@Query("keys") String keys, @Query("minid") int minid, @Query("size") int size);

    @GET("show/getshow")
    Observable<ArrayList<LatestLiveBean>> getShowLive();

    @GET("show/getbanner")
    Observable<ArrayList<BannerBean>> getBanner();

}
