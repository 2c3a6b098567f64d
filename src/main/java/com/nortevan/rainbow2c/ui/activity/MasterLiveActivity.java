/*
 * Shows the detail page for one live session. start puts the session ID into an Intent, and init
 * reads it back, starts an asynchronous fetch and builds a three-page pager that the response
 * later fills. The response also fills the header views, price and buy button, and it stores the
 * status, purchase flag and playback address that later clicks consult. A radio group and the
 * pager mirror each other. Buying sends a second request that posts a PayEvent, and this activity
 * receives that event and reloads.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.LiveInfoBean;
import com.nortevan.rainbow2c.bean.ShareInfo;
import com.nortevan.rainbow2c.event.PayEvent;
import com.nortevan.rainbow2c.manager.MyActivityManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.ui.adapter.ContentPagerAdapter;
import com.nortevan.rainbow2c.ui.adapter.MasterLiveAdapter;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.DateUtil;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.nortevan.rainbow2c.utils.ShareUtils;
import com.nortevan.rainbow2c.utils.StringUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 大V直播,列表详情页面
 */
public class MasterLiveActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener{

    @BindView(R.id.master_live_image1)
    ImageView vIvPreview;
    @BindView(R.id.master_live_play1)
    ImageView vMasterLivePlay;
    @BindView(R.id.master_live_back1)
    ImageView vMasterLiveBack;
    @BindView(R.id.tv_title1)
    TextView vTvTitle;
    @BindView(R.id.master_live_share1)
    ImageView mIvShare;
    @BindView(R.id.master_live_master_buy)
    Button vBtBuy;
    @BindView(R.id.master_live_master_pic1)
    ImageView vIvAvatar;
    @BindView(R.id.master_live_master_name1)
    TextView vTvName;
    @BindView(R.id.master_live_master_live_time1)
    TextView vMasterLiveTime;
    @BindView(R.id.master_live_master_live_price)
    TextView mTvMasterPrice;
    @BindView(R.id.master_live_master_detail1)
    TextView vMasterDetail;
    @BindView(R.id.rb_konwledge)
    RadioButton vRbKnow;
    @BindView(R.id.rb_review)
    RadioButton vRbReview;
    @BindView(R.id.rb_master_intro)
    RadioButton vRbIntro;
    @BindView(R.id.rg_live_tabs)
    RadioGroup vRgTabs;
    @BindView(R.id.vp_master_course)
    ViewPager vContentPager;

    /**
     * Page positions. They must match the order in which initViewPager adds the views: knowledge,
     * list, teacher intro.
     */
    public static final int TAB_INDEX_KNOWLEDGE = 0;
    public static final int TAB_INDEX_REVIEW = 1;
    public static final int TAB_INDEX_MASTER_INTRO = 2;

    /**
     * Layouts for the three pages, in the same order as the TAB_INDEX constants; initViewPager
     * inflates them in this order.
     */
    public static final int LAYOUT_ID_KNOWLEDGE = R.layout.item_text;
    public static final int LAYOUT_ID_LIST = R.layout.item_recycler;
    public static final int LAYOUT_ID_TEACHER_INTRO = R.layout.item_teacher_intro;

    /**
     * Radio button IDs that onCheckedChanged maps to page positions.
     */
    public static final int TAB_ID_KNOWLEDGE = R.id.rb_konwledge;
    public static final int TAB_ID_REVIEW = R.id.rb_review;
    public static final int TAB_ID_MASTER_INTRO = R.id.rb_master_intro;

    private ContentPagerAdapter contentAdapter;

    /**
     * Holds the last response from the live info request. It stays null until the first response
     * arrives, which is why the click handlers check it.
     */
    private LiveInfoBean mLiveInfo;
    //获取后台传来的视频地址
    private String mUrl;
    //判断是否购买
    private boolean mCheckIsBuy;
    /**
     * Session status copied from the response. previewClick treats 0 as not started, 1 as live and
     * any other value as recorded.
     */
    private int mStatus;
    /**
     * mLiveId is the ID read from the Intent and used for the request. liveId is the ID the
     * response reports, and it is the one LivePlayActivity receives.
     */
    private long mLiveId;
    private long liveId;

    /**
     * 大V直播,列表详情页面
     */
    public static void start(long liveId) {
        // An ID of 0 only shows a toast and opens nothing; 0 is also what getLongByIntent returns
        // when the extra is missing.
        if (liveId==0) {
            ToastUtils.showSafeToast("ID 为 0 ");
        }else{
            Intent intent = new Intent(MyActivityManager.INSTANCE.getCurrentActivity(),
                    MasterLiveActivity.class);
            intent.putExtra("live_id",liveId);
            AppUtils.startActivity(intent);
        }
    }

