/*
 * Runs a live room as three stacked layers: the video fragment, the interaction fragment and a
 * FrameLayout for gift animations. init() publishes this activity through a static weak reference,
 * adds both fragments and fetches the live's details to decide whether the signed-in user is its
 * anchor. The static playGame() finds the current room through that reference and turns JSON
 * parameters into gift views. Each view is positioned by fractions of the layer's size.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.LiveInfo;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.ui.fragment.LayerFragment;
import com.nortevan.rainbow2c.ui.fragment.LiveViewFragment;
import com.nortevan.rainbow2c.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 直播间：底层LiveViewFragment（推流/拉流/录播），其上LayerFragment（聊天、点赞、礼物、观众），
 * 最上层播放礼物动画。登录用户是这场直播的主播时，退出直播间即结束直播并进入直播总结。
 */
public class LivesActivity extends BaseActivity {
    private static final String EXTRA_LIVE_ID = "live_id";

    /**
     * 当前直播间，playGame在这里播放礼物动画
     */
    private static WeakReference<LivesActivity> sCurrent;

    /**
     * Set once in init() from the Intent, and 0 when the extra is missing. The finish request and
     * LiveEndActivity both receive this value.
     */
    public long liveId;

    /**
     * 登录用户是主播且直播未结束
     */
    private boolean mAnchor;
    /**
     * IM account from the getLive response, sent back with the finish request. It is null until
     * that response arrives.
     */
    private String mImUserAccount;
    /**
     * Set before the finish request is sent. If finish() is called again while the request is
     * pending, it closes the room at once. The callback still runs later and calls super.finish()
     * a second time.
     */
    private boolean mEnding;
    private FrameLayout mGiftLayer;
    /**
     * Used only for scattered gifts of type 3.
     */
    private final Random mRandom = new Random();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void init() {
        liveId = getIntent().getLongExtra(EXTRA_LIVE_ID, 0);
        // A newer room overwrites the reference. onDestroy clears it only when it still points at
        // this instance, so an older room closing late does not disconnect the newer one.
        sCurrent = new WeakReference<>(this);
        mGiftLayer = (FrameLayout) findViewById(R.id.fl_gift_anim);
        // 两个Fragment创建视图时都读liveId，所以先取到liveId再添加
        LiveViewFragment liveViewFragment = new LiveViewFragment();
        liveViewFragment.setLiveId(liveId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_live_view, liveViewFragment)
                .replace(R.id.fl_live_layer, new LayerFragment())
                .commit();
        addRequest(ApiFactory.getLiveService().getLive(liveId).compose(new CommonTransformer<LiveInfo>())
                .subscribe(new CommonSubscriber<LiveInfo>() {
                    @Override
                    public void onSuccess(LiveInfo data) {
                        // Until this response arrives, or if it fails, mAnchor stays false and
                        // finish() closes the room without ending the live. A status of 2 never
                        // counts as anchor.
                        mAnchor = data.liveStatus != 2
                                && AccountManager.getInstance().getCurrentAccount().passportId == data.passportid;
                        mImUserAccount = data.imUserAccount;
                    }
                }));
    }

    /**
     * @param landscape 各调用处都传false；直播间为竖屏（LiveViewFragment设定方向）
     */
    public static void start(long liveId, boolean landscape) {
        Intent intent = new Intent(AppUtils.getAppContext(), LivesActivity.class);
        intent.putExtra(EXTRA_LIVE_ID, liveId);
        AppUtils.startActivity(intent);
    }

