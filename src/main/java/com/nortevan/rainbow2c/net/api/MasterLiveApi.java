/*
 * Declares the host live-room calls, each keyed by a long liveid. getLive sends it as a query
 * parameter, and the other four post it as a one-field form body.
 */
package com.nortevan.rainbow2c.net.api;

import com.nortevan.rainbow2c.bean.LiveInfoBean;
import com.nortevan.rainbow2c.bean.Reservation;
import com.nortevan.rainbow2c.bean.ReservationInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 主播直播间和个人直播间接口
 */

public interface MasterLiveApi {

    @GET("masterlive/getlive")
    Observable<LiveInfoBean> getLive(@Query("liveid") long liveid);

    @FormUrlEncoded
    @POST("masterlive/setreservation")
    Observable<Reservation> setReservation(@Field("liveid") long liveid);

    @FormUrlEncoded
    @POST("masterlive/cancelreservation")
    Observable<Integer> cancelReservation(@Field("liveid") long liveid);

    @FormUrlEncoded
    @POST("masterlive/buy")
    Observable<Boolean> setBuy(@Field("liveid") long liveid);

    /**
     * getReserve is a POST despite its name, so liveid travels in the body, not the URL.
     */
    @FormUrlEncoded
    @POST("masterlive/getreserve")
    Observable<ReservationInfo> getReserve(@Field("liveid") long liveid);

}
