/*
 * Declares the account endpoints as a Retrofit service interface. Each method names one relative
 * path, and its Observable emits the reply body converted to the declared type. POST methods
 * marked @FormUrlEncoded send their @Field arguments as a form body, while GET methods put their
 * @Query arguments in the URL. The interface keeps no state, so the order of calls and any session
 * between them is up to the caller.
 */
package com.nortevan.rainbow2c.net.api;

import com.nortevan.rainbow2c.bean.CashoutBean;
import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.bean.UserGains;
import com.nortevan.rainbow2c.bean.WXPayInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface AccountApi {
    /**
     * Field keys are sent exactly as written. A null String argument, such as token, drops that
     * key from the body instead of sending an empty value.
     */
    @FormUrlEncoded
    @POST("account/signUp")
    Observable<UserAccount> signUp(@Field("password") String password,
                                   @Field("mobilePhone") String mobilePhone,
                                   @Field("identifyingCode") String identifyingCode,
                                   @Field("token") String token);//注册

    @FormUrlEncoded
    @POST("account/signIn")
    Observable<UserAccount> signIn(@Field("mobilePhone") String mobilePhone, @Field("password") String password);//登录

    /**
     * tradeValue is an int here, while the pay requests take a long, so this call cannot carry an
     * amount above 2147483647.
     */
    @FormUrlEncoded
    @POST("account/setCashout")
    Observable<Boolean> setCashout(@Field("tradeValue") int tradeValue);//提现申请


    /**
     * setWxPay, setAliPay and setChPay share buyType and sourceId but bind their replies
     * differently: a WXPayInfo, a plain String, or an untyped Object that callers must inspect
     * themselves. setChPay sends no tradeValue.
     */
    @FormUrlEncoded
    @POST("account/setWxPay")
    Observable<WXPayInfo> setWxPay(@Field("buyType") int buyType,
                                   @Field("tradeValue") long tradeValue,
                                   @Field("sourceId") long sourceId);//微信 充值申请

    @FormUrlEncoded
    @POST("account/setAliPay")
    Observable<String> setAliPay(@Field("buyType") int buyType,
                                 @Field("tradeValue") long tradeValue,
                                 @Field("sourceId") long sourceId);//支付宝 充值申请


    @FormUrlEncoded
    @POST("account/setChPay")
    Observable<Object> setChPay(@Field("buyType") int buyType,
                                @Field("sourceId") long sourceId);//话费 充值申请


    @FormUrlEncoded
    @POST("account/checkMobile")
    Observable<Boolean> checkMobile(@Field("mobilePhone") String mobilePhone, @Field("password") String password);//校验手机号

    @FormUrlEncoded
    @POST("account/resetPassword")
    Observable<Boolean> resetPassword(@Field("password") String password,
                                      @Field("mobilePhone") String mobilePhone,
                                      @Field("identifyingCode") String identifyingCode);//重置密码

    /**
     * This call carries no fields of its own, and Retrofit still sends the POST, with an empty
     * body.
     */
    @POST("account/signInByToken")
    Observable<UserAccount> signInByToken();//token登陆

    @GET("account/getProfile")
    Observable<UserAccount> getProfile();//获取个人资料


    @FormUrlEncoded
    @POST("account/setAvatar")
    Observable<String> setAvatar(@Field("avatar") String avatar);//设置头像

    @FormUrlEncoded
    @POST("account/setBirthdate")
    Observable<Boolean> setBirthdate(@Field("birthdate") String birthdate);//设置生日

    @FormUrlEncoded
    @POST("account/setGender")
    Observable<Boolean> setGender(@Field("gender") String gender);//设置性别

    @FormUrlEncoded
    @POST("account/setEmail")
    Observable<Boolean> setEmail(@Field("email") String email);//设置邮箱


    @FormUrlEncoded
    @POST("account/setAddr")
    Observable<Boolean> setAddr(@Field("addr") String addr);//设置地址


    /**
     * Sends all six profile keys in one form body, alongside the single-field setters above. Any
     * null String argument is left out of the body, and the reply is a whole UserAccount rather
     * than a Boolean.
     */
    @FormUrlEncoded
    @POST("account/setProfile")
    Observable<UserAccount> setProfile(@Field("email") String email,
                                       @Field("addr") String addr,
                                       @Field("signature") String signature,
                                       @Field("nickName") String nickName,
                                       @Field("birthdate") String birthdate,
                                       @Field("gender") String gender);//设置资料

    /**
     * This is a paged read: getCashout(0, 20) requests account/getCashout?minid=0&size=20, with
     * both ints in the query string and no body.
     */
    @GET("account/getCashout")
    Observable<List<CashoutBean>> getCashout(@Query("minid") int minid,
                                             @Query("size") int size);//获取提现记录


    @GET("account/getMyProfit")
    Observable<UserGains> getMyProfit();//获取我的收益

    /**
     * Like signInByToken, this sends an empty POST body and expects a UserAccount back.
     */
    @POST("account/signOut")
    Observable<UserAccount> signOut();


    /**
     * The path is spelled thirdSingup, unlike the method name, and is sent exactly as written.
     * platformType is a long, while the other six values are Strings, and any null one is omitted
     * from the body.
     */
    @FormUrlEncoded
    @POST("account/thirdSingup")
    Observable<UserAccount> thirdSignup(@Field("platform") String platform,
                                        @Field("platformPassportId") String platformPassportId,
                                        @Field("platformType") long platformType,
                                        @Field("nickname") String nickname,
                                        @Field("photoUrl") String photoUrl,
                                        @Field("accessToken") String accessToken,
                                        @Field("passportInfo") String passportInfo);

    /**
     * id is the cashout record to cancel.
     */
    @FormUrlEncoded
    @POST("account/cancelCashout")
    Observable<Boolean> setCancelCashout(@Field("id") int id);//取消提现


    @FormUrlEncoded
    @POST("account/changeNickname")
    Observable<Boolean> changeNickname(@Field("nickName") String nickName);//修改昵称

    @FormUrlEncoded
    @POST("account/getValidCode")
    Observable<String> getValidCode(@Field("mobilePhone") String mobilePhone,
                                    @Field("messageType") String messageType);//获取验证码


    @FormUrlEncoded
    @POST("account/updateMobile")
    Observable<Boolean> updateMobile(@Field("mobilePhone") String mobilePhone,
                                     @Field("identifyingCode") String identifyingCode,
                                     @Field("token") String token);//修改手机


    /**
     * Sends device details, with sdkVersion as an int, and expects a UserAccount back. Unlike
     * signUp and signIn, it takes no phone number or password.
     */
    @FormUrlEncoded
    @POST("account/createNew")
    Observable<UserAccount> createNew(@Field("device") String device,
                                      @Field("deviceKey") String deviceKey,
                                      @Field("sdkVersion") int sdkVersion,
                                      @Field("brand") String brand,
                                      @Field("product") String product);

}
