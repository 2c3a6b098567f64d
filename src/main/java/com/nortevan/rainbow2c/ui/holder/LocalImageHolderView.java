/*
 * Shows one banner image from a BannerBean and sets what a tap on it opens, chosen by bannerType
 * and, for some types, livestatus. createView makes the single ImageView that UpdateUI later
 * fills, so createView must run first for each holder. UpdateUI loads the image with Glide and
 * sets a click listener built by one of the listener methods. Live banners decide only when
 * tapped: they fetch the live record through the API and choose a screen from the current account
 * and livestatus. Other banners open their screen directly.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.bean.BannerBean;
import com.nortevan.rainbow2c.bean.LiveInfo;
import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.ui.activity.LiveEndActivity;
import com.nortevan.rainbow2c.ui.activity.LivesActivity;
import com.nortevan.rainbow2c.ui.activity.MasterBespeakActivity;
import com.nortevan.rainbow2c.ui.activity.MasterClassActivity;
import com.nortevan.rainbow2c.ui.activity.MasterLiveActivity;
import com.nortevan.rainbow2c.ui.activity.VideoPlayActivtiy;
import com.nortevan.rainbow2c.ui.activity.WebActivity;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;

public class LocalImageHolderView implements Holder<BannerBean> {

    /**
     * Set by createView and used by every later UpdateUI call, which writes into the view
     * createView produced last.
     */
    private ImageView imageView;

    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, final BannerBean data) {
        // default_image shows while the URL loads; each UpdateUI call loads a new image and sets a
        // new listener on the same view.
        Glide.with(context).load(data.bannerUrl)
                .placeholder(R.drawable.default_image).crossFade().into(imageView);
        switch (data.bannerType) {
            case 0:
                // web页
                imageView.setOnClickListener(getListener(data.relationInfo, data.title));
                break;
            case 1:
                // 直播链接
                long liveId = Long.parseLong(data.relationInfo);
                imageView.setOnClickListener(getLiveListener(liveId, data.livestatus));
                break;
            case 2:
                // 视频链接
                long videoId = Long.parseLong(data.relationInfo);
                imageView.setOnClickListener(getListener(videoId));
                break;
            case 3:// 直通网校
                long packageId = Long.parseLong(data.relationInfo);
                // Types 3 and 4 both use getMasterListener, which checks bannerType again when
                // tapped.
                imageView.setOnClickListener(getMasterListener(packageId,data.bannerType, data.livestatus));
                break;
            case 4: // 大拿链接
                long masterId = Long.parseLong(data.relationInfo);
                imageView.setOnClickListener(getMasterListener(masterId,data.bannerType, data.livestatus));
            default:
                break;
        }
    }

    /**
     * bannerType 3 opens MasterClassActivity with the id and 0. bannerType 4 opens
     * MasterBespeakActivity for livestatus 0 and MasterLiveActivity for 1 or 2. Any other type or
     * status does nothing.
     */
    private View.OnClickListener getMasterListener(final long id, final int bannerType, final int livestatus) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bannerType == 3) {
                    MasterClassActivity.start(id, 0);
                } else if (bannerType == 4) {
                    switch (livestatus) {
                        case 0:
                            MasterBespeakActivity.start(id);
                            break;
                        case 1:
                            MasterLiveActivity.start(id);
                            break;
                        case 2:
                            MasterLiveActivity.start(id);
                            break;
                        default:
                    }
                }
            }
        };
    }

    public View.OnClickListener getLiveListener(final long liveId, final int livestatus) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLive(liveId, livestatus);
            }
        };
    }

    /**
     * Reads the current account when tapped, before the request is sent, then fetches the live
     * record by id. The screen is chosen only inside onSuccess.
     */
    private void startLive(final long liveId, final int livestatus) {
        final UserAccount account = AccountManager.getInstance().getCurrentAccount();
        ApiFactory.getLiveService().getLive(liveId)
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<LiveInfo>() {
                    @Override
                    public void onSuccess(LiveInfo live) {
                        // Status 0 lets in only the broadcaster, whose passportId equals the
                        // record's passportid; everyone else gets a toast. Status 1 enters for
                        // anyone. Status 2 opens the end screen with the id from the server. Any
                        // other status does nothing.
                        if (livestatus == 0) {
                            if (account.passportId == live.passportid) {
                                LivesActivity.start(liveId,false);
                            } else {
                                ToastUtils.showSafeToast("主播还没有准备好哦");
                            }
                        } else if (livestatus == 1) {
                            LivesActivity.start(liveId,false);
                        } else if (livestatus == 2) {
                            LiveEndActivity.start(live.id);
                        }
                    }
                });
    }

    public View.OnClickListener getListener(final long liveId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parameter holds the video id parsed in case 2, passed on unchanged.
                VideoPlayActivtiy.start(liveId);
            }
        };
    }

    public View.OnClickListener getListener(final String message, final String title) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the application context, so the intent does not depend on the activity
                // showing the banner. relationInfo goes out as the "file" extra and the banner
                // title as "title".
                Intent intent = new Intent(AppUtils.getAppContext(), WebActivity.class);
                intent.putExtra("file", message);
                intent.putExtra("title", title);
                AppUtils.startActivity(intent);
            }
        };
    }

}