    /**
     * 主播退出直播间：先移除浮层（不再处理"live-finish"消息），通知服务器结束直播，再看直播总结
     */
    @Override
    public void finish() {
        if (mAnchor && !mEnding) {
            mEnding = true;
            Fragment layer = getSupportFragmentManager().findFragmentById(R.id.fl_live_layer);
            if (layer != null) {
                // The layer is removed synchronously, before the network call starts. The
                // allowing-state-loss variant does not throw if instance state has already been
                // saved.
                getSupportFragmentManager().beginTransaction().remove(layer).commitNowAllowingStateLoss();
            }
            ApiFactory.getLiveService().finish(liveId, mImUserAccount).compose(new CommonTransformer<Integer>())
                    .subscribe(new CommonSubscriber<Integer>() {
                        @Override
                        public void onSuccess(Integer status) {
                            // The summary opens only when the server accepts the finish. On
                            // failure the room simply closes.
                            LiveEndActivity.start(liveId);
                            LivesActivity.super.finish();
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            LivesActivity.super.finish();
                        }
                    });
            return;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a later room's registration intact when this one is destroyed
        // after it.
        if (sCurrent != null && sCurrent.get() == this) {
            sCurrent = null;
        }
        super.onDestroy();
    }

    /**
     * 礼物动画。type 2：params为{"image":图片文件,"shape":"[[x,y],...]"}，礼物排成该形状；
     * type 3：{"image","imageNum","minX","minY","maxX","maxY"}，imageNum个礼物散落在该范围；
     * type 0：{"plistName",...}，一个礼物（plist旁同名的png）。礼物出现后淡出。
     */
    public static void playGame(int type, String params) {
        // Gifts are dropped when no room is open or it is finishing. A params string that is not
        // valid JSON is logged and dropped.
        LivesActivity activity = sCurrent == null ? null : sCurrent.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            activity.showGift(type, new JSONObject(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 每个点为礼物中心在动画层中的位置（宽、高的比例）
     */
    private void showGift(int type, JSONObject params) throws JSONException {
        List<float[]> points = new ArrayList<>();
        String image;
        int sizeDp;
        // Shape points are collected together with their bounding box. An empty or missing shape
        // yields no points, so the default point below is used.
        if (type == 2) {
            image = params.optString("image");
            sizeDp = 20;
            String shape = params.optString("shape");
            JSONArray array = shape.isEmpty() ? new JSONArray() : new JSONArray(shape);
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
            for (int i = 0; i < array.length(); i++) {
                JSONArray p = array.getJSONArray(i);
                float x = (float) p.getDouble(0), y = (float) p.getDouble(1);
                points.add(new float[]{x, y});
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
            }
            // 形状等比缩放到宽的80%、高的40%以内，居中于上半部
            float w = layerWidth(), h = layerHeight();
            // Spans below 1 are raised to 1, so a single point or a straight line does not divide
            // by zero.
            float dx = Math.max(maxX - minX, 1), dy = Math.max(maxY - minY, 1);
            // Example: a square shape [[0,0],[10,10]] on a 1000x2000 layer gives dx = dy = 10 and
            // scale = min(800/10, 800/10) = 80, with the centre at (5,5). Point (0,0) becomes x =
            // (500 - 400)/1000 = 0.1 and y = (800 - 400)/2000 = 0.2.
            float scale = Math.min(w * 0.8f / dx, h * 0.4f / dy);
            for (float[] p : points) {
                p[0] = (w / 2 + (p[0] - (minX + maxX) / 2) * scale) / w;
                p[1] = (h * 0.4f + (p[1] - (minY + maxY) / 2) * scale) / h;
            }
        } else if (type == 3) {
            image = params.optString("image");
            sizeDp = 32;
            int minX = params.optInt("minX"), maxX = params.optInt("maxX");
            int minY = params.optInt("minY"), maxY = params.optInt("maxY");
            // imageNum defaults to 1. A count of zero or less adds no points, so the default point
            // below is used.
            int num = params.optInt("imageNum", 1);
            for (int i = 0; i < num; i++) {
                float x = minX + mRandom.nextFloat() * (maxX - minX);
                float y = minY + mRandom.nextFloat() * (maxY - minY);
                points.add(new float[]{x / Math.max(minX + maxX, 1), y / Math.max(minY + maxY, 1)});
            }
        } else {
            // Every type other than 2 and 3 takes this path. If plistName is absent, the image
            // name is empty and the text fallback is drawn.
            image = params.optString("plistName").replace(".plist", ".png");
            sizeDp = 96;
            points.add(new float[]{0.5f, 0.5f});
        }
        // Guarantees at least one gift, placed at mid-width and 40% of the height.
        if (points.isEmpty()) {
            points.add(new float[]{0.5f, 0.4f});
        }
        // Decoded once and shared by every view of this gift. An empty name, or a file that fails
        // to decode, falls back to a red text label.
        Bitmap bitmap = image.isEmpty() ? null : BitmapFactory.decodeFile(image);
        // The per-type size (20, 32 or 96 dp) is converted to pixels, and every view of this gift
        // is a square of that size.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, getResources().getDisplayMetrics());
        float w = layerWidth(), h = layerHeight();
        for (float[] p : points) {
            View view;
            if (bitmap != null) {
                ImageView imageView = new ImageView(this);
                imageView.setImageBitmap(bitmap);
                view = imageView;
            } else {
                TextView textView = new TextView(this);
                textView.setText("礼物");
                textView.setTextColor(Color.RED);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size / 3f);
                view = textView;
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
            // The margins centre each view on its point. For example, point (0.5, 0.5) on a
            // 1080x1920 layer with 288 px views gives left 540 - 144 = 396 and top 960 - 144 =
            // 816.
            lp.leftMargin = (int) (p[0] * w) - size / 2;
            lp.topMargin = (int) (p[1] * h) - size / 2;
            // Added transparent so that fade() can animate it in.
            view.setAlpha(0f);
            mGiftLayer.addView(view, lp);
            fade(view);
        }
    }

    /**
     * 出现0.3秒，停留1.5秒，淡出1秒后移除
     */
    private void fade(final View view) {
        // The fade-out starts from the fade-in's end action, so its 1.5 s delay counts from full
        // opacity. Removing the view at the end keeps finished gifts from piling up in the layer.
        view.animate().alpha(1f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().alpha(0f).setStartDelay(1500).setDuration(1000).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mGiftLayer.removeView(view);
                    }
                });
            }
        });
    }

    /**
     * An unlaid-out layer reports 0, so the screen size stands in until the first layout.
     * layerHeight follows the same rule.
     */
    private float layerWidth() {
        return mGiftLayer.getWidth() > 0 ? mGiftLayer.getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private float layerHeight() {
        return mGiftLayer.getHeight() > 0 ? mGiftLayer.getHeight() : getResources().getDisplayMetrics().heightPixels;
    }
}
