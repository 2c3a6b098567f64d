/*
 * Drives the overlay of a live room: header, audience bar, chat barrage, gift banners, floating
 * hearts and full-screen gift effects, fed by REST calls and a group chat session of the TIM SDK.
 * onCreateView loads room data, then logs into IM and joins the group. Incoming messages reach
 * parseIM through msgListener, which turns them into DMEntity, GiftEntity or like counts queued on
 * DMPlayTask, GiftsPlayTask and ZanPlayTask. Those tasks drain on timer threads that run between
 * onResume and onPause and post UI work to handler. Gift effects go through testSendGiftFlash and
 * playAssets, which check downloaded files and pass JSON to LivesActivity.playGame via msgHandler.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.toolsfinal.StringUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.bean.GiftBean;
import com.nortevan.rainbow2c.bean.LiveInfo;
import com.nortevan.rainbow2c.bean.LiveUser;
import com.nortevan.rainbow2c.bean.ShareInfo;
import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.bean.model.FollowNFansModel;
import com.nortevan.rainbow2c.constants.TestData;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.ui.TXIM.SDKHelper;
import com.nortevan.rainbow2c.ui.TXIM.TIMConstants;
import com.nortevan.rainbow2c.ui.activity.LiveEndActivity;
import com.nortevan.rainbow2c.ui.activity.LivesActivity;
import com.nortevan.rainbow2c.ui.adapter.AudienceAdapter;
import com.nortevan.rainbow2c.ui.dianzan.HeartLayout;
import com.nortevan.rainbow2c.ui.fragment.dialog.GiftDialogFragment;
import com.nortevan.rainbow2c.ui.fragment.dialog.ShareDialogFragment;
import com.nortevan.rainbow2c.ui.holder.LikeTask;
import com.nortevan.rainbow2c.ui.widget.LiWuListPopWindow;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.DateUtil;
import com.nortevan.rainbow2c.utils.DisplayUtil;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.nortevan.rainbow2c.utils.SoftKeyBoardListener;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.nortevan.rainbow2c.utils.UIUtils;
import com.nortevan.rainbow2c.view.CustomRoundView;
import com.nortevan.rainbow2c.view.HorizontalListView;
import com.nortevan.rainbow2c.view.MagicTextView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LayerFragment extends Fragment{
    /**
     * Host activity, cast in onCreateView; its liveId keys every room request, so the fragment
     * must sit in a LivesActivity.
     */
    private LivesActivity activity;
    private UserAccount mUser;
    /**
     * inAnim and outAnim are each one instance shared by all gift banners, so each
     * setAnimationListener in showGift or removeGiftView replaces the listener set for an earlier
     * banner.
     */
    private TranslateAnimation inAnim;//礼物进入动画
    private TranslateAnimation outAnim;//礼物退出动画
    /**
     * A single NumAnim for all banners; pulsing one count ends any pulse still running on another.
     */
    private NumAnim giftNumAnim;
    /**
     * Backing list of the barrage RecyclerView; refreshMessageList inserts at index 0 and keeps at
     * most 50 entries.
     */
    List<FollowNFansModel> mList;
    /**
     * Type codes stored in DMEntity.type and matched in refreshMessageList to choose a line
     * format; ASSETS_READY is the what value of msgHandler messages.
     */
    private static final int ISMY = 1;
    private static final int ISUSER = 2;
    private static final int GONGGAO = 3;
    private static final int SENDGIFT = 4;
    private static final int LIKE = 5;
    private static final int LIVEMESSAGE = 6;
    private static final int ASSETS_READY = 7;
    /**
     * Created with the fragment, so runnables posted from timer and IM threads run on that
     * thread's looper; logoutServer clears everything queued on it.
     */
    private Handler handler=new Handler();
    /**
     * Chat permission: cleared by a user-chat-deny message naming this account and set again by
     * user-chat-allow; toSend checks it before sending.
     */
    private boolean isSend=true;
    /**
     * The same two sets are reused on every keyboard show or hide; animateToShow and animateToHide
     * call playTogether and addListener on them each time.
     */
    private AnimatorSet animatorSetHide = new AnimatorSet();
    private AnimatorSet animatorSetShow = new AnimatorSet();
    private List<GiftBean> glist;
    /**
     * Pool of banner views that addGiftView takes from before inflating a new one.
     */
    private List<View> giftViewCollection=new ArrayList<View>();
    /**
     * Clock value advanced by one second on each tick of timerRunnable and formatted as HH:mm:ss.
     */
    private long liveTime;//直播时间
    private LikeTask likeTask;
    /**
     * Epoch seconds taken just before IM login; parseIM skips elements of messages stamped
     * earlier, so messages sent before this session's login are not shown.
     */
    private long nowtime;
    /**
     * Running like total: the user's own taps from userLike plus likeCount values from other
     * users' send-like messages.
     */
    private int zannumber;
    /**
     * Filled from room data; it stays null until getLive succeeds, and liveShare passes it on as
     * it is.
     */
    private ShareInfo shareInfo;

    /**
     * True while a keyboard animator set is running; animateToShow and animateToHide do not start
     * while it is set.
     */
    private boolean isOpen;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layer, container, false);
        // Fills the @BindView fields and click handlers through LayerFragment$$ViewBinder; it must
        // run before anything below touches a view.
        ButterKnife.bind(this, view);
        // Finished gift assets go in gtest. Downloads land in gtesttmp first and are then copied
        // over, so a half-downloaded file never appears under a name that playAssets checks.
        giftassetsDir= new File(Environment.getExternalStorageDirectory(), "gtest");
        tmpgiftassetsDir= new File(Environment.getExternalStorageDirectory(), "gtesttmp");
        // Only the temporary directory is created here; copyfile creates the gtest directory on
        // the first copy.
        tmpgiftassetsDir.mkdirs();
        inAnim = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.gift_in);
        outAnim = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.gift_out);
        giftNumAnim = new NumAnim();
        mUser = AccountManager.getInstance().getCurrentAccount();
        popWindow = new LiWuListPopWindow(AppUtils.getForegroundActivity());
        // The barrage starts from this list, and refreshMessageList later adds lines to it.
        mList = TestData.getBubbles();
        activity=(LivesActivity)getActivity();
        // The three queue tasks are created here, but their timers start only in onResume.
        dmPlayTask=new DMPlayTask();
        giftPlayTask=new GiftsPlayTask();
        zanPlayTask=new ZanPlayTask();
        //请求获取直播间数据
        ApiFactory.getLiveService().getLive(activity.liveId).compose(new CommonTransformer<LiveInfo>()).subscribe(new CommonSubscriber<LiveInfo>() {
            @Override
            public void onSuccess(LiveInfo data) {
                ToastUtils.showSafeToast("正在初始化房间");
                mLiveName.setText(data.title);
                tvAudiences.setText(data.userNum+"人");
                // liveStatus 0 and 1 both show as live and 2 as recorded; any other value leaves
                // the text as laid out.
                if(data.liveStatus==1||data.liveStatus==0){
                    liveStatus.setText("直播");
                }else if(data.liveStatus==2){
                    liveStatus.setText("录播");
                }
                ImageUtils.loadCircleLive(LayerFragment.this, data.avatar, liveAvatar);
                // Copied field by field into a new ShareInfo that liveShare later hands to the
                // share dialog.
                shareInfo= new ShareInfo();
                shareInfo.description=data.shareInfo.description;
                shareInfo.image=data.shareInfo.image;
                shareInfo.url=data.shareInfo.url;
                shareInfo.title=data.shareInfo.title;
                // Must be set before login starts, because parseIM compares every incoming sender
                // with it.
                imUserAccount=data.imUserAccount;
                Timber.e("===========imUserAccount========="+data.imUserAccount);
                Timber.e("===========imGroupId========="+data.imGroupId);
                Timber.e("===========imSdkAppId========="+data.imSdkAppId);
                Timber.e("===========userId========="+data.passportid);
                LoginToIMServer(data.imSdkAppId,data.imUserAccount,data.imUserSign,data.imGroupId);
                //初始化点赞系统
                likeTask=new LikeTask(5000,data.imUserAccount);
                likeTask.start();
            }
        });

        //请求获取直播间在线用户
        ApiFactory.getLiveService().getOnline(activity.liveId,0).compose(new CommonTransformer<List<LiveUser>>()).subscribe(new CommonSubscriber<List<LiveUser>>() {
            @Override
            public void onSuccess(List<LiveUser> data) {
                userList=data;
                setMessageAdapter(data);
            }
        });

        //请求获取礼物列表
        ApiFactory.getGiftApi().getGiftList().compose(new CommonTransformer<List<GiftBean>>()).subscribe(new CommonSubscriber<List<GiftBean>>() {
            @Override
            public void onSuccess(List<GiftBean> data) {
                glist=data;
                //建立线程开始下载礼物资源
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for(GiftBean g:glist){
                            downloadGiftImg(g);
                            downloadGiftPlist(g);
                        }
                    }
                }).start();
            }
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                ToastUtils.showSafeToast("加载礼物失败");
            }
        });
        // Needs lvmessage bound, so it runs after ButterKnife.bind.
        doTopGradualEffect();
        // Starts the 3-second sweep that removes stale gift banners; its Timer is cancelled in
        // onDestroy.
        clearTiming();
        return view;
    }


    /**
     * Stops the queues, the like reporter and the banner sweep timer, then ends the IM session and
     * closes the keyboard.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        dmPlayTask.clear();
        giftPlayTask.clear();
        // likeTask exists only if getLive succeeded.
        if (likeTask != null) likeTask.stop();
        clearTimer.cancel();
        logoutServer();
        hideKeyboard();
    }

    /**
     * The heart, barrage and gift timers run only while the fragment is resumed; items queued
     * while paused wait, within each queue's size cap.
     */
    @Override public void onResume() {
        super.onResume();
        zanPlayTask.start();
        dmPlayTask.start();
        giftPlayTask.start();
    }

    @Override public void onPause() {
        super.onPause();
        zanPlayTask.stop();
        dmPlayTask.stop();
        giftPlayTask.stop();
    }
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //点击空白处收回键盘
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (llInputParent.getVisibility() == View.VISIBLE) {
                    tvChat.setVisibility(View.VISIBLE);
                    llInputParent.setVisibility(View.GONE);
                    hideKeyboard();
                }
            }
        });
        //监听输入框键盘
        softKeyboardListener();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppUtils.getForegroundActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout puts adapter position 0, the newest line, at the bottom;
        // scrollToPosition(0) in refreshMessageList keeps that line in view.
        linearLayoutManager.setReverseLayout(true);
        lvmessage.setLayoutManager(linearLayoutManager);
    }



    /**
     * Assigned by LayerFragment$$ViewBinder and set to null in its unbind(); the ids here must
     * match the ones used there.
     */
    @BindView(R.id.hl_anim) HeartLayout mHlAnim;
    @BindView(R.id.llpicimage) LinearLayout llpicimage;
    @BindView(R.id.hlvaudience) HorizontalListView hlvaudience;//横向listview <观众条>
    @BindView(R.id.llgiftcontent) LinearLayout llgiftcontent;//礼物LINEARLAYOUT
    @BindView(R.id.lvmessage) RecyclerView lvmessage;//弹幕
    @BindView(R.id.tvChat) ImageView tvChat;//聊天按钮
    @BindView(R.id.close) ImageView close;//关闭按钮
    @BindView(R.id.tvSendtwo) ImageView tvSendtwo;//放礼物按钮
    @BindView(R.id.tvSendfor) ImageView tvSendfor;//点赞按钮
    @BindView(R.id.etInput) EditText etInput;//输入框
    @BindView(R.id.sendInput) TextView sendInput;//发送按钮
    @BindView(R.id.llinputparent) LinearLayout llInputParent;//输入框弹窗
    @BindView(R.id.live_name) TextView mLiveName;
    @BindView(R.id.live_avatar) CustomRoundView liveAvatar;
    @BindView(R.id.tv_audiences) TextView tvAudiences;
    @BindView(R.id.live_status) TextView liveStatus;
    @OnClick(R.id.tvChat) void toChat() {
        showChat();
    }
    /**
     * The message is the user's nickname and the text joined by '&'. refreshMessageList splits at
     * the first '&', so everything before it becomes the name. The second argument is not
     * "sharelive", so sendMsgContent takes the normal text path.
     */
    @OnClick(R.id.sendInput) void toSend() {
        // isSend is false after a user-chat-deny message named this account.
        if(isSend){
            if(!StringUtils.isEmpty(etInput.getText().toString())){
                sendText(mUser.nickName+"&"+etInput.getText().toString(),"张三");
                etInput.setText("");
                hideKeyboard();
            }else {
                ToastUtils.showSafeToast("消息不能为空!");
            }
        }else {
            ToastUtils.showSafeToast("您当前处于被禁言状态");
        }
    }
    /**
     * Asks for confirmation; the positive button finishes the foreground activity, which leads to
     * this fragment's teardown.
     */
    @OnClick(R.id.close) void close() {
        new MaterialDialog.Builder(AppUtils.getForegroundActivity())
            .title("温馨提示")
            .content("您确定要退出直播间吗?")
            .positiveText("残忍退出")
            .negativeText("再看一会儿")
            .negativeColor(Color.GRAY)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override public void onClick(@NonNull MaterialDialog dialog,
                    @NonNull DialogAction which) {
                    AppUtils.getForegroundActivity().finish();
                    dialog.dismiss();
                }
            })
            .onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override public void onClick(@NonNull MaterialDialog dialog,
                    @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }).show();
    }

    /**
     * Fetches room data again on every tap, so the dialog gets the current cuurUserCaihongbi value
     * together with this user's IM account.
     */
    @OnClick(R.id.tvSendtwo) void showGiftDialog() {
        ApiFactory.getLiveService().getLive(activity.liveId).compose(new CommonTransformer<LiveInfo>()).subscribe(new CommonSubscriber<LiveInfo>() {
            @Override
            public void onSuccess(LiveInfo data) {
                GiftDialogFragment giftDialogFragment = new GiftDialogFragment();
                giftDialogFragment.setContext((LivesActivity) AppUtils.getForegroundActivity(), data.cuurUserCaihongbi, imUserAccount);
                giftDialogFragment.show(AppUtils.getForegroundActivity().getFragmentManager(), "showGift");
            }
        });
    }


    @OnClick(R.id.tvSendfor) void userLike() {
        zannumber++;
        // (int)(1 + random*7) gives 1 to 7. Cases 1 to 6 pick a heart colour and 7 falls to
        // default, so roughly one tap in seven shows no heart but is still counted; e.g. random
        // 0.9 gives 7.3, which becomes 7.
        switch ((int)(1+Math.random()*7)){
            case 1:
                mHlAnim.addHeart(UIUtils.getColor(R.color.name_1), R.drawable.heart2, R.drawable.heart0);
                break;
            case 2:
                mHlAnim.addHeart(UIUtils.getColor(R.color.name_2), R.drawable.heart2, R.drawable.heart0);
                break;
            case 3:
                mHlAnim.addHeart(UIUtils.getColor(R.color.name_3), R.drawable.heart2, R.drawable.heart0);
                break;
            case 4:
                mHlAnim.addHeart(UIUtils.getColor(R.color.name_4), R.drawable.heart2, R.drawable.heart0);
                break;
            case 5:
                mHlAnim.addHeart(UIUtils.getColor(R.color.name_5), R.drawable.heart2, R.drawable.heart0);
                break;
            case 6:
                mHlAnim.addHeart(UIUtils.getColor(R.color.name_6), R.drawable.heart2, R.drawable.heart0);
                break;
            default:
                break;
    }
        // Reports the tap for LikeTask to collect; likeTask is null until room data has loaded.
        if (likeTask != null) likeTask.setLike();
    }

    /**
     * Returns a banner view. When the pool is empty a new item_gift view is inflated; otherwise
     * the first pooled view is taken out of the pool and reused.
     */
    private View addGiftView() {
        // 如果没数据，自己创建一个
        View giftItem;
        if(giftViewCollection.size()<=0){
             giftItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_gift, null);
             LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
             // The margin is in pixels: 10 px between stacked banners.
             lp.topMargin = 10; giftItem.setLayoutParams(lp);
             llgiftcontent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override public void onViewAttachedToWindow(View view) { } @Override public void onViewDetachedFromWindow(View view) {
                    giftViewCollection.add(view);
                }
            });
        }else {
             giftItem=giftViewCollection.get(0);
             giftViewCollection.remove(giftItem);
        }
        return giftItem;
    }

    // 移除 index 对应的礼物
    private void removeGiftView(final int index) {
        final View removeView = llgiftcontent.getChildAt(index);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) { } @Override public void onAnimationEnd(Animation animation) {
                llgiftcontent.removeViewAt(index);
            }
            @Override public void onAnimationRepeat(Animation animation) { }
        });
        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                removeView.startAnimation(outAnim);
            }
        });
    }
    // 显示礼物：已有 tag 对应的礼物则累加次数，否则新建礼物控件
    private void showGift(final String tag) {
        final View giftView = llgiftcontent.findViewWithTag(tag);
        if (giftView == null) {
            // 判断最多显示礼物数量
            if (llgiftcontent.getChildCount() > 2) {
                CustomRoundView picTv1 = (CustomRoundView) llgiftcontent.getChildAt(0).findViewById(R.id.crvheadimage);
                long lastTime1 = (Long) picTv1.getTag();
                CustomRoundView picTv2 = (CustomRoundView) llgiftcontent.getChildAt(1).findViewById(R.id.crvheadimage);
                long lastTime2 = (Long) picTv2.getTag();
                // 找到最久没显示用户操作的图片移除
                if (lastTime1 > lastTime2) { removeGiftView(1); } else { removeGiftView(0); }
            }

            final View item = addGiftView();
            item.setTag(tag);
            CustomRoundView crvheadimage = (CustomRoundView) item.findViewById(R.id.crvheadimage);
            final MagicTextView giftNum = (MagicTextView) item.findViewById(R.id.giftNum);
            // The banner avatar is always the current user's avatar.
            ImageUtils.loadCircleLive(this, mUser.avatar, crvheadimage);
            giftNum.setText("x" + 1);// 设置显示的礼物
            // clearTiming removes the banner once this timestamp is 3000 ms old or more.
            crvheadimage.setTag(System.currentTimeMillis());
            giftNum.setTag(1);
            llgiftcontent.addView(item);
            llgiftcontent.invalidate();
            item.startAnimation(inAnim);
            // The listener is attached right after the animation starts, before it ends, so the
            // count pulse still fires when the slide-in finishes.
            inAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) { } @Override public void onAnimationEnd(Animation animation) {
                    giftNumAnim.start(giftNum);
                }
                @Override public void onAnimationRepeat(Animation animation) { }
            });
        } else {
            // 已有该礼物，累加次数
            CustomRoundView crvheadimage = (CustomRoundView) giftView.findViewById(R.id.crvheadimage);
            MagicTextView giftNum = (MagicTextView) giftView.findViewById(R.id.giftNum);
            // The count tag goes up by one, e.g. 2 becomes 3 and the text shows x3; refreshing the
            // time tag below keeps the banner from expiring.
            int showNum = ((Integer) giftNum.getTag()) + 1; // 次数+1
            giftNum.setText("x" + showNum);
            giftNum.setTag(showNum);
            crvheadimage.setTag(System.currentTimeMillis());
            giftNumAnim.start(giftNum);// 设置显示的礼物
        }
    }


    // 初始化下方的listview
    private void setMessageAdapter(List<LiveUser> data) {
        // The barrage adapter binds mList, not data; item.b sets the bubble's selected state, and
        // the text is rendered as HTML built in refreshMessageList.
        lvmessage.setAdapter(new CommonAdapter<FollowNFansModel>(AppUtils.getAppContext(), R.layout.item_bubble, mList) {
            @Override protected void convert(ViewHolder holder, FollowNFansModel item, int position) {
                holder.getView(R.id.tv_bubble).setSelected(item.b);
                ((TextView) holder.getView(R.id.tv_bubble)).setText(Html.fromHtml(item.text));
            }
        });
        // AudienceAdapter gets the same list instance that was stored in userList, which parseIM
        // later edits.
        hlvaudience.setAdapter(new AudienceAdapter(AppUtils.getForegroundActivity(),data,this));
    }
    //显示输入框
    private void showChat() {
        tvChat.setVisibility(View.GONE);
        llInputParent.setVisibility(View.VISIBLE);
        llInputParent.requestFocus();
        showKeyboard();
    }
    //显示键盘
    private void showKeyboard(){
        // The 100 ms delay lets the input bar become visible and take focus before the keyboard is
        // requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etInput, InputMethodManager.SHOW_FORCED);
            }
        },100);
    }
    //隐藏键盘
    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }

    /**
     * Shared between onDraw and onDrawOver of the fade decoration; layerId carries the saveLayer
     * result from onDraw to onDrawOver within one frame.
     */
    private LinearGradient linearGradient;
    private Paint mPaint;
    private int layerId;

    /**
     * Fades the top of the barrage. onDraw opens an offscreen layer before the rows draw;
     * onDrawOver paints a gradient with DST_IN, which keeps the drawn pixels scaled by the
     * gradient's alpha, and then restores the layer. The gradient runs from transparent at y=0 to
     * opaque black at y=100 with CLAMP, so the top 100 px fade in and the rest of the 200 px
     * rectangle leaves rows unchanged.
     */
    public void doTopGradualEffect() {
        if (lvmessage != null) {
            mPaint = new Paint();
            final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            mPaint.setXfermode(xfermode);
            linearGradient = new LinearGradient(0, 0, 0, 100, new int[] { Color.TRANSPARENT, Color.BLACK }, null, Shader.TileMode.CLAMP);
            lvmessage.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                    super.onDrawOver(canvas, parent, state);
                    // Set again on every frame because it is cleared once the rectangle is
                    // painted.
                    mPaint.setXfermode(xfermode);
                    mPaint.setShader(linearGradient);
                    canvas.drawRect(0, 0, parent.getRight(), 200, mPaint);
                    // The paint was also passed to saveLayer, and that paint applies when
                    // restoreToCount composites the layer, so clearing the xfermode makes the
                    // layer blend onto the screen normally.
                    mPaint.setXfermode(null);
                    canvas.restoreToCount(layerId);
                }
                @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                    // ItemDecoration.onDraw runs before the children and onDrawOver after them, so
                    // every row lands in this layer.
                    layerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);
                }
                @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            });
        }

    }

    /**
     * When the keyboard shows, the header slides up, the barrage shrinks to 100dp and the gift
     * area is held to one banner's height. When it hides, the list goes back to 150dp, the gift
     * area wraps its content, and the input bar is swapped back for the chat button.
     */
    private void softKeyboardListener() {
        SoftKeyBoardListener.setListener(AppUtils.getForegroundActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                animateToHide();
                dynamicChangeListviewH(100);
                //动态改变礼物高度,高度等于第一个的高度
                dynamicChangeGiftParentH(true);
            }
            @Override
            public void keyBoardHide(int height) {
                tvChat.setVisibility(View.VISIBLE);
                llInputParent.setVisibility(View.GONE);
                animateToShow();
                dynamicChangeListviewH(150);
                //动态改变礼物高度,高度等于-2
                dynamicChangeGiftParentH(false);
            }
        });
    }
    /**
     * The argument goes through DisplayUtil.dip2px before being used as the list height, so
     * callers pass dp values.
     */
    private void dynamicChangeListviewH(int heightPX) {
        ViewGroup.LayoutParams layoutParams = lvmessage.getLayoutParams();
        layoutParams.height = DisplayUtil.dip2px(getActivity(), heightPX);
        lvmessage.setLayoutParams(layoutParams);
    }
    /**
     * true fixes the gift container at the first banner's current height and does nothing when no
     * banner exists; false restores WRAP_CONTENT.
     */
    private void dynamicChangeGiftParentH(boolean showhide) {
        if(showhide){
            if(llgiftcontent.getChildCount()==0){
                return;
            }
            ViewGroup.LayoutParams layoutParams = llgiftcontent.getLayoutParams();
            layoutParams.height = llgiftcontent.getChildAt(0).getHeight();
            llgiftcontent.setLayoutParams(layoutParams);
        }else {
            ViewGroup.LayoutParams layoutParams = llgiftcontent.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            llgiftcontent.setLayoutParams(layoutParams);
        }
    }
    private void animateToShow() {
        // Slides the header image and the audience bar from one view height above back to 0 over
        // 300 ms.
        ObjectAnimator e = ObjectAnimator.ofFloat(llpicimage, "translationY", -llpicimage.getHeight(), 0);
        ObjectAnimator e2 = ObjectAnimator.ofFloat(hlvaudience, "translationY", -hlvaudience.getHeight(), 0);
        animatorSetShow.playTogether(e, e2);
        animatorSetShow.setDuration(300);
        animatorSetShow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isOpen=false;
            }
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isOpen=true;
            }
        });
        // While either set is running isOpen is true, so a show request made during a hide
        // animation is dropped.
        if(!isOpen){
            animatorSetShow.start();
        }
    }

    private void animateToHide() {
        ObjectAnimator e = ObjectAnimator.ofFloat(llpicimage, "translationY", 0, -llpicimage.getHeight());
        // The audience bar moves by its own height plus the header's, so it leaves the top edge
        // together with the header.
        ObjectAnimator e2 = ObjectAnimator.ofFloat(hlvaudience, "translationY", 0, -hlvaudience.getHeight()-llpicimage.getHeight());
        animatorSetHide.playTogether(e, e2);
        animatorSetHide.setDuration(300);
        animatorSetHide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isOpen=false;
            }
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isOpen=true;
            }
        });
        if(!isOpen){
            animatorSetHide.start();
        }
    }

    // 移去一些超过3s的礼
    private void clearTiming() {
        // Each run removes at most one banner, the first whose time tag is 3000 ms old or more;
        // e.g. a banner last updated at t=10000 goes on the first sweep at or after t=13000.
        TimerTask task = new TimerTask() {
            @Override public void run() {
                int count = llgiftcontent.getChildCount();
                for (int i = 0; i < count; i++) {
                    CustomRoundView crvheadimage = (CustomRoundView) llgiftcontent.getChildAt(i).findViewById(R.id.crvheadimage);
                    long nowtime=System.currentTimeMillis();
                    long upTime = (Long)crvheadimage.getTag();
                    if (nowtime - upTime >= 3000) {
                        removeGiftView(i);
                        break;
                    }

                }
            }
        };
        clearTimer = new Timer();
        clearTimer.schedule(task, 0, 3000);// 立即启动任务，每3s执行一次，onDestroy时取消
    }
    private Timer clearTimer;

    //直播间分享
    @OnClick(R.id.live_share)
    public void liveShare() {
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        shareDialogFragment.setShare(shareInfo);
        shareDialogFragment.show(AppUtils.getForegroundActivity().getFragmentManager(), "ShareDialogFragment");
    }

    @OnClick(R.id.live_avatar)
    void clickLiveAvatar(){
    }

