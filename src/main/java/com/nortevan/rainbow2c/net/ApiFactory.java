/*
 * Single access point for typed Retrofit service interfaces: each getter asks the shared Retrofit
 * held by NetClient to build a proxy for one API interface. All services therefore share one
 * client, with the same headers, cache, converter and authenticator.
 */
package com.nortevan.rainbow2c.net;

import com.nortevan.rainbow2c.net.api.AccountApi;
import com.nortevan.rainbow2c.net.api.AnswerApi;
import com.nortevan.rainbow2c.net.api.AppApi;
import com.nortevan.rainbow2c.net.api.FeedbackApi;
import com.nortevan.rainbow2c.net.api.FollowNFansApi;
import com.nortevan.rainbow2c.net.api.GiftApi;
import com.nortevan.rainbow2c.net.api.LiveApi;
import com.nortevan.rainbow2c.net.api.MasterLiveApi;
import com.nortevan.rainbow2c.net.api.QuestionApi;
import com.nortevan.rainbow2c.net.api.RaiseApi;
import com.nortevan.rainbow2c.net.api.ShowApi;
import com.nortevan.rainbow2c.net.api.UserApi;
import com.nortevan.rainbow2c.net.api.UserCourseApi;
import com.nortevan.rainbow2c.net.api.UserDetailApi;
import com.nortevan.rainbow2c.net.api.UserFollowApi;
import com.nortevan.rainbow2c.net.api.UserLiveApi;
import com.nortevan.rainbow2c.net.api.UserQuestionApi;
import com.nortevan.rainbow2c.net.api.VideoApi;
import com.nortevan.rainbow2c.net.api.WatchApi;

/**
 * api接口生成工厂
 */

public class ApiFactory {
    /**
     * Throws so no instance can be made, even reflectively; the class is used only through its
     * static methods.
     */
    private ApiFactory() {
        throw new RuntimeException();
    }

    /**
     * Generic entry point used by every named getter; for example, createApi(VideoApi.class) gives
     * the same kind of proxy as getVideoApi().
     */
    public static <T> T createApi(Class<T> clazz) {
        // The first call here triggers NetClient construction, which needs
        // AppUtils.getAppContext() to supply a context for the cache directory.
        return NetClient.getInstance().getService(clazz);
    }

    /**
     * AccountManager.initAccessToken takes its AccountApi from here.
     */
    public static AccountApi getAccountService() {
        return createApi(AccountApi.class);
    }

    /**
     * This getter, getAccountService, getLiveService and getRaiseService end in Service, while the
     * rest end in Api; all of them go through createApi alike.
     */
    public static FollowNFansApi getFollowNFansService() {
        return createApi(FollowNFansApi.class);
    }

    public static LiveApi getLiveService() {
        return createApi(LiveApi.class);
    }

    public static RaiseApi getRaiseService() {
        return createApi(RaiseApi.class);
    }

    public static FeedbackApi getFeedbackApi() {
        return createApi(FeedbackApi.class);
    }

    public static MasterLiveApi getMasterLiveApi() {
        return createApi(MasterLiveApi.class);
    }

    public static UserApi getUserApi() {
        return createApi(UserApi.class);
    }

    public static QuestionApi getQuestionApi() {
        return createApi(QuestionApi.class);
    }

    public static AnswerApi getAnswerApi() {
        return createApi(AnswerApi.class);
    }

    public static GiftApi getGiftApi() {
        return createApi(GiftApi.class);
    }

    public static UserDetailApi getUserDetailApi() {
        return createApi(UserDetailApi.class);
    }

    public static UserQuestionApi getUserQuestionApi() {
        return createApi(UserQuestionApi.class);
    }

    public static UserCourseApi getUserCourseApi() {
        return createApi(UserCourseApi.class);
    }

    public static UserLiveApi getUserLiveApi() {
        return createApi(UserLiveApi.class);
    }

    public static UserFollowApi getUserFollowApi() {
        return createApi(UserFollowApi.class);
    }

    public static ShowApi getShowApi() {
        return createApi(ShowApi.class);
    }

    public static AppApi getAppApi() {
        return createApi(AppApi.class);
    }

    public static WatchApi getWatchApi() {
        return createApi(WatchApi.class);
    }

    public static VideoApi getVideoApi() {
        return createApi(VideoApi.class);
    }
}
