/*
 * Wraps the Umeng social SDK for sharing content and starting third-party login. Both share
 * methods build a ShareAction on the activity that MyActivityManager reports as current. They
 * attach the title, link, image and video only when those strings are non-empty, and the callback
 * only when it is non-null. share shows a platform picker, while setShare posts straight to one
 * chosen platform; login maps the int constants below to Umeng platforms and asks UMShareAPI to
 * authorize.
 */
package com.nortevan.rainbow2c.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.nortevan.rainbow2c.manager.MyActivityManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

/**友盟第三方登陆或者分享的回调操作*/
public class ShareUtils {

    /**
     * Login type codes read by login; only SINA, WEIXIN and QQ reach Umeng authorization, while
     * YANGYIN and BUMENG just show a toast.
     */
    public static final int SINA = 1;
    public static final int WEIXIN = 2;
    public static final int QQ = 3;
    public static final int YANGYIN = 4;
    public static final int BUMENG = 5;

    /**
     * 分享
     * @param text 分享文字
     * @param title 标题
     * @param targetUrl 跳转链接
     * @param imgUrl 图片链接
     * @param videoUrl 视频链接
     * @param listener 分享回调
     */
    public static void share(String text , String title , String targetUrl , String imgUrl , String videoUrl , UMShareListener listener) {
        // The display list limits the picker to five targets: Sina, WeChat, WeChat Moments, QQ and
        // QZone. Unlike the other fields, the text is set without an emptiness check.
        ShareAction withText = new ShareAction(MyActivityManager.INSTANCE.getCurrentActivity()).setDisplayList(
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE
        )
                .withText(text);

        if(!TextUtils.isEmpty(title)) {
            withText.withTitle(title);
        }

        if(!TextUtils.isEmpty(targetUrl)) {
            withText.withTargetUrl(targetUrl);
        }

        // Image and video both go through withMedia; when both URLs are given, both calls run,
        // image first.
        if (!TextUtils.isEmpty(imgUrl)) {
            UMImage image = new UMImage(AppUtils.getAppContext(), imgUrl);
            withText.withMedia(image);
        }

        if(listener != null) {
            withText.setCallback(listener);
        }

        if (!TextUtils.isEmpty(videoUrl)) {
            UMVideo video = new UMVideo(videoUrl);
            withText.withMedia(video);
        }

        // open() shows the share panel for the display list, so nothing is posted until the user
        // picks a platform.
        withText.open();
    }

    /**
     * 分享
     * @param text 分享文字
     * @param title 标题
     * @param targetUrl 跳转链接
     * @param imgUrl 图片链接
     * @param videoUrl 视频链接
     * @param shareType 分享平台
     * @param listener 分享回调
     */
    public static void setShare(String text, String title, String targetUrl, String imgUrl, String videoUrl ,
                                SHARE_MEDIA shareType, UMShareListener listener) {
        // setPlatform fixes the single target, so no picker is shown and share() at the end posts
        // directly.
        ShareAction shareAction = new ShareAction(MyActivityManager.INSTANCE.getCurrentActivity())
                .setPlatform(shareType)
                .withText(text);

        if(!TextUtils.isEmpty(title)) {
            shareAction.withTitle(title);
        }

        if(!TextUtils.isEmpty(targetUrl)) {
            shareAction.withTargetUrl(targetUrl);
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            UMImage image = new UMImage(AppUtils.getAppContext(), imgUrl);
            shareAction.withMedia(image);
        }

        if(listener != null) {
            shareAction.setCallback(listener);
        }

        if (!TextUtils.isEmpty(videoUrl)) {
            UMVideo video = new UMVideo(videoUrl);
            shareAction.withMedia(video);
        }

        shareAction.share();
    }

    /**
     * 第三方的登陆
     * @param activity 当前的活动界面
     * @param type  SINA  WEIXIN  QQ  YANGYIN  BUMENG
     *              登陆方式   1(新浪登陆)   2(微信登陆)   3(QQ登陆)  4(央音在线)   5(捕梦登陆)
     * @param umAuthListener 友盟第三方登陆的回调接口
     */
    public static void login(Activity activity, int type, UMAuthListener umAuthListener) {
        // UMShareAPI is looked up from the given activity on each call; an int outside 1 to 5
        // matches no branch and the call does nothing.
        UMShareAPI mShareAPI = UMShareAPI.get(activity);
        if (type == SINA) {
            mShareAPI.doOauthVerify(activity, SHARE_MEDIA.SINA, umAuthListener);
        } else if (type == WEIXIN) {
            mShareAPI.doOauthVerify(activity, SHARE_MEDIA.WEIXIN, umAuthListener);
        } else if (type == QQ){
            mShareAPI.doOauthVerify(activity, SHARE_MEDIA.QQ, umAuthListener);
        } else if (type == YANGYIN){
            // These two types show a fixed label and start no authorization, so umAuthListener is
            // never called for them.
            ToastUtils.showSafeToast("央音在线");
        }else if (type == BUMENG) {
            ToastUtils.showSafeToast("捕梦登录");
        }
    }
}