//***************************************IM模块***************************************************//



    public void logoutServer(){
        handler.removeCallbacksAndMessages(null);//连同排队中的重新登录
        // The listener is removed before logout, so parseIM gets no further batches from this
        // session.
        TIMManager.getInstance().removeMessageListener(msgListener);
        TIMManager.getInstance().logout();
        Timber.e("退出登录");
    }


    private TIMConversation mGroupConversation;
    /**
     * The length check counts UTF-8 bytes, not characters, against MAX_TEXT_MSG_LENGTH; e.g. 400
     * CJK characters take 1200 bytes. The text goes into a single TIMTextElem that is handed to
     * sendMsgContent with the caller's type.
     */
    public void sendText(String text,String type) {
        Log.i("TagA", "sendText:" + text.length());
        if (text != "") {
            try {
                byte[] bytes = text.getBytes("utf8");
                if (bytes.length > TIMConstants.MAX_TEXT_MSG_LENGTH) {
                    ToastUtils.showSafeToast("消息太长，最多1024个字符");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            return;
        }
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        // A non-zero result from addElement ends the send without sending anything.
        int iRet = msg.addElement(elem);
        if (iRet != 0) {
            Log.d("TagA", "add element error:" + iRet);
            return;
        }
        sendMsgContent(msg,type);
        Log.i("TagA", "msg:" + msg.getElement(0).toString());
    }
    /*
    * 发送IM消息
    * */
    public void sendMsgContent(final TIMMessage msg,String type) {
        Log.d("TagA", "ready send  msg");
        //分享直播间时发送自定义消息
        if("sharelive".equals(type)){
            TIMMessage tim = new TIMMessage();
            TIMCustomElem elem = new TIMCustomElem();
            elem.setDesc("sharelive");
            if (mGroupConversation == null) {
                ToastUtils.showSafeToast("目前无法发送消息,检查登录状态");
                return;
            }
            // The custom message goes out only when addElement returns 0; otherwise nothing is
            // sent and no toast appears.
            int iRet = tim.addElement(elem);
            if (iRet == 0) {
                mGroupConversation.sendMessage(tim, new TIMValueCallBack<TIMMessage>(){//发送消息回调
                    @Override
                    public void onError(int code, String desc) {
                        //错误码code和错误描述desc，可用于定位请求失败原因,具体请参考腾讯云IM文档
                        Log.e("TagA", "send message failed2. code: "
                                + code + " errmsg2: " + desc);
                        // desc is rewritten only for the log line below; the user always sees the
                        // same generic toast.
                        if (code == TIMConstants.TEXT_MSG_FAILED_FOR_TOO_LONG) {
                            desc = "消息太长";
                        } else if (code == TIMConstants.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN) {
                            desc = "对方账号不存在或未登陆过！";
                        } else if (code == 10016) {
                            desc = "非法字符";
                        }
                        Log.e("TagA", "send message failed1. code: "
                                + code + " errmsg1: " + desc);

                        ToastUtils.showSafeToast("发送消息失败了,请退出重试一下~");
                    }
                    @Override
                    public void onSuccess(TIMMessage message) {//发送消息成功
                        Log.e("TagA", "Send text Msg ok1");
                    }
                });
            }
        }else {
            //正常发送消息
            Log.i("TagA", "conversation:" + mGroupConversation + "msg:" + msg);
            if (mGroupConversation == null) {
                ToastUtils.showSafeToast("目前无法发送消息,检查登录状态");
                return;
            }
            mGroupConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                @Override
                public void onError(int code, String desc) {
                    try {
                        //错误码code和错误描述desc，可用于定位请求失败原因,具体请参考腾讯云IM文档
                        Log.e("TagA", "send message failed2. code: "
                            + code + " errmsg2: " + desc);
                        if (code == TIMConstants.TEXT_MSG_FAILED_FOR_TOO_LONG) {
                            desc = "消息太长";
                        } else if (code == TIMConstants.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN) {
                            desc = "对方账号不存在或未登陆过！";
                        } else if (code == 10016) {
                            desc = "非法字符";
                        }
                        Log.e("TagA", "send message failed2. code: "
                            + code + " errmsg2: " + desc);
                        ToastUtils.showSafeToast("发送消息失败了,请退出重试一下~");
                    } catch (Exception e) {
                        Log.e("TagA", "Exceptionhello:" + e.getMessage());
                    }
                }
                @Override
                public void onSuccess(TIMMessage message) {//发送消息成功
                    Timber.e("消息发送成功！");
                    //收发合一
                    mGroupConversation.getMessage(10, null, new TIMValueCallBack<List<TIMMessage>>() {
                        @Override public void onError(int i, String s) {
                            Log.i("TagA","code:"+i+",String:"+s);
                        }
                        @Override public void onSuccess(List<TIMMessage> timMessages) {
                            // The cast expects element 0 to be text, which holds for messages
                            // built by sendText.
                            Timber.e("自己发的"+((TIMTextElem)message.getElement(0)).getText());
                            DMEntity dmEntity = new DMEntity();
                            dmEntity.setIsMy(true); dmEntity.setType(ISMY);
                            dmEntity.setElem((TIMTextElem)message.getElement(0));
                            dmPlayTask.set(dmEntity);
                        }
                    });
                }
            });
        }
    }
    /**
     * Adds one HTML line at index 0 of mList and refreshes the list. Chat lines (ISMY, ISUSER)
     * expect "name&text"; split with limit 2 cuts only at the first '&', so "x&a&b" gives name x
     * and text "a&b". Notice, room-message and gift lines encode the whole msg. A LIKE entry adds
     * a heart instead of a line. Combinations of isMy and Type that match no branch add nothing,
     * but the list still refreshes.
     */
    private void refreshMessageList(@ColorInt int color ,String msg,boolean isMy,int Type) {
        // Cap of 50: at 50 entries the oldest one, at the last index, is dropped before the
        // insert, so the size stays at 50.
        if(mList.size()==50){
            mList.remove(mList.size()-1);
        }
        String[] split = msg.split("&", 2);
        if(isMy && Type==ISMY){
            // htmlEncode on the user-supplied parts stops them adding tags to what Html.fromHtml
            // renders; the colour is the ARGB int from UIUtils.getColor written as a decimal
            // number.
            mList.add(0,new FollowNFansModel("<font color="+UIUtils.getColor(R.color.white)+">"+TextUtils.htmlEncode(split[0])+":"+TextUtils.htmlEncode(split[1])+"</font> ",isMy));
        }else if(!isMy && Type==ISUSER){
            int nameColor=0;
            // Values 1 to 3 each map to a name colour, chosen at random for every line.
            switch ((int)(1+Math.random()*3)){
                case 1:
                    nameColor=UIUtils.getColor(R.color.live_name_1);
                    break;
                case 2:
                    nameColor=UIUtils.getColor(R.color.live_name_2);
                    break;
                case 3:
                    nameColor=UIUtils.getColor(R.color.live_name_3);
                    break;
                default:
                    break;
            }
            mList.add(0,new FollowNFansModel("<font color="+nameColor+">"+TextUtils.htmlEncode(split[0])+":</font>"+
                " <font color="+UIUtils.getColor(R.color.default_black)+">"+TextUtils.htmlEncode(split[1])+"</font> ",isMy));
        }else if(!isMy && Type==GONGGAO){
            mList.add(0,new FollowNFansModel("<font color="+color+">"+"直播公告:</font> <font color="+UIUtils.getColor(R.color.default_name)+">"+TextUtils.htmlEncode(msg)+"</font> ",isMy));
        }else if(!isMy && Type==LIVEMESSAGE){
            mList.add(0,new FollowNFansModel("<font color="+color+">"+"直播消息:</font> <font color="+UIUtils.getColor(R.color.default_name)+">"+TextUtils.htmlEncode(msg)+"</font> ",isMy));
        }else if(!isMy && Type==SENDGIFT){
            mList.add(0,new FollowNFansModel("<font color="+color+">"+TextUtils.htmlEncode(msg)+"</font> ",isMy));
        }else if(!isMy && Type==LIKE){
            switch ((int)(1+Math.random()*7)){
                case 1:
                    mHlAnim.addHeart(UIUtils.getColor(R.color.name_1), R.drawable.heart2, R.drawable.heart0);
                    break;
                case 2:
                    mHlAnim.addHeart(UIUtils.getColor(R.color.name_2), R.drawable.heart2, R.drawable.heart0);
                    break;
                case 3:
                    mHlAnim.addHeart(UIUtils.getColor(R.color.name_3), R.drawable.heart2, R.drawable.heart0);
                    break;
                case 4:
                    mHlAnim.addHeart(UIUtils.getColor(R.color.name_4), R.drawable.heart2, R.drawable.heart0);
                    break;
                case 5:
                    mHlAnim.addHeart(UIUtils.getColor(R.color.name_5), R.drawable.heart2, R.drawable.heart0);
                    break;
                case 6:
                    mHlAnim.addHeart(UIUtils.getColor(R.color.name_6), R.drawable.heart2, R.drawable.heart0);
                    break;
                default:
                    break;
            }
        }

        // The adapter is still null before getOnline succeeds; lines then only accumulate in
        // mList.
        if (lvmessage.getAdapter() != null) lvmessage.getAdapter().notifyDataSetChanged();
        lvmessage.scrollToPosition(0);
    }

    private void startTimer() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(0); //跳转到1970年1月1日
        calendar.add(Calendar.HOUR_OF_DAY, -8);//减8小时
        Date time = calendar.getTime();
        liveTime=time.getTime();
        handler.post(timerRunnable);
    }
    private Runnable timerRunnable=new Runnable(){
        @Override
        public void run() {
            // The next run is queued before any work, so ticks keep coming one second apart until
            // logoutServer's removeCallbacksAndMessages breaks the chain.
            handler.postDelayed(timerRunnable,1000);
            long sysTime = System.currentTimeMillis();
            liveTime=liveTime+1000;
            t++;
            CharSequence sysTimeStr = DateFormat.format("HH:mm:ss", liveTime);
            DateFormat.format("yyyy/MM/dd", sysTime);
            Log.e("===========",t+"======="+"程序运行"+"======"+sysTimeStr);
            // After the first 10 ticks, every tenth tick logs number/t as a per-second average.
            if(t>10){
                if(t%10==0){
                    Log.e(t+"======每秒钟收到消息===","==========="+(number/t)+"条");
                }
            }
        }
    };

    int number=0;
    int t=-1;


    /**
     * Text elements become other users' barrage lines. Custom elements are dispatched on their
     * description string, with key-value data from SDKHelper.getCustomData. Rebuilding the
     * audience-bar adapter goes through handler.post, while the audience count text and userList
     * removals are changed directly in this method.
     */
    private void parseIM(List<TIMMessage> msgs) {
        Timber.e("当前用户的IM==="+imUserAccount);
        // The outer loop runs backwards: for msgs [A,B,C], C is handled first, then B, then A;
        // within a message, elements go from index 0 up.
        for (int m = msgs.size() - 1; m >= 0; m--) {
            for (int k = 0; k < msgs.get(m).getElementCount(); k++) {
                TIMElem elem = msgs.get(m).getElement(k);
                long t = msgs.get(m).timestamp();
                // timestamp() is compared directly with nowtime, which holds epoch seconds.
                if(t>=nowtime){
                    if (elem.getType() == TIMElemType.Text) {
                       //显示消息
                        Timber.e("收到消息"+((TIMTextElem) elem).getText());
                        DMEntity dmEntity = new DMEntity();
                        dmEntity.setIsMy(false);dmEntity.setType(ISUSER);
                        dmEntity.setElem((TIMTextElem) elem);
                        dmPlayTask.set(dmEntity);
                        //直播间消息
                    } else if (elem.getType() == TIMElemType.Custom) {
                        TIMCustomElem cm = (TIMCustomElem) elem;
                        String action = cm.getDesc();
                        final Map<String, String> data = SDKHelper.getCustomData(cm);
                        // textElem, dmEntity and giftEntity are fields replaced with new objects
                        // for each custom element, so every queued entity keeps its own text
                        // element and values.
                        textElem = new TIMTextElem();
                        dmEntity = new DMEntity();
                        giftEntity = new GiftEntity();
                        if (action.equals("live-start")) {
                            Timber.e("直播开始" + data.get("rtmp"));
                        } else if (action.equals("live-finish")) {
                            Timber.e("直播结束");
                            // Starts LiveEndActivity, reports the finish to the server for this IM
                            // account, and closes the foreground activity only when that call
                            // succeeds.
                            LiveEndActivity.start(activity.liveId);
                            ApiFactory.getLiveService().finish(activity.liveId,imUserAccount).compose(new CommonTransformer<Integer>()).subscribe(new CommonSubscriber<Integer>() {
                                @Override
                                public void onSuccess(Integer data) {
                                    AppUtils.getForegroundActivity().finish();
                                }
                            });
                           //直播消息
                        } else if (action.equals("live-notice")) {
                            Timber.e("直播公告" + data.get("notice"));
                            textElem.setText(data.get("notice"));
                            dmEntity.setIsMy(false); dmEntity.setType(GONGGAO);
                            dmEntity.setElem(textElem);
                            dmPlayTask.set(dmEntity);
                        } else if (action.equals("user-num")) {
                            //修改在线人数
                            Timber.e("在线人数" + data.get("userNum"));
                            tvAudiences.setText(data.get("userNum")+"人");
                        } else if (action.equals("user-join")) {
                            tvAudiences.setText(data.get("userNum")+"人");
                            //用户加入直播间
                            Timber.e(imUserAccount + data.get("imUserAccount"));
                            // The user's own join is ignored. For anyone else, the user is put at
                            // the front of userList, the audience bar is rebuilt through handler,
                            // and a join line is queued.
                            if(!imUserAccount.equals(data.get("imUserAccount"))){
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        userList.add(0,new LiveUser(Long.parseLong(data.get("tokenId")),Long.parseLong(data.get("passportId")),data.get("nickName"),Integer.parseInt(data.get("userNum")),data.get("avatar"),data.get("imUserAccount")));
                                        hlvaudience.setAdapter(new AudienceAdapter(AppUtils.getForegroundActivity(), userList, LayerFragment.this));
                                    }
                                });
                                textElem.setText(data.get("nickName") + "进入了直播间");
                                dmEntity.setIsMy(false); dmEntity.setType(LIVEMESSAGE);
                                dmEntity.setElem(textElem);
                                dmPlayTask.set(dmEntity);
                            }
                        } else if (action.equals("user-leave")) {
                            tvAudiences.setText(data.get("userNum")+"人");
                            Timber.e(userList.size()+"用户离开房间" + data.get("imUserAccount"));
                            for (int i = 0; i < userList.size(); i++) {
                                // Users are matched on passportId parsed from the message data;
                                // each match is announced in the barrage and removed from
                                // userList.
                                if(userList.get(i).getPassportId()==Integer.parseInt(data.get("passportId"))){
                                    textElem.setText(userList.get(i).getNickName() + "离开了直播间");
                                    dmEntity.setIsMy(false); dmEntity.setType(LIVEMESSAGE);
                                    dmEntity.setElem(textElem);
                                    dmPlayTask.set(dmEntity);
                                    userList.remove(i);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            hlvaudience.setAdapter(new AudienceAdapter(AppUtils.getForegroundActivity(), userList, LayerFragment.this));
                                        }
                                    });
                                }
                            }
                        } else if (action.equals("user-kickout")) {
                            Timber.e("用户被踢出房间" + data.get("imUserAccount"));
                            // A kickout naming this account shows a toast and closes the
                            // foreground activity; otherwise matching users are announced and
                            // dropped from the audience bar.
                            if(imUserAccount.equals(data.get("imUserAccount"))){
                                ToastUtils.showSafeToast("您已被移出房主房间");
                                AppUtils.getForegroundActivity().finish();
                            }else {
                                for (int i = 0; i < userList.size(); i++) {
                                    if(userList.get(i).getPassportId()==Integer.parseInt(data.get("passportId"))){
                                        textElem.setText(userList.get(i).getNickName()+"被主播踢出房间");
                                        dmEntity.setIsMy(false); dmEntity.setType(LIVEMESSAGE);
                                        dmEntity.setElem(textElem);
                                        dmPlayTask.set(dmEntity);
                                        userList.remove(i);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                hlvaudience.setAdapter(new AudienceAdapter(AppUtils.getForegroundActivity(), userList, LayerFragment.this));
                                            }
                                        });
                                    }
                                }
                            }
                        } else if (action.equals("user-chat-deny")) {
                            Timber.e("用户被禁言" + data.get("imUserAccount"));
                            // Mute and unmute change isSend only when the message names this
                            // account; messages about other users are just logged.
                            if (imUserAccount.equals(data.get("imUserAccount"))) {
                                ToastUtils.showSafeToast("您已被禁言");
                                isSend = false;
                            }
                        } else if (action.equals("user-chat-allow")) {
                            Timber.e("用户被允许言" + data.get("imUserAccount"));
                            if (imUserAccount.equals(data.get("imUserAccount"))) {
                                ToastUtils.showSafeToast("管理员恢复了您的发言权利");
                                isSend = true;
                            }
                        } else if (action.equals("send-gift")) {
                            // Gifts sent from this account are skipped here. For other senders a
                            // barrage line and a GiftEntity with id and count are queued, and the
                            // effect plays when GiftsPlayTask polls it.
                            if(!imUserAccount.equals(data.get("imUserAccount"))){
                            textElem.setText(data.get("nickName") + "送了主播" + data.get("giftNum") + "个" + data.get("giftName"));
                            dmEntity.setIsMy(false); dmEntity.setType(SENDGIFT);
                            dmEntity.setElem(textElem);
                            dmPlayTask.set(dmEntity);
                            giftEntity.setGiftId(Integer.parseInt(data.get("giftId")));
                            giftEntity.setGiftNum(Integer.parseInt(data.get("giftNum")));
                            giftPlayTask.set(giftEntity);
                            Timber.e("用户送礼物" + data.get("giftName") );
                            }
                        } else if (action.equals("send-like")) {
                            int number = Integer.parseInt(data.get("likeCount"));
                            int all=number+zannumber;
                            // Only other users' likes change anything: e.g. zannumber 4 and
                            // likeCount 3 make zannumber 7 and add 3 hearts to ZanPlayTask. The
                            // user's own taps were already counted in userLike.
                            if(!imUserAccount.equals(data.get("imUserAccount"))){
                                Timber.e("用户点赞" + data.get("nickName") );
                                zanPlayTask.set(number);
                                zannumber=all;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pulses a view from 1.3x down to 1x scale over 200 ms with an overshoot. Only one pulse runs
     * at a time: a new start removes the previous set's listeners and ends it, so the earlier view
     * snaps to scale 1.
     */
    public class NumAnim {
        private Animator lastAnimator = null;
        public void start(final View view) {
            if (lastAnimator != null) { lastAnimator.removeAllListeners(); lastAnimator.end();  lastAnimator.cancel(); }
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1.3f, 1f);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", 1.3f, 1f);
            AnimatorSet animSet = new AnimatorSet(); lastAnimator = animSet;
            animSet.setDuration(200);
            animSet.setInterpolator(new OvershootInterpolator());
            animSet.playTogether(anim1, anim2);
            animSet.start();
        }
    }

    /** 处理各类消息回调 */
    private TIMMessageListener msgListener = new TIMMessageListener() {
        /** 处理消息*/
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            // Every delivered batch goes to parseIM, which is also where nowtime filters out older
            // messages.
            parseIM(msgs);
            return false;
        }
    };

    /**
     * Logs in with the identifier and signature from room data, then leaves and rejoins the group.
     * A failed login retries the whole call every 3 s through handler until it succeeds or
     * logoutServer clears the handler. nowtime is set before login, so only messages stamped at or
     * after this moment reach the barrage.
     */
    public void LoginToIMServer(final String appId, final String identify, final String userSig,final String GroupId) {

        final TIMUser user = new TIMUser();
        user.setAccountType(String.valueOf(1693));
        user.setAppIdAt3rd(String.valueOf(1400012386));
        user.setIdentifier(identify);

        userInfo = new User();
        userInfo.setAccountType(String.valueOf(1693));
        userInfo.setAppIdAt3rd(appId);
        userInfo.setIdentifier(identify);

        ToastUtils.showSafeToast("正在连接消息服务器...");
        nowtime = Long.valueOf(DateUtil.toEpochSeconds(DateUtil.getNow()));

        TIMManager.getInstance().login(Integer.parseInt(appId), user, userSig, new TIMCallBack() {
            @Override public void onSuccess() {
                ToastUtils.showSafeToast("消息服务器连接成功,正在加入消息群组...");
                //首先退出群组
                if (userInfo != null) {
                    // userInfo was assigned just above, so the quit request is always sent.
                    // quitGroup and applyJoinGroup are both issued without waiting for each other,
                    // and the quit callbacks only log.
                    TIMGroupManager.getInstance().quitGroup(GroupId, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            Log.i("TagA","退出群组失败:"+s);
                        }
                        @Override
                        public void onSuccess() {
                            Log.i("TagA","退出群组成功");
                        }
                    });
                }
                //直接加入群组
                TIMGroupManager.getInstance().applyJoinGroup(GroupId, "", new TIMCallBack() {
                    @Override public void onError(int i, String s) {
                        Timber.e("加入聊天室失败:错误码:" + i + ",错误提示:" + s);
                        // One specific join error code is handled like a success: the conversation
                        // is fetched and the listener added just as in initTIMListener. Any other
                        // code only shows a toast.
                        if (i == 10013) {
                            mGroupConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, GroupId);
                            TIMManager.getInstance().addMessageListener(msgListener);
                            if (mGroupConversation == null) {
                                ToastUtils.showSafeToast("无法获取会话信息,请稍后退出房间重新进入");
                                return;
                            }
                            ToastUtils.showSafeToast("加入消息群组成功，房间消息已畅通！");
                        }else{
                            ToastUtils.showSafeToast("加入聊天室失败，错误码：" + i +",错误信息：16908299");
                        }
                    }
                    @Override public void onSuccess() {
                        ToastUtils.showSafeToast("加入消息群组成功，房间消息已畅通！");
                        Timber.e("加入聊天室成功GroupId:" + GroupId);
                        Timber.e("login,mGroupConversation:" + mGroupConversation);
                        //获取消息会话
                        initTIMListener(GroupId);
                    }
                });
            }
            @Override
            public void onError(int code, String desc) {
                Timber.e("IMLogin fail ：%d, msg: %s", code, desc);
                Timber.e("==========123=========IMLogin fail ：%d, msg: %s", code, desc);
                Log.i("TagA","加入聊天室失败:错误码:" + code + ",错误提示:" +desc);
                // Retries after 3000 ms with the same arguments; logoutServer's
                // removeCallbacksAndMessages drops this pending retry.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginToIMServer(appId,identify,userSig,GroupId);
                    }
                },3000);
                Timber.e("登陆失败");
            }
        });
    }
    //初始化房间聊天
    public void initTIMListener(String chatRoomId) {
        // Stores the group conversation that sendMsgContent sends through and registers
        // msgListener; the listener is added even when the conversation comes back null.
        Timber.e("当前房间roomid: %s", chatRoomId);
        //获取消息会话
        mGroupConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomId);
        TIMManager.getInstance().addMessageListener(msgListener);//消息监听器
        if (mGroupConversation == null) {
            ToastUtils.showSafeToast("无法获取会话信息,请稍后退出房间重新进入");
            return;
        }
    }

    private User userInfo;
    private String imUserAccount;
    //播放礼物入口2
    public void testSendGiftFlash(int giftId,int giftnum) {
        GiftBean g = null;
        for (GiftBean g1 : glist) {
            if (g1.id == giftId) {
                g = g1;
                break;
            }
        }
        String js = "";

        if (g != null) {
            if (1 == giftnum) {
                playAssets(g, "0", giftnum, js);
            } else if (giftnum == 99 || giftnum == 100 ||giftnum == 300 ||giftnum == 520 || giftnum == 999|| giftnum == 1314|| giftnum == 3344) {
                playAssets(g, "2", giftnum, js);
            } else {
                playAssets(g, "3", giftnum, js);
            }
        }
    }
    /**
     数量超过100（特殊数量除外）时按101播放
     */
    //播放礼物入口3
    public void playAssets(final GiftBean g,final String aniType,final int num,final String info) {
        new Thread() {
            @Override
            public void run() {
                int newNum = num;
                HashMap<String, String> data = new HashMap<String, String>();
                boolean exist1 = false, exist2 = false;
                /** png plist 模式或者动图模式 */
                if (aniType.equals("0")) {
                    String plistName = GiftBean.getFileName(g.plist);
                    File file = new File(giftassetsDir, plistName);
                    exist1 = file.exists();
                    File file_img = new File(giftassetsDir, GiftBean.getFileName(g.image));
                    // prefix is the plist file name up to its first dot, e.g. rose.plist gives
                    // rose; img is the plist's path in this mode.
                    data.put("prefix", plistName.split("\\.")[0]);
                    exist2 = file_img.exists();
                    String absPath = file.getAbsolutePath();
                    data.put("img", absPath);

                } else { /**   gif ， 苹果图片模式  */
                    String imgName = GiftBean.getFileName(g.image);
                    File file = new File(giftassetsDir, imgName);
                    exist1 = file.exists();
                    data.put("prefix", GiftBean.getFileName(g.plist).split("\\.")[0]);
                    data.put("img", file.getAbsolutePath());

                    // The special counts keep their value and 100 stays 100; any other count over
                    // 100 becomes 101, e.g. 150 gives 101; counts up to 99 are unchanged.
                    if (num == 3344 || num == 1314 || num == 999 || num == 520 || num == 300) {

                    } else if (num == 100) {
                        newNum = 100;
                    } else if (num > 100) {
                        newNum = 101;
                    }
                    // Only the image is needed in this mode, so the second check is set to true.
                    exist2 = true;
                }
                if (exist1 && exist2) {
                    data.put("type", aniType);
                } else {
                    data.put("type", "-1");
                }
                data.put("num", String.valueOf(newNum));
                data.put("info", info);
                // sendToTarget delivers to msgHandler's looper, so the JSON building and playGame
                // calls run on the thread msgHandler was created on.
                msgHandler.obtainMessage(ASSETS_READY, data).sendToTarget();
            }
        }.start();
    }
    //礼物资源就绪后播放动画
    final Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Builds the JSON for LivesActivity.playGame by type. "2" reads a shape asset named
            // after num, e.g. num 520 reads shape/520.txt; "3" sends the image with its count and
            // fixed bounds; "0" sends the plist path, the frame count from getImgNum and an image
            // name of prefix followed by 00.
            final HashMap<String, String> data = (HashMap<String, String>) msg.obj;
            switch (msg.what) {
                case ASSETS_READY:
                    String type = data.get("type");
                    // Type "-1", set when files are missing, matches no branch, so nothing plays.
                    if (type.equals("2")) {
                        JSONObject shapeJson = new JSONObject();
                        try {
                            String shape = "";
                            // getFromAssets returns an empty string when the asset cannot be read,
                            // and the JSON then carries an empty shape.
                            shape = getFromAssets("shape/" + data.get("num") + ".txt");
                            shapeJson.put("image", data.get("img"));
                            shapeJson.put("shape", shape);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final String shapeParams = shapeJson.toString();
                        try {
                            System.out.println("KKKKKKKKKKK:");
                            // playGame failures are caught and printed, so one bad effect does not
                            // end handleMessage.
                            LivesActivity.playGame(2, shapeParams);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (type.equals("3")) {

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("image", data.get("img"));
                                jsonObject.put("imageNum", Integer.parseInt(data.get("num")));
                                jsonObject.put("minX", 500); jsonObject.put("minY", 500);
                                jsonObject.put("maxX", 1700); jsonObject.put("maxY", 1100);
                                jsonObject.put("delaydismiss", 1);
                                jsonObject.put("ratio", 3);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String params = jsonObject.toString();
                            try {
                                System.out.println("KKKKKKKKKKK:");
                                LivesActivity.playGame(3, params);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                    } else if (type.equals("0")){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            String id = data.get("prefix");
                            String plist = data.get("img");
                            int imgnum = getImgNum(id + ".plist");
                            jsonObject.put("plistName",plist);
                            jsonObject.put("imageName",id+"00");

                            jsonObject.put("imageNum", imgnum);
                            jsonObject.put("posX", 400); jsonObject.put("posY", 800);
                            jsonObject.put("delay", 0.1);
                            jsonObject.put("delaydismiss", 0.2);
                            jsonObject.put("ratio", 2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String params = jsonObject.toString();
                        try {
                            System.out.println("KKKKKKKKKKK:");
                            LivesActivity.playGame(0, params);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    //统计plist文件中的帧数
    public int getImgNum(String fileName){
        String res="";
        try{
            File file = new File(giftassetsDir, fileName);
            FileInputStream in = new FileInputStream(file);
            byte[] b=new byte[(int)file.length()] ;
            in.read(b);
            in.close();
            res = new String(b);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        Pattern p  =  Pattern.compile("<key>frame</key>");
        Matcher m  =  p.matcher(res);
        int i  =  0 ;
        while  (m.find())  { i ++ ; }
        return i;
    }
    /**
     * Joins lines with their line breaks removed; any error gives an empty string.
     */
    public String getFromAssets(String fileName){
        String Result="";
        try { InputStream stream = activity.getResources().getAssets().open(fileName);
            InputStreamReader inputReader = new InputStreamReader(stream);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line="";
            while((line = bufReader.readLine()) != null)
                Result += line;
        }
        catch(Exception e){
            e.printStackTrace();
            Result = "";
        }
        return Result;
    }


    /**
     * Set in onCreateView; playAssets and getImgNum read finished assets from giftassetsDir.
     */
    File giftassetsDir,tmpgiftassetsDir;
    //下载礼物plist
    void downloadGiftPlist(GiftBean g){
        downloadFile(g.plist, GiftBean.getFileName(g.plist));
    }
    /**
     * Names already present in giftassetsDir are skipped. Otherwise a GET response with status 200
     * is streamed into the temporary directory, copied into place with overwrite, and the
     * temporary copy is deleted. Other statuses and exceptions leave the final file absent, so a
     * later run tries again.
     */
    void downloadFile(String path,String name){
        File file_img = new File(giftassetsDir, name);
        boolean exists = file_img.exists();
        System.out.println("_down------>"+file_img.getAbsolutePath()+":"+(exists?"exists":"noexists"));
        if (!exists){
            File tmp=new File(tmpgiftassetsDir,name);
            try {
                URL url = new URL(path);
                HttpURLConnection conn=(HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                if(conn.getResponseCode()==200) {
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(tmp);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    is.close(); fos.close();

                    copyfile(tmp,file_img,true);
                    if (tmp.exists()){ tmp.delete(); }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //下载礼物图片
    void downloadGiftImg(GiftBean g){
        // The png and image files are fetched in that order, each under the file name
        // GiftBean.getFileName derives from its URL.
        downloadFile(g.png,GiftBean.getFileName(g.png));
        downloadFile(g.image,GiftBean.getFileName(g.image));
    }
    /**
     * Returns without doing anything when the source is missing, not a regular file or unreadable.
     * It creates the destination's parent directories, deletes an existing destination when
     * rewrite is true, then copies in 1 KB chunks.
     */
    void copyfile(File fromFile, File toFile, Boolean rewrite){
        if(!fromFile.exists()||!fromFile.isFile()||!fromFile.canRead()) { return; }
        if(!toFile.getParentFile().exists()){ toFile.getParentFile().mkdirs(); }
        if(toFile.exists()&&rewrite){ toFile.delete(); }
        try {
            FileInputStream fosfrom = new FileInputStream(fromFile);
            FileOutputStream fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];int c;
            // The loop stops as soon as read returns 0 or -1.
            while ((c = fosfrom.read(bt)) > 0) { fosto.write(bt, 0, c); }
            fosfrom.close();
            fosto.close();
        } catch (Exception e) {
            Log.e("readfile", e.getMessage());
        }
    }


//  ******************************************礼物播放动画队列模块***************************************************


    GiftEntity giftEntity;
    private void playGift(final GiftEntity giftEntity){
        // GiftsPlayTask calls this from its Timer thread, so the effect is moved onto handler's
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                testSendGiftFlash(giftEntity.getGiftId(),giftEntity.getGiftNum());
            }
        });
    }
    /**
     * Gift id and count taken from a send-gift message and queued for GiftsPlayTask.
     */
    public class GiftEntity {
        int giftId;
        int giftNum;
        public int getGiftId() { return giftId; }
        public void setGiftId(int giftId) { this.giftId = giftId; }
        public int getGiftNum() { return giftNum; }
        public void setGiftNum(int giftNum) { this.giftNum = giftNum; }
    }

    /**
     * Plays at most one queued gift every 3 s on a Timer thread. start() cancels any earlier timer
     * first, so repeated onResume calls keep a single timer, and a cancelled Timer cannot be
     * scheduled again, hence the new one.
     */
    public class GiftsPlayTask{
        Timer timer;
        Queue<String> giftList = new LinkedList<>();
        Queue<GiftEntity> giftEntityQueue = new LinkedList<GiftEntity>();
        public void start(){
            stop(); timer = new Timer();
            timer.schedule(new GiftsPlayTask.ShowTask(), 0, 3000);
        }
        public void stop(){
            if(timer != null) { timer.cancel(); }
        }

        public void set(GiftEntity gift) {
            int size = giftEntityQueue.size();
            Log.i("GiftsPlayTask","666---set,size---->"+size);
            // When 11 or more gifts are waiting the whole queue is dropped before the add, so a
            // backlog of 11 plus one arrival leaves only the new gift.
            if (size>10){
                giftEntityQueue.clear();
            }
            giftEntityQueue.offer(gift);
        }
        public void clear() { giftList.clear(); }
        class ShowTask extends TimerTask {
            @Override
            public void run() {
                int size=giftEntityQueue.size();
                Log.i("GiftsPlayTask","run,size---->"+size);
                if(size>0){
                    GiftEntity giftEntity = giftEntityQueue.poll();
                    Timber.i("===="+giftEntity.getGiftId());
                    if(giftEntity!=null){
                        playGift(giftEntity);
                    }
                }
            }
        }
    }
    private ZanPlayTask zanPlayTask;
    /**
     * Turns a like budget into hearts: every 500 ms one unit is spent and one heart is posted.
     * set() adds only while the budget is under 150, so 140 plus 30 gives 170, but once at 150 or
     * above further likes are ignored.
     */
    public class ZanPlayTask {
        Timer timer; int _num=0;
        public void start(){
            stop(); timer = new Timer();
            timer.schedule(new ShowTask(), 0, 500);
        }
        public void stop(){
            if(timer != null) { timer.cancel(); }
        }

        public void set(int num) {
            if(_num<150){
                _num+=num;
            }
        }
        Runnable postRun=new Runnable() {
            @Override
            public void run() {
                // Same colour pick as userLike: a roll of 7 adds no heart even though the unit was
                // spent.
                switch ((int)(1+Math.random()*7)){
                    case 1:
                        mHlAnim.addHeart(UIUtils.getColor(R.color.name_1), R.drawable.heart2, R.drawable.heart0);
                        break;
                    case 2:
                        mHlAnim.addHeart(UIUtils.getColor(R.color.name_2), R.drawable.heart2, R.drawable.heart0);
                        break;
                    case 3:
                        mHlAnim.addHeart(UIUtils.getColor(R.color.name_3), R.drawable.heart2, R.drawable.heart0);
                        break;
                    case 4:
                        mHlAnim.addHeart(UIUtils.getColor(R.color.name_4), R.drawable.heart2, R.drawable.heart0);
                        break;
                    case 5:
                        mHlAnim.addHeart(UIUtils.getColor(R.color.name_5), R.drawable.heart2, R.drawable.heart0);
                        break;
                    case 6:
                        mHlAnim.addHeart(UIUtils.getColor(R.color.name_6), R.drawable.heart2, R.drawable.heart0);
                        break;
                    default:
                        break;
                }
            }
        };
        class ShowTask extends TimerTask {
            @Override
            public void run() {
                if(_num!=0){
                    _num--;
                    // currentTimeMillis % 3 is 0 to 2, so the heart appears 100, 200 or 300 ms
                    // later, which spreads hearts within a tick.
                    int ms=(int)(System.currentTimeMillis()%3)+1;
                    handler.postDelayed(postRun,ms*100);
                }
            }
        }
    }

    // 播放弹幕队列模块
    DMPlayTask dmPlayTask;
    /**
     * One barrage item: its text element, whether it is the user's own, and the type code
     * refreshMessageList formats by.
     */
    public class DMEntity {
        boolean isMy;
        TIMTextElem elem;
        int type;
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public boolean getIsMy() { return isMy; }
        public TIMTextElem getElem() { return elem; }
        public void setIsMy(boolean isMy) { this.isMy = isMy; }
        public void setElem(TIMTextElem elem) { this.elem = elem; }
    }
    DMEntity dmEntity;
    /**
     * Same scheme as GiftsPlayTask but one item every 500 ms, and when 16 or more are waiting the
     * queue is cleared before the new item is added.
     */
    public class DMPlayTask {
        Timer timer;
        Queue<String> dmlist = new LinkedList<String>();
        Queue<DMEntity> dmEntityQueue = new LinkedList<DMEntity>();
        public void start(){
            stop(); timer = new Timer();
            timer.schedule(new ShowTask(), 0, 500);
        }
        public void stop(){
            if(timer != null) { timer.cancel(); }
        }
        public void set(DMEntity dm) {
            int size = dmEntityQueue.size();
            Log.i("DMPlayTask","666---set,size---->"+size);
            if (size>15){
                dmEntityQueue.clear();
            }
            dmEntityQueue.offer(dm);
        }
        public void clear() { dmlist.clear(); }
        class ShowTask extends TimerTask {
            @Override
            public void run() {
                int size=dmEntityQueue.size();
                Log.i("DMPlayTask","run,size---->"+size);
                if(size>0){
                    DMEntity dmEntity = dmEntityQueue.poll();
                    Timber.i("===="+dmEntity.getElem().getText());
                    if(dmEntity!=null){
                        addDanmaku(dmEntity);
                    }
                }
            }
        }
    }
    /**
     * Posts to handler so that refreshMessageList, which changes mList and the RecyclerView, runs
     * on that thread; the colour given is used only for notice, room-message and gift lines.
     */
    private void addDanmaku(final DMEntity dmEntity){
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshMessageList(UIUtils.getColor(R.color.default_font),dmEntity.getElem().getText(),dmEntity.getIsMy(),dmEntity.getType());
            }
        });
    }

    /**
     * Filled in LoginToIMServer; there it is only checked for null before the group quit.
     */
    class User {
        private String accountType = "";
        private String appIdAt3rd = "";
        private String identifier = "";
        public String getAccountType() { return accountType; }
        public String getAppIdAt3rd() { return appIdAt3rd; }
        public String getIdentifier() { return identifier; }
        public void setAccountType(String accountType) { this.accountType = accountType; }
        public void setAppIdAt3rd(String appIdAt3rd) { this.appIdAt3rd = appIdAt3rd; }
        public void setIdentifier(String identifier) { this.identifier = identifier; }
    }


    LiWuListPopWindow popWindow;
    /**
     * Online users from getOnline, edited by parseIM and shared with every AudienceAdapter built
     * for the audience bar.
     */
    List<LiveUser> userList;
    GiftsPlayTask giftPlayTask;
    TIMTextElem textElem;


}
