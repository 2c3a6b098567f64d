/*
 * Shows one course's chapter videos. The static start methods store the course id, chapter id,
 * autoplay flag and bought flag in static fields and then launch the activity. init reads those
 * fields, asks getCourse for the course and, when the answer arrives, fills the cover,
 * description, audition time, purchase flag and chapter list. The matching chapter is then either
 * played at once, with a watch record sent, or only loaded behind the play button. A chapter tap
 * or a PayEvent reruns init, so the page is rebuilt from a fresh server answer. The player calls
 * SetPause to open a dialog offering to leave or to buy.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.MasterClassBean;
import com.nortevan.rainbow2c.bean.MasterClassBean2;
import com.nortevan.rainbow2c.bean.WatchRecordBean;
import com.nortevan.rainbow2c.event.PayEvent;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.net.api.RaiseApi;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.nortevan.rainbow2c.utils.PayUtils;
import com.nortevan.rainbow2c.utils.ShareUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.nortevan.rainbow2c.view.MNViderPlayer;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class MasterClassActivity extends BaseActivity implements MNViderPlayer.SetPause {
    /**
     * Static so that start can hand values to the activity without Intent extras. Every instance
     * shares it, and it is overwritten by the server's currentChapterid, by chapter taps and by
     * the next start call.
     */
    private static long mChapterid;
    @BindView(R.id.master_class_back)
    ImageView masterClassBack;
    @BindView(R.id.master_class_share)
    ImageView masterClassShare;
    @BindView(R.id.master_class_image)
    ImageView masterClassImage;
    @BindView(R.id.master_class_play)
    ImageView masterClassPlay;
    @BindView(R.id.master_class_title)
    TextView masterClassTitle;
    @BindView(R.id.master_class_iv_line)
    ImageView masterClassIvLine;
    @BindView(R.id.master_class_chaptername)
    TextView masterClassChaptername;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    private MasterClassBean.ShareInfo shareInfo;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.master_class_lv)
    RecyclerView masterClassLv;
    private static long mCourseid;
    /**
     * A boxed Boolean that init unboxes, so start must have run before init reads it.
     */
    private static Boolean mPlayer;
    private static boolean mCourseIsBuy;
    @BindView(R.id.master_class_master_description)
    TextView masterClassMasterDescription;
    /**
     * Chapters from the latest getCourse answer. The adapter, chapter taps and the play button all
     * search it by chapter id.
     */
    List<MasterClassBean.ChaptersBean> mPullList;
    @BindView(R.id.study_videoplayer)
    MNViderPlayer studyVideoplayer;
    @BindView(R.id.master_class_recyclerViewWrapper)
    ScrollView masterClassScrollView;
    /**
     * Latest getCourse answer. It stays null until the first success, and the share and buy code
     * read fields from it.
     */
    private MasterClassBean mCoursesbean;
    List<MasterClassBean2> mPullList2;
    @BindView(R.id.besides_video_all)
    RelativeLayout besidesVideoAll;
    @BindView(R.id.view_title)
    RelativeLayout viewTitle;

    /**
     * The values go into static fields, not into the launched Intent. The last call wins for
     * whatever instance next runs init.
     */
    public static void start(long courseid, long chapterid, boolean player, boolean courseIsBuy) {
        mChapterid = chapterid;
        mCourseid = courseid;
        mPlayer = player;
        mCourseIsBuy = courseIsBuy;
        AppUtils.startActivity(MasterClassActivity.class);
    }

    /**
     * A plain open: the play button waits for a tap, and whether the course is bought comes from
     * course/get.
     */
    public static void start(long courseid, long chapterid) {
        start(courseid, chapterid, false, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_master_study;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Reruns init after a payment event so that courseIsBuy is fetched again and passed to the
     * player through setBuy.
     */
    @Subscribe
    public void onRefreshEvent(PayEvent event) {
        init();
    }

    /**
     * Landscape hides everything but the player so the video fills the screen, and portrait brings
     * it back. Any other orientation value leaves visibility unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = newConfig.orientation;
        int portrait = Configuration.ORIENTATION_PORTRAIT;
        if (orientation == portrait){
            besidesVideoAll.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(View.VISIBLE);
        }else {
            int landscape = Configuration.ORIENTATION_LANDSCAPE;
            if (orientation == landscape) {
                besidesVideoAll.setVisibility(View.GONE);
                rlTitle.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Runs on entry, after a PayEvent and after a chapter tap. Each call starts a new request and
     * registers the player listeners again, and the views are filled only when the answer arrives.
     */
    @Override
    protected void init() {
        mTvTitle.setText(getString(R.string.master_study_master_title));

        setTextViewScrollbar();
        studyVideoplayer.setIsNeedBatteryListen(true);
        studyVideoplayer.setIsNeedNetChangeListen(true);
//        让视频播放的播放按钮隐藏
        if (mPlayer){
            masterClassPlay.setVisibility(View.GONE);
        }
        RaiseApi raiseApi = ApiFactory.getRaiseService();
        raiseApi.getCourse(mCourseid, mChapterid)
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<MasterClassBean>() {
                    @Override
                    public void onSuccess(MasterClassBean coursesbean) {
                        mCoursesbean = coursesbean;   //得到接口中的数据
                        //                进入创建页面获取数据,给页面显示的数据赋值
                        // A null player means the page was destroyed before the answer came.
                        if (mCoursesbean != null && studyVideoplayer != null) {
                            shareInfo = coursesbean.shareInfo;
                            // The server's current chapter replaces the requested one. For
                            // example, start(5, 12) with a reply of currentChapterid 14 highlights
                            // and plays chapter 14, and later watch records use 14.
                            mChapterid = mCoursesbean.currentChapterid ;
                            mPullList = mCoursesbean.chapters;
                            ImageUtils.setImageUrl(MasterClassActivity.this,masterClassImage,coursesbean.coverImage);
                            // Null or empty introduce shows a placeholder. Otherwise the text gets
                            // a bold HTML heading prefix, which Html.fromHtml renders.
                            if (TextUtils.isEmpty(coursesbean.introduce)){
                                masterClassMasterDescription.setText("暂无简介");
                            }else {
                                masterClassMasterDescription.setText(Html.fromHtml("<font color=\"#000\"><b>课程难点：</b></font>"+coursesbean.introduce));
                            }
                            //setTime 设置试看的时间  开始播放的时间
                            studyVideoplayer.setTime(mCoursesbean.currentChapterAuditionSecond,MasterClassActivity.this, 0);
                            //得到课程是否购买
                            mCourseIsBuy = coursesbean.courseIsBuy;
                            // Gives the player the purchase flag, which it uses together with the
                            // audition seconds passed to setTime above.
                            studyVideoplayer.setBuy(mCourseIsBuy);
                            if (mPlayer) {
//                            如果已经是从按钮处播进入播放页面就一直准备播放完成以后停止
                                if (mPullList != null) {
                                    studyVideoplayer.setVisibility(View.VISIBLE);
                                    masterClassPlay.setVisibility(View.GONE);
                                    // The watch record is sent once before the scan, even if no
                                    // chapter id matches.
                                    setWatch();
                                    // The scan does not stop at the first match. Duplicate ids
                                    // would play each match in turn, leaving the last one's title.
                                    // No match leaves the player visible with nothing started.
                                    for (int i = 0; i < mPullList.size(); i++) {
                                        if (mPullList.get(i).id == mChapterid) {
                                            studyVideoplayer.playVideo(mPullList.get(i).videourl, mPullList.get(i).chaptername);
                                            masterClassChaptername.setText(mPullList.get(i).chapterIndex);
                                            masterClassTitle.setText(mPullList.get(i).chaptername);
                                        }
                                    }
                                }

                            } else if (mPullList != null) {
                                for (int i = 0; i < mPullList.size(); i++) {
                                    if (mPullList.get(i).id == mChapterid) {
                                        studyVideoplayer.setDataSource(mPullList.get(i).videourl, mPullList.get(i).chaptername);

                                        masterClassChaptername.setText(mPullList.get(i).chapterIndex);
                                        masterClassTitle.setText(mPullList.get(i).chaptername);
                                    }
                                }

                            }

                            // Built after mCoursesbean is set because the adapter compares each
                            // row with mCoursesbean.currentChapterid.
                            initChapterList();

                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Only logged, so the page keeps whatever the previous successful answer
                        // showed.
                        super.onFailure(e);
                        Timber.e(e.toString());
                    }

                });
        // When a video ends the player is hidden and the play button returns, so the
        // master_class_play case can start the current chapter again.
        studyVideoplayer.setOnCompletionListener(new MNViderPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                studyVideoplayer.setVisibility(View.GONE);
                masterClassPlay.setVisibility(View.VISIBLE);
                Log.d("meg", "播放完成====");
            }
        });
        studyVideoplayer.setOnNetChangeListener(new MNViderPlayer.OnNetChangeListener() {
            @Override
            public void onWifi(MediaPlayer mediaPlayer) {
            }

            @Override
            public void onMobile(MediaPlayer mediaPlayer) {
                Toast.makeText(MasterClassActivity.this, "请注意,当前网络状态切换为3G/4G网络", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNoAvailable(MediaPlayer mediaPlayer) {
                Toast.makeText(MasterClassActivity.this, "当前网络不可用,检查网络设置", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Creates a new layout manager and adapter on each call, replacing the previous ones. A null
     * chapter list hides the RecyclerView instead.
     */
    private void initChapterList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        masterClassLv.setLayoutManager(linearLayoutManager);
        if (mPullList != null) {
            CommonAdapter<MasterClassBean.ChaptersBean> commonAdapter = new CommonAdapter<MasterClassBean.ChaptersBean>(this, R.layout.item_master_class, mPullList) {
                @Override
                protected void convert(ViewHolder holder, final MasterClassBean.ChaptersBean chaptersBean, final int position) {
                    // The first row hides its upper connector line so the timeline starts at that
                    // row.
                    if (position == 0) {
                        holder.getView(R.id.master_class_item_line1).setVisibility(View.INVISIBLE);
                    } else {
                        holder.getView(R.id.master_class_item_line1).setVisibility(View.VISIBLE);
                    }
                    // The server's current chapter gets a gray background and a studying label.
                    // Other rows show their length, so a timelength of 12 becomes "12分钟", or a
                    // placeholder when it is null.
                    if (chaptersBean.id == mCoursesbean.currentChapterid) {
                        holder.setBackgroundColor(R.id.master_class_item, getResources().getColor(R.color.gray_f4));
                        holder.setText(R.id.master_class_item_time, "正在学习");
                    } else {
                        holder.setBackgroundColor(R.id.master_class_item, getResources().getColor(R.color.white));
                        holder.setTextColor(R.id.master_class_item_class_num, getResources().getColor(R.color.gray_55));
                        holder.setTextColor(R.id.master_class_item_class_name, getResources().getColor(R.color.black));
                        holder.setTextColor(R.id.master_class_item_time, getResources().getColor(R.color.gray_96));
                        if (chaptersBean.timelength == null) {
                            holder.setText(R.id.master_class_item_time, "暂无视频");
                        } else {
                            holder.setText(R.id.master_class_item_time, chaptersBean.timelength + "分钟");
                        }
                    }

                    holder.setText(R.id.master_class_item_class_num, chaptersBean.chapterIndex);

                    holder.setText(R.id.master_class_item_class_name, chaptersBean.chaptername);
                    if (chaptersBean.introduce == null) {
                        holder.setText(R.id.master_class_item_class_detail, "暂无简介");
                    } else {
                        holder.setText(R.id.master_class_item_class_detail, chaptersBean.introduce);
                    }
                    holder.setOnClickListener(R.id.master_class_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            studyVideoplayer.setVisibility(View.VISIBLE);
                            //                            判断播放视频或切换看其他视频并记录观看记录
                            if (mPullList.get(position).id != mChapterid) {
                                studyVideoplayer.playVideo(mPullList.get(position).videourl, mPullList.get(position).chaptername);
                            }
//                            点击列表中的条目进入该课程里面显示对应的视频，再次进入学习页面的时候播放最后看过的一集
//                            再次进来就是播放该条目的视频
                            mChapterid = chaptersBean.id;
                            mPlayer = true;
                            init();
                        }
                    });
                }
            };

            masterClassLv.setAdapter(commonAdapter);
        } else {
            masterClassLv.setVisibility(View.GONE);
        }

    }


    /**
     * While a finger is down or moving on the description, the outer ScrollView is told not to
     * intercept touches, so the text scrolls by itself. On ACTION_UP the ScrollView gets control
     * back, and returning false leaves the event to the TextView.
     */
    private void setTextViewScrollbar() {
        masterClassMasterDescription.setMovementMethod(ScrollingMovementMethod.getInstance());
        masterClassMasterDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_UP)) {
                    masterClassScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    masterClassScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    /**
     * rl_title, the cover image and the description are bound here but have no case below, so
     * clicks on them do nothing.
     */
    @OnClick({R.id.master_class_back, R.id.master_class_share, R.id.rl_title, R.id.master_class_image, R.id.master_class_play, R.id.master_class_master_description})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.master_class_back:
                finish();
                break;
            case R.id.master_class_share://分享
                // shareInfo is null until a successful answer carries share data. When it is set,
                // mCoursesbean is also set, which the currentVideourl argument below relies on.
                if (shareInfo == null) {
                    ToastUtils.showSafeToast("暂无分享内容");
                } else
                    ShareUtils.share(shareInfo.description, shareInfo.title, shareInfo.url, shareInfo.image, mCoursesbean.currentVideourl, new UMShareListener() {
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
                break;
            // Uses the same id scan as init. Here a watch record is sent for each matching chapter
            // rather than once before the scan.
            case R.id.master_class_play:
                if (mPullList != null) {
                    studyVideoplayer.setVisibility(View.VISIBLE);
                    masterClassPlay.setVisibility(View.GONE);
                    for (int i = 0; i < mPullList.size(); i++) {
                        if (mPullList.get(i).id == mChapterid) {
                            studyVideoplayer.playVideo(mPullList.get(i).videourl, mPullList.get(i).chaptername);
                            setWatch();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends the static chapter and course ids with a fixed 0L third argument. Success shows a
     * toast, and failure goes only to the base subscriber.
     */
    private void setWatch() {
        ApiFactory.getWatchApi().setWatch(mChapterid, mCourseid, 0L)
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<WatchRecordBean>() {
                    @Override
                    public void onSuccess(WatchRecordBean watchRecordBean) {
                        ToastUtils.showSafeToast("记录观看成功");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
    }
    /**
     * In full screen, back returns the player to portrait, which also brings the other views back
     * through onConfigurationChanged. Only outside full screen does it close the page.
     */
    @Override
    public void onBackPressed() {
        if (studyVideoplayer.isFullScreen()) {
            studyVideoplayer.setOrientationPortrait();
        } else {
            super.onBackPressed();
        }
    }

    //  页面不可见暂停媒体资源
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback whenever the page leaves the foreground, and onResume does not restart
        // it.
        studyVideoplayer.pauseVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //    结束销毁
    @Override
    protected void onDestroy() {
        // Releases the player and clears the field. A getCourse answer that arrives later then
        // fails its null check and skips filling the UI.
        if (studyVideoplayer != null) {
            studyVideoplayer.destroyVideo();
            studyVideoplayer = null;
        }
        super.onDestroy();
    }

    /**
     * Called by the player. Each call builds and shows a new dialog.
     */
    @Override
    public void SetPause() {
        getDiaLog().show();
    }

    private Dialog getDiaLog() {
        return new AlertDialog.Builder(this)
                .setTitle("试看结束")
                .setMessage("请返回购买之后继续观看。")
                .setNegativeButton("返回", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton("购买", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A price of 0 goes to freePay with the course id cast to int, so ids
                        // beyond the int range wrap. Any other price opens the pay sheet with the
                        // long id.
                        if (mCoursesbean.price == 0) {
                            PayUtils.freePay((int) mCourseid, PayUtils.PURCHASE_TYPE_COURSE);
                        } else {
                            PayUtils.showPay(mCourseid, PayUtils.PURCHASE_TYPE_COURSE, getFragmentManager());
                        }
                    }
                }).create();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
