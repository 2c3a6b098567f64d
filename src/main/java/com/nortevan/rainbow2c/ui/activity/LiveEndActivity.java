/*
 * Shows the statistics of a finished live and lets the user share it. start() puts the live id
 * into an Intent, and init() reads it back, wires the close and share buttons and requests the
 * counts. The success callback fills five text views and stores the share data that share() later
 * reads.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.LiveCountBean;
import com.nortevan.rainbow2c.bean.ShareInfo;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ShareUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Live summary after a live has ended: the counts from live/getcount, a share of the live and a close.
 */
public class LiveEndActivity extends BaseActivity {
    /**
     * Intent extra key written by start() and read by init(). If the extra is missing,
     * getLongExtra returns 0 and that id is sent to the server.
     */
    private static final String EXTRA_LIVE_ID = "live_id";

    /**
     * Set when the counts arrive; until then the share button only shows a toast.
     */
    private ShareInfo shareInfo;

    @Override
    protected void init() {
        long liveId = getIntent().getLongExtra(EXTRA_LIVE_ID, 0);
        findViewById(R.id.tv_end_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_end_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        // If the request fails, onSuccess never runs. The count views keep their layout text, and
        // shareInfo stays null, so tapping share only shows a toast.
        addRequest(ApiFactory.getLiveService().getLiveCount(liveId).compose(new CommonTransformer<LiveCountBean>())
                .subscribe(new CommonSubscriber<LiveCountBean>() {
                    @Override
                    public void onSuccess(LiveCountBean data) {
                        ((TextView) findViewById(R.id.tv_end_watch)).setText("观看人数：" + data.watchcount);
                        ((TextView) findViewById(R.id.tv_end_like)).setText("点赞数：" + data.likecount);
                        ((TextView) findViewById(R.id.tv_end_reward)).setText("收到打赏：" + data.rewardcount);
                        ((TextView) findViewById(R.id.tv_end_question)).setText("提问数：" + data.questioncount);
                        ((TextView) findViewById(R.id.tv_end_comment)).setText("评论数：" + data.commentcount);
                        // This is replaced on every successful response. A response with no share
                        // info leaves it null, so share() stops at the null check.
                        shareInfo = data.shareInfo;
                    }
                }));
    }

    private void share() {
        if (shareInfo == null) {
            ToastUtils.showSafeToast("暂无分享内容");
            return;
        }
        // The arguments are description, title, url and image, and null fills the slot where
        // MasterClassActivity passes a video url. The listener only maps each outcome to a toast.
        ShareUtils.share(shareInfo.description, shareInfo.title, shareInfo.url, shareInfo.image, null, new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.showSafeToast("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtils.showSafeToast("分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastUtils.showSafeToast("取消分享");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_back;
    }
    /**
     * The Intent is built from the application context in AppUtils, so any caller that has a live
     * id can open the summary. The id is the only extra.
     */
    public static void start(long liveId) {
        Intent intent = new Intent(AppUtils.getAppContext(), LiveEndActivity.class);
        intent.putExtra(EXTRA_LIVE_ID, liveId);
        AppUtils.startActivity(intent);
    }
}