    /**
     * Starts the activity with no live_id extra, so init reads 0 and requests with that ID.
     */
    public static void start() {
        Intent intent = new Intent(MyActivityManager.INSTANCE.getCurrentActivity(),
                MasterLiveActivity.class);
        AppUtils.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_master_live;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Any PayEvent, including the one mBuyMasterlive posts after a purchase, reruns init. That
     * refetches the live info and rebuilds the pager, so the page shows the new purchase state.
     */
    @Subscribe
    public void onRefreshEvent(PayEvent event){
        init();
    }

    @Override
    protected void init() {
        // The request in setData is asynchronous. setLive uses contentAdapter, which initViewPager
        // creates a few lines below, so the adapter must exist before the response is delivered.
        mLiveId = getLongByIntent(getIntent(), "live_id");
        setData();
        // The tab listener is attached only after this call, so checking the first tab here does
        // not trigger onCheckedChanged.
        vRbKnow.setChecked(true);
        initViewPager();
        vRgTabs.setOnCheckedChangeListener(this);
    }

    /**
     * Only a successful response reaches setLive. On failure the base subscriber's handling runs
     * and the views keep their current content.
     */
    private void setData() {
        ApiFactory.getMasterLiveApi().getLive(mLiveId)
                .compose(new CommonTransformer<LiveInfoBean>())
                .subscribe(new CommonSubscriber<LiveInfoBean>() {
                    @Override
                    public void onSuccess(LiveInfoBean liveInfoBean) {
                        setLive(liveInfoBean);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
    }

    /**
     * Runs on each successful fetch. It copies the fields the click handlers rely on before
     * filling the views and the three pages.
     */
    private void setLive(LiveInfoBean liveInfo) {
        mLiveInfo = liveInfo;

        mStatus = liveInfo.liveStatus;
        mCheckIsBuy = liveInfo.checkIsBuy;
        liveId = liveInfo.id;

        ImageUtils.loadCircleImage(this, liveInfo.masteravatar, vIvAvatar);
        ImageUtils.loadImage(this, liveInfo.imageurl, vIvPreview);
        vTvName.setText(liveInfo.mastername);
        vTvTitle.setText(liveInfo.title);
        vMasterDetail.setText(liveInfo.mastertitle);
        // With no livetime string, the start time is formatted from beginTime with a suffix
        // appended; otherwise livetime itself is formatted.
        if(TextUtils.isEmpty(liveInfo.livetime)){
            vMasterLiveTime.setText(DateUtil.formatDateTime(liveInfo.beginTime)+"开讲");
        }else{
            vMasterLiveTime.setText(DateUtil.formatDateTime(liveInfo.livetime));
        }
        setPrice(liveInfo.price);
        // Only the purchased case changes the button's background and text color here.
        if(mCheckIsBuy){
            vBtBuy.setBackgroundResource(R.drawable.shape_bt_red_big);
            vBtBuy.setTextColor(getResources().getColor(R.color.white));
        }

        // Each page is filled by its TAB_INDEX position, so these calls depend on initViewPager
        // having added the views in that order.
        contentAdapter.knowledgeLoadData(liveInfo.title, liveInfo.introduction, TAB_INDEX_KNOWLEDGE);
        contentAdapter.recyclerViewLoadData(TAB_INDEX_REVIEW, new MasterLiveAdapter(this, liveInfo.review));
        contentAdapter.teacherLoadData(liveInfo.passportid,liveInfo.masteravatar,  liveInfo.masterintro, TAB_INDEX_MASTER_INTRO);

        // A live session (status 1) keeps the pull address, and any other status keeps videourl.
        // previewClick checks this value only in the recorded case.
        if(mStatus == 1){
            mUrl = liveInfo.pullurl;
        }else{
            mUrl = liveInfo.videourl;
        }
    }

    /**
     * A price of 0 shows a free label. Any other value, for example 30, shows the number followed
     * by the currency label.
     */
    private void setPrice(int price) {
        if(price == 0){
            mTvMasterPrice.setText("免费");
        }else{
            mTvMasterPrice.setText(price +"彩虹币");
        }
    }

    /**
     * Passes the share content and the video address to ShareUtils; the listener only reports the
     * outcome with a toast.
     */
    public void share(ShareInfo shareInfo,String videourl) {
        ShareUtils.share(shareInfo.description, shareInfo.title, shareInfo.url, shareInfo.image,videourl,
                new UMShareListener() {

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

    /**
     * Returns 0 when the key is absent, and start(long) also treats 0 as no ID.
     */
    protected long getLongByIntent(Intent intent, String key) {
        return intent.getLongExtra(key, 0);
    }

    /**
     * Builds a fresh adapter each time init runs. setLive writes into whichever adapter is current
     * when its response arrives.
     */
    private void initViewPager() {
        List<View> viewList = new ArrayList<>();
        //添加tab项
        viewList.add(getViewByInflater(LAYOUT_ID_KNOWLEDGE));
        viewList.add(getViewByInflater(LAYOUT_ID_LIST));
        viewList.add(getViewByInflater(LAYOUT_ID_TEACHER_INTRO));
        contentAdapter = new ContentPagerAdapter(this, viewList);
        vContentPager.setAdapter(contentAdapter);
        vContentPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping to a page checks the matching tab. For example, position 1 checks vRbReview,
        // whose listener then asks the pager for page 1, which it is already showing, so the two
        // do not keep triggering each other.
        switch (position) {
            case TAB_INDEX_KNOWLEDGE:
                vRbKnow.setChecked(true);
                break;
            case TAB_INDEX_REVIEW:
                vRbReview.setChecked(true);
                break;
            case TAB_INDEX_MASTER_INTRO:
                vRbIntro.setChecked(true);
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps a checked tab ID to its page position. Unknown IDs leave the pager where it is.
        switch (checkedId) {
            case TAB_ID_KNOWLEDGE:
                vContentPager.setCurrentItem(TAB_INDEX_KNOWLEDGE);
                break;
            case TAB_ID_REVIEW:
                vContentPager.setCurrentItem(TAB_INDEX_REVIEW);
                break;
            case TAB_ID_MASTER_INTRO:
                vContentPager.setCurrentItem(TAB_INDEX_MASTER_INTRO);
                break;
            default:
                break;
        }
    }

    /**
     * One handler serves all seven clickable views and dispatches by view ID.
     */
    @OnClick({R.id.master_live_play1, R.id.master_live_image1, R.id.master_live_back1,R.id.master_live_share1,
    R.id.master_live_master_pic1, R.id.master_live_master_info_rl ,R.id.master_live_master_buy})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.master_live_master_info_rl:
                if(mLiveInfo != null){
                    // The poster ID is narrowed to int for UserDetailsActivity.start, and the
                    // avatar case below does the same.
                    UserDetailsActivity.start((int) mLiveInfo.passportid);
                }
                break;
            case R.id.master_live_image1:
                previewClick();
            break;
            case R.id.master_live_play1:
                previewClick();
                break;
            case R.id.master_live_back1:
                this.finish();
                break;
            case R.id.master_live_share1:
                // Sharing needs both a loaded response and share info; without them a toast says
                // there is nothing to share.
                if(mLiveInfo != null && mLiveInfo.shareInfo != null){
                    share(mLiveInfo.shareInfo,mLiveInfo.videourl);
                }else{
                    ToastUtils.showSafeToast("暂无分享内容");
                }
                break;
            case R.id.master_live_master_pic1:
                if(mLiveInfo != null){
                    UserDetailsActivity.start((int) mLiveInfo.passportid);
                }
            break;
            case R.id.master_live_master_buy:
                // A session already bought only gets a toast. Buying also waits until the response
                // has loaded, because mBuyMasterlive reads mLiveInfo.id.
                if(mCheckIsBuy){
                    ToastUtils.showSafeToast("您已购买本课程");
                }else if(mLiveInfo != null){
                    mBuyMasterlive();
                }
                break;
        }
    }

    private void mBuyMasterlive() {
        ApiFactory.getMasterLiveApi().setBuy(mLiveInfo.id)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean boo) {
                       if(boo){
                           ToastUtils.showSafeToast("购买成功");
                           // The PayEvent reaches onRefreshEvent, which reloads the page from the
                           // server. The flag is also set here, so clicks made before that reload
                           // returns already count as purchased.
                           EventBus.getDefault().post(new PayEvent());
                           mCheckIsBuy = true;
                       }else{
                           ToastUtils.showSafeToast("购买失败");
                       }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
    }

    /**
     * A session not yet bought always gets the dialog. A bought one is routed by mStatus: 0 shows
     * a toast, 1 opens live playback with liveId, and any other status plays the recorded video if
     * mUrl is set.
     */
    private void previewClick() {
        if(mCheckIsBuy){
            if(mStatus == 0){
                ToastUtils.showSafeToast("直播还未开始哦！");
            }else if(mStatus == 1){
                LivePlayActivity.start(liveId);
            }else {
                if(StringUtils.isEmpty(mUrl)){
                    ToastUtils.showSafeToast("视频地址不存在");
                }else{
                    VoideActivity.start(mLiveInfo.videourl, mLiveInfo.title,mLiveInfo.checkIsBuy);
                }
            }
        }else {
            getDiaLog().show();
        }
    }

    /**
     * The negative button has an empty handler, so pressing it just dismisses the dialog.
     */
    private AlertDialog getDiaLog() {
        return new AlertDialog.Builder(this).setMessage("您尚未购买本课程，请返回选择试看或者购买。")
                .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
    }
}
