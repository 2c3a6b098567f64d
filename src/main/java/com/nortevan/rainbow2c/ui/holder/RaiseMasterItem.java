/*
 * Shows one banner image in a carousel and decides what a tap on it opens. createView makes a
 * single ImageView. UpdateUI then loads the banner picture into it and, by bannerType, attaches a
 * listener that opens a web page, a live room, a video, a class page or a master page.
 * relationInfo carries the page to open or the numeric id of the target.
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

public class RaiseMasterItem implements Holder<BannerBean> {
    /**
     * Created in createView and reused by each UpdateUI, so createView must run before the first
     * UpdateUI.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches the picture to fill the view exactly, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerBean data) {
        // Glide shows the default image until the banner loads, then cross-fades to it.
        Glide
                .with(context)
                .load(data.bannerUrl)
                .placeholder(R.drawable.default_image)
                .crossFade()
                .into(imageView);
        switch (data.bannerType) {
            // 打开网页
            case 0:
                // Type 0 treats relationInfo as the page to open and passes it, with the title, to
                // WebActivity.
                imageView.setOnClickListener(getListener(data.relationInfo,data.title));
                break;
            // 跳转直播
            case 1:
                // Types 1 to 4 parse relationInfo as a long id. Text that is not a number makes
                // Long.parseLong throw NumberFormatException out of UpdateUI.
                long liveId = Long.parseLong(data.relationInfo);
                imageView.setOnClickListener(getLiveListener(liveId,data.livestatus));
                break;
            // 播放视频
            case 2:
                long videoId = Long.parseLong(data.relationInfo);
                imageView.setOnClickListener(getListener(videoId));
                break;
            case 3:
                long packageId = Long.parseLong(data.relationInfo);
                // Types 3 and 4 share getMasterListener, which branches again on the type it is
                // given.
                imageView.setOnClickListener(getMasterListener(packageId, data.bannerType,data.livestatus));
                break;
            case 4:
                long masterId = Long.parseLong(data.relationInfo);
                imageView.setOnClickListener(getMasterListener(masterId, data.bannerType,data.livestatus));
                break;
        }
    }

    /**
     * Puts the given text under the "file" extra and the title under "title", then starts
     * WebActivity from the application context through AppUtils.
     */
    public View.OnClickListener getListener(final String message, final String title) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AppUtils.getAppContext(), WebActivity.class);
                intent.putExtra("file", message);
                intent.putExtra("title", title);
                AppUtils.startActivity(intent);
            }
        };
    }
    /**
     * Overloads the web listener by argument type; a long id selects this version, which case 2
     * uses to play a video.
     */
    public View.OnClickListener getListener(final long liveId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayActivtiy.start(liveId);
            }
        };
    }
    public View.OnClickListener getLiveListener(final long liveId, final int livestatus) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               startLive(liveId,livestatus);
            }
        };
    }

    /**
     * The account is read when the tap happens, then the live info is fetched. The branch uses the
     * banner's livestatus captured at bind time, not a status from the fetched live.
     */
    private void startLive(final long liveId, final int livestatus) {
        final UserAccount userAccount = AccountManager.getInstance().getCurrentAccount();
        ApiFactory.getLiveService().getLive(liveId).compose(new CommonTransformer<LiveInfo>()).subscribe(new CommonSubscriber<LiveInfo>() {
            @Override
            public void onSuccess(LiveInfo live) {
                // With status 0, only the account whose passportId equals the live's passportid
                // enters; others get a toast that the host is not ready. Status 1 enters the room,
                // status 2 opens LiveEndActivity with the fetched live's id, and any other status
                // does nothing.
                if (livestatus == 0) {// 只有主播本人可以进入
                    if (userAccount.passportId == live.passportid) {
                        LivesActivity.start(liveId, false);
                    } else {
                        ToastUtils.showSafeToast("主播还没有准备好哦");
                    }
                } else if (livestatus == 1) {//正在直播
                    LivesActivity.start(liveId, false);
                } else if (livestatus == 2) {
                    LiveEndActivity.start(live.id);
                }
            }
        });
    }
    private View.OnClickListener getMasterListener(final long id, final int bannerType,final int livestatus) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 3 opens MasterClassActivity with the id and 0L. Type 4 opens
                // MasterBespeakActivity for livestatus 0 and MasterLiveActivity for 1 or 2; other
                // statuses do nothing.
                if (bannerType == 3) {
                    MasterClassActivity.start(id,0L);
                } else if (bannerType == 4) {
                    if (livestatus == 0) {
                        MasterBespeakActivity.start(id);
                    } else if (livestatus == 1) {
                        MasterLiveActivity.start(id);
                    }else  if (livestatus == 2) {
                        MasterLiveActivity.start(id);
                    }
                }
            }
        };
    }
}
