// Stand-in for the UMeng social SDK (com.umeng.socialize): sign-in always completes, on the main looper,
// with a fixed identity for the chosen platform, under the keys LoginActivity reads for it
// (QQ: openid, screen_name, profile_image_url, msg; WEIXIN: openid, nickname, headimgurl, msg;
// SINA: result, a JSON object with id, screen_name, profile_image_url, description).
// The id and name are the platform name in lower case plus "-user", e.g. "qq-user".
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, 2, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void complete(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> data;
                try {
                    data = identity(platform);
                } catch (JSONException e) {
                    listener.onError(platform, action, e);
                    return;
                }
                listener.onComplete(platform, action, data);
            }
        });
    }

    private static Map<String, String> identity(SHARE_MEDIA platform) throws JSONException {
        String id = platform.name().toLowerCase(Locale.US) + "-user";
        Map<String, String> data = new HashMap<>();
        if (platform == SHARE_MEDIA.SINA) {
            JSONObject result = new JSONObject();
            result.put("id", id);
            result.put("screen_name", id);
            result.put("profile_image_url", "");
            result.put("description", "");
            data.put("result", result.toString());
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            data.put("openid", id);
            data.put("nickname", id);
            data.put("headimgurl", "");
            data.put("msg", "");
        } else {
            data.put("openid", id);
            data.put("screen_name", id);
            data.put("profile_image_url", "");
            data.put("msg", "");
        }
        return data;
    }
}
