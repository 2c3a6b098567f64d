/*
 * Declares the gift calls: getGiftList reads every gift, and sendGift posts a gift to
 * imUserAccount.
 */
package com.nortevan.rainbow2c.net.api;

import com.nortevan.rainbow2c.bean.GiftBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface GiftApi {

    /**
     * 获取礼物列表
     */
    @GET("liveGift/getlist")
    Observable<List<GiftBean>> getGiftList();

    /**
     * giftNum is an int count, and the reply is bound to a Float.
     */
    @FormUrlEncoded
    @POST("liveGift/send")
    Observable<Float> sendGift(@Field("imUserAccount") String imUserAccount, @Field("giftId") long giftId, @Field("giftNum") int giftNum);
}
