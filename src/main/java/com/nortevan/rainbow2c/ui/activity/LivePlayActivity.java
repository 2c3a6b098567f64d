/*
 * Plays a live video stream full screen with a scrolling danmaku overlay fed by an IM chat group.
 * onCreate requests the live record for the id in the intent. On success it logs into the IM
 * server with the returned credentials, joins the group and starts the video from the pull URL.
 * Incoming group text and the user's own sent text become DMEntity items in DMPlayTask's queue,
 * and its timer draws one item every 500 ms, red for the user's own and white for others. Leaving
 * the foreground pauses the view and timer, removes the IM listener and logs out. Resuming
 * restores them and logs in again once a login has succeeded. A touch on the player toggles the
 * back and bottom bars, which hide again 3 seconds after a touch shows them.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.bean.LiveInfoBean;
import com.nortevan.rainbow2c.ui.TXIM.TIMConstants;
import com.nortevan.rainbow2c.manager.MyActivityManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.StringUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.nortevan.rainbow2c.view.RbVideoView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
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

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

public class LivePlayActivity extends AppCompatActivity {
    @BindView(R.id.live_player)
    RbVideoView livePlayer;
    @BindView(R.id.show_back)
    LinearLayout showBack;
    @BindView(R.id.bottom_ll)
    LinearLayout bottomLl;
    private InputMethodManager im;
    /**
     * Delay in milliseconds that show() passes to show(int), after which a FADE_OUT message hides
     * the bars again.
     */
    private static final int sDefaultTimeout = 3000;
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    @BindView(R.id.sv_danmaku)
    DanmakuSurfaceView mDanmakuView;
    private DanmakuContext mDanmakuContext;
    @BindView(R.id.danmu_ed)
    EditText danmuEd;
    @BindView(R.id.danmu_send_btn)
    TextView sendDanm;
    @BindView(R.id.danmu_close)
    TextView danmuClose;
    private BaseDanmakuParser mParser;
    /**
     * True while the back bar and bottom bar are visible. hide and show(int) only change
     * visibility when it is in the opposite state, so a repeated call leaves the views as they
     * are.
     */
    private boolean mShowing = true;
    /**
     * Compared with each incoming message's timestamp in msgListener. Messages older than this
     * value are not queued.
     */
    private long nowtime;
    /**
     * groupId and imUserSign are set only in the login success callback. A non-null groupId is
     * therefore what tells onResume that a login worked and can be repeated.
     */
    private String groupId  ;
    private String imUserSign;

    /**
     * Created on the thread that constructs the activity, so its messages run on the main thread.
     * FADE_OUT hides the bars.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                case SHOW_PROGRESS:
                    break;
            }
        }
    };

    /**
     * Carries the delayed login retries, the login-screen launches and the work posted from the
     * live-info callback. onDestroy removes all of its pending callbacks at once.
     */
    private Handler mHandler = new Handler();

    private TIMConversation conversation;
    /**
     * For each batch, only the first element of the first message is examined. A text element
     * whose message timestamp is not older than nowtime is queued as another member's danmaku, and
     * other element types are ignored.
     */
    private TIMMessageListener msgListener = new TIMMessageListener() {
        public boolean onNewMessages(List<TIMMessage> list) {
            Log.i("TagA", "list:" + list.size());
            TIMElem elem = list.get(0).getElement(0);
            long elemTime = list.get(0).timestamp();
            if (elemTime >= nowtime) {
                if (elem.getType() == TIMElemType.Text) {
                    DMEntity dmEntity = new DMEntity();
                    dmEntity.setIsMy(false);
                    dmEntity.setElem((TIMTextElem) elem);
                    // The entry is queued, not drawn here. DMPlayTask's timer shows it when its
                    // turn comes, one entry per 500 ms.
                    dmPlayTask.set(dmEntity);
                    Log.i("TagA", "onNewMessages");
                }
            }
            return false;
        }
    };
    private TIMConnListener connListener = new TIMConnListener() {
        @Override
        public void onDisconnected(int i, String s) {
        }

        @Override
        public void onConnected() {

        }

        @Override
        public void onWifiNeedAuth(String s) {

        }
    };

    /**
     * Logs into the IM server. On success it records the sign and group id, quits the group,
     * applies to join it, and fetches the group conversation that sendMsgContent needs. On a login
     * failure it retries with the same arguments every 3 seconds, with no attempt limit, until one
     * succeeds or onDestroy drops the pending retry.
     */
    private void LoginToIMServer(String Appid, String UserAccount, String UserSign, String GroupId) {
        // Final copies let the nested callbacks and the retry Runnable capture the arguments.
        final String appId = Appid;
        final String userAccount = UserAccount;
        final String userSign = UserSign;
        final String groupId1 = GroupId;

        TIMUser user = new TIMUser();
        user.setAccountType(String.valueOf(1693));
        user.setAppIdAt3rd(appId);
        user.setIdentifier(userAccount);
        // userInfo keeps the app id and account so that onResume can repeat this login with the
        // same values.
        userInfo = new User();
        userInfo.setAccountType(String.valueOf(1693));
        userInfo.setAppIdAt3rd(appId);
        userInfo.setIdentifier(userAccount);
        // appId must be a decimal integer string. Otherwise parseInt throws NumberFormatException
        // before any login is attempted.
        TIMManager.getInstance().login(Integer.parseInt(appId), user, userSign, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("TagA", "login imserver failed. code: " + code + " errmsg: " + desc);
                // A retry is scheduled through mHandler, so it runs on the main thread, and
                // onDestroy's removeCallbacksAndMessages cancels it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginToIMServer(appId, userAccount, userSign, groupId1);
                    }
                }, 3000);
                Log.i("TagA", "登陆失败");
            }

            @Override
            public void onSuccess() {

                Log.i("TagA", "登陆成功");
                ToastUtils.showSafeToast("消息服务器连接成功,正在加入消息群组...");

                // These are stored only on success, which is why onResume checks groupId before
                // logging in again.
                imUserSign = userSign;
                groupId = groupId1;
                Log.i("TagA", "getLoginUser:" + TIMManager.getInstance().getLoginUser());
                if (userInfo != null) {
                    // The quit and the join are both asynchronous and are started back to back.
                    // The join request is sent without waiting for the quit's result.
                    TIMGroupManager.getInstance().quitGroup(groupId1, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            Log.i("TagA", "退出群组失败:" + s);
                        }

                        @Override
                        public void onSuccess() {
                            Log.i("TagA", "退出群组成功");
                        }
                    });

                }

                TIMGroupManager.getInstance().applyJoinGroup(groupId1, "", new TIMCallBack() {               //发送申请加群请求
                    @Override
                    public void onError(int code, String message) {
                        Log.i("TagA", "加入聊天室失败:" + "错误码:" + code + ",错误提示:" + message);
                        // Error 10013 is handled like success: the conversation is fetched, and
                        // the join is reported as done if the conversation exists.
                        if (code == 10013) {
                            conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId1);  //获取群会话
                            if (conversation == null) {
                                ToastUtils.showSafeToast("无法获取会话信息,请稍后退出房间重新进入");
                            } else {
                                ToastUtils.showSafeToast("加入消息群组成功，房间消息已畅通！");
                            }
                        } else {
                            ToastUtils.showSafeToast("加入聊天室失败，错误码：" + code + ",错误信息：" + message);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // conversation stays null until this or the 10013 branch succeeds. Until
                        // then, sendMsgContent's non-share branch refuses to send.
                        conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId1);  //获取群会话
                        if (conversation == null) {
                            ToastUtils.showSafeToast("无法获取会话信息,请稍后退出房间重新进入");
                        } else {
                            ToastUtils.showSafeToast("加入消息群组成功，房间消息已畅通！");
                            Log.i("TagA", "GroupId:" + groupId1);
                            Log.i("TagA", "login,conversation:" + conversation);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends a plain text message. The text's UTF-8 size is checked against
     * TIMConstants.MAX_TEXT_MSG_LENGTH, the text is wrapped in one text element, and the message
     * goes to sendMsgContent with the given type. If encoding fails, the text is too long, or the
     * element cannot be added, the text is dropped after a toast or a log line.
     */
    private void sendText(String text, String type) {
        Log.i("TagA", "sendText:" + text.length());
        if (text != "") {
            try {
                byte[] buff = text.getBytes("utf8");
                // The limit applies to bytes, not characters, so characters outside ASCII count
                // several times. For example, 400 characters of three UTF-8 bytes each make 1200
                // bytes.
                if (buff.length > TIMConstants.MAX_TEXT_MSG_LENGTH) {
                    Toast.makeText(this, "消息太长，最多1024个字符", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            TIMMessage msg = new TIMMessage();
            TIMTextElem elem = new TIMTextElem();
            elem.setText(text);

            // A non-zero result from addElement is logged, and the message is not sent.
            int ret = msg.addElement(elem);
            if (ret != 0) {
                Log.d("TagA", "add element error:" + ret);
                return;
            } else {
                // Every caller in this class passes an empty type, so text goes to the
                // conversation branch of sendMsgContent.
                sendMsgContent(msg, type);
                Log.i("TagA", "msg:" + msg.getElement(0).toString());
            }
        }
    }

    /**
     * For type "sharelive", msg is ignored and a custom element with desc "sharelive" is sent
     * instead. Any other type sends msg, but only once conversation exists.
     */
    private void sendMsgContent(final TIMMessage msg, final String type) {
        Log.d("TagA", "ready send  msg");
        if ("sharelive".equals(type)) {
            TIMMessage tim = new TIMMessage();
            TIMCustomElem elem = new TIMCustomElem();
            elem.setDesc("sharelive");
            int ret = tim.addElement(elem);
            if (ret == 0) {
                conversation.sendMessage(tim, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                    @Override
                    public void onError(int code, String desc) {
                        String errorMsg2 = desc;
                        Log.e("TagA", "send message failed2. code: " + code + " errmsg2: " + errorMsg2);

                        // The failure code is mapped to a readable text, but that text is only
                        // logged. The user sees the same generic toast for every failure.
                        if (code == TIMConstants.TEXT_MSG_FAILED_FOR_TOO_LONG) {
                            errorMsg2 = "消息太长";
                        } else if (code == TIMConstants.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN) {
                            errorMsg2 = "对方账号不存在或未登陆过！";
                        } else if (code == 10016) {
                            errorMsg2 = "非法字符";
                        }

                        Log.e("TagA", "send message failed1. code: " + code + " errmsg1: " + errorMsg2);
                        ToastUtils.showSafeToast("发送消息失败了,请退出重试一下~");
                    }

                    @Override
                    public void onSuccess(TIMMessage msg) {

                        Log.e("TagA", "Send text Msg ok1");
                    }
                });

            }
        } else {
            Log.i("TagA", "conversation:" + conversation + "msg:" + msg);
            if (conversation == null) {
                ToastUtils.showSafeToast("目前无法发送消息,检查登录状态");
            } else {
                conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                    @Override
                    public void onError(int code, String desc) {
                        // An exception thrown while building the log line or showing the toast is
                        // caught and logged, so it does not leave the SDK callback.
                        try
                        {
                        String errorMsg2 = desc;
                        Log.e("TagA", "send message failed2. code: " + code + " errmsg2: " + errorMsg2);

                        if (code == TIMConstants.TEXT_MSG_FAILED_FOR_TOO_LONG) {
                            errorMsg2 = "消息太长";
                        } else if (code == TIMConstants.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN) {
                            errorMsg2 = "对方账号不存在或未登陆过！";
                        } else if (code == 10016) {
                            errorMsg2 = "非法字符";
                        }
                        Log.e("TagA", "send message failed2. code: " + code + " errmsg2: " + errorMsg2);
                        ToastUtils.showSafeToast("发送消息失败了,请退出重试一下~");

                        }catch (Exception e)
                        {
                            Log.e("TagA", "Exceptionhello:"+e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(TIMMessage msg) {
                        Log.e("TagA", "Send text Msg ok2");
                        // After a successful send, the last 10 messages are fetched. The sent
                        // message itself is shown as the sender's own danmaku, in red; entry 0
                        // may be another member's message or a custom element.
                        conversation.getMessage(10, null, new TIMValueCallBack<List<TIMMessage>>() {
                            @Override
                            public void onError(int code, String desc) {
                                Log.i("TagA", "code:" + code + ",String:" + desc);
                            }

                            @Override
                            public void onSuccess(List<TIMMessage> timMessage) {
                                // msg here is the onSuccess parameter, the message as sent, not an
                                // entry from the fetched list. The casts assume its first element
                                // is text, which holds for messages built by sendText.
                                Log.e("TagA", "elem:" + ((TIMTextElem) msg.getElement(0)).getText());

                                DMEntity dmEntity = new DMEntity();
                                dmEntity.setIsMy(true);
                                dmEntity.setElem((TIMTextElem) msg.getElement(0));
                                // The user's own messages go through the same queue as received
                                // ones, so they wait behind any backlog.
                                dmPlayTask.set(dmEntity);
                                Log.i("TagA", "onNewMessages,onSuccess");
                            }
                        });
                    }
                });

            }
        }
    }

    /**
     * Created in begin(), which onCreate calls before onResume starts it.
     */
    DMPlayTask dmPlayTask;

    /**
     * Buffers danmaku entries and releases them at a fixed pace on a java.util.Timer thread. set
     * queues an entry, start schedules ShowTask every 500 ms, and stop cancels the timer.
     */
    public class DMPlayTask {
        Timer timer;
        Queue<String> dmlist = new LinkedList<String>();
        Queue<DMEntity> dmEntityQueue = new LinkedList<DMEntity>();

        public void start() {
            // Any running timer is cancelled first, so repeated onResume calls never leave two
            // timers polling the queue.
            stop();
            timer = new Timer();
            // The first run is immediate, then one every 500 ms. Each run shows at most one entry,
            // which gives at most two danmaku per second.
            timer.schedule(new ShowTask(), 0L, 500L);
        }

        /**
         * A cancelled Timer cannot be scheduled again, which is why start always creates a new
         * one.
         */
        public void stop() {
            if (timer != null) {
                timer.cancel();
            }
        }

        public void set(DMEntity dm) {
            int size = dmEntityQueue.size();
            Log.i("DMPlayTask", "6666-set,size---->" + size);
            // Once more than 15 entries are waiting, the whole backlog is discarded before the new
            // entry is added. For example, with 16 queued, set leaves only the new entry.
            if (size > 15) {
                dmEntityQueue.clear();
            }
            dmEntityQueue.offer(dm);
        }

        public void clear() {
            dmlist.clear();
        }


        /**
         * Runs on the Timer's background thread, not on the main thread.
         */
        class ShowTask extends TimerTask {
            public void run() {
                int size = dmEntityQueue.size();
                Log.i("DMPlayTask", "5555--run,size---->" + size);
                if (size > 0) {
                    // poll returns null on an empty queue, and the null check covers that case.
                    DMEntity dmEntity = dmEntityQueue.poll();
                    if (dmEntity != null)
                        addDanmaku(true, dmEntity);
                }
            }
        }


    }

    /**
     * One pending danmaku: its text element and whether it came from this user, which decides the
     * text colour in addDanmaku.
     */
    public class DMEntity {
        boolean isMy;
        TIMTextElem elem;

        public boolean getIsMy() {
            return isMy;
        }

        public TIMTextElem getElem() {
            return elem;
        }

        public void setIsMy(boolean _isMy) {
            isMy = _isMy;
        }

        public void setElem(TIMTextElem _elem) {
            elem = _elem;
        }
    }

    /**
     * Set by LoginToIMServer before the login call. onResume reads it only after groupId shows
     * that a login succeeded.
     */
    private User userInfo;

    /**
     * The order of calls matters. setFullscreen requests a window feature, which Android allows
     * only before setContentView. ButterKnife.bind needs the content view to exist. begin creates
     * mDanmakuContext and dmPlayTask, which initDanmu and onResume then use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_live_play);
        ButterKnife.bind(this);

        // The id is 0 when the extra is absent, and it is passed on without a check.
        long id = getIntent().getLongExtra("live_id", 0);
        // The request is asynchronous. The IM login and the video start both happen in its success
        // callback.
        getMasterLive(id);
        begin();
        initDanmu();
        livePlayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isShowing()) {
                        hide();
                    } else {
                        show();
                    }
                }
                // Returning false lets the player still handle the touch after the bars are
                // toggled.
                return false;
            }
        });
    }


    /**
     * Registers the IM message and connection listeners and initialises the SDK. It then
     * configures the danmaku context, prepares the view with a parser, and wires the input field's
     * editor action and the send button to sendText. mDanmakuContext must already exist, which
     * begin() ensures.
     */
    private void initDanmu() {
        TIMManager.getInstance().addMessageListener(msgListener);
        TIMManager.getInstance().setConnectionListener(connListener);
        // Only the application context of the foreground activity reported by AppUtils is passed
        // to init.
        TIMManager.getInstance().init(AppUtils.getForegroundActivity().getApplicationContext(),1400003110,String.valueOf(1693));

        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // This limits right-to-left scrolling danmaku, the only type addDanmaku creates, to the
        // number of lines given.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3); // 滚动弹幕最大显示3行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_LR, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);

        // Stroke style with width 3 and duplicate merging off, so repeated texts each appear.
        // Scroll speed and text scale are both multiplied by 1.2.
        mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f).setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);

        if (mDanmakuView != null) {
            // The view is seeded from a raw resource read by the bili loader in createParser. Live
            // entries are added on top through addDanmaku.
            mParser = createParser(getResources().openRawResource(R.raw.comments_test));
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void prepared() {
                    // start is called only here, once prepare has finished and triggered this
                    // callback.
                    mDanmakuView.start();
                }
            });
            mDanmakuView.prepare(mParser, mDanmakuContext);
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }

        danmuEd.setImeActionLabel("发送", EditorInfo.IME_ACTION_DONE);
        danmuEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // handled stays false after a send and when the user is logged out. Only the
                // empty-text case marks the action as consumed.
                boolean handled = false;
                if (AppUtils.isLogin()) {
                    if (TextUtils.isEmpty(danmuEd.getText()
                            .toString())) {
                        ToastUtils.showSafeToast("请不要发送空消息");
                        handled = true;
                    } else {
                        sendText(danmuEd.getText()
                                .toString(), "");
                        // toggleSoftInput flips the keyboard's state: it hides the keyboard if
                        // shown, but would show it if it were hidden.
                        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        danmuEd.setText("");
                    }
                } else {
                    // When the user is not logged in, the login screen opens after 1 second and
                    // the typed text is kept.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoginActivity.start();

                        }
                    },1000);
                }
                return handled;
            }
        });
        // Follows the same checks and send path as the editor action and sendMessage().
        sendDanm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isLogin()) {

                    if (TextUtils.isEmpty(danmuEd.getText()
                            .toString())) {
                        ToastUtils.showSafeToast("请不要发送空消息");
                    } else {
                        sendText(danmuEd.getText()
                                .toString(), "");
                        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        danmuEd.setText("");
                    }
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoginActivity.start();
                        }
                    },1000);

                }
            }
        });
    }

    /**
     * Must run before initDanmu and onResume, since it creates the keyboard manager, the play task
     * and the danmaku context that they use.
     */
    private void begin() {
        im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        dmPlayTask = new DMPlayTask();
        mDanmakuContext = DanmakuContext.create();
    }

    private void getMasterLive(long liveID) {

        // Both the login and setVideoUri are posted through mHandler, so they run on the main
        // thread whatever thread delivers the result.
        ApiFactory.getMasterLiveApi()
                .getLive(liveID)
                .compose(new CommonTransformer<LiveInfoBean>())
                .subscribe(new CommonSubscriber<LiveInfoBean>() {
                    @Override
                    public void onSuccess(final LiveInfoBean data) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LoginToIMServer(data.imSdkAppId, data.imUserAccount, data.imUserSign, data.imGroupId);
                                setVideoUri(data.pullurl);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // On failure, only the superclass handling runs, and no IM login or
                        // playback is started.
                        super.onFailure(e);
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    /**
     * Bound to R.id.send by the view binder. It applies the same login and empty-text checks as
     * the send button.
     */
    @OnClick(R.id.send)
    public void sendMessage() {
        if (AppUtils.isLogin()) {

            if (TextUtils.isEmpty(danmuEd.getText()
                    .toString())) {
                ToastUtils.showSafeToast("请不要发送空消息");
            } else {
                sendText(danmuEd.getText()
                        .toString(), "");
                im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                danmuEd.setText("");
            }
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginActivity.start();
                }
            },1000);

        }
    }

    @OnClick(R.id.danmu_close)
    public void showDanm() {
        // isShown is also false when an ancestor view is hidden. The button text is switched on
        // each toggle.
        if (mDanmakuView.isShown()) {
            mDanmakuView.hide();
            danmuClose.setText("开启字幕");
        } else {
            mDanmakuView.show();
            danmuClose.setText("屏蔽字幕");
        }
    }


    /**
     * An empty URL shows a toast and closes the activity. Otherwise playback starts at once.
     */
    protected void setVideoUri(String uri) {
        if(!StringUtils.isEmpty(uri)) {
            livePlayer.setVideoURI(Uri.parse(uri));
            livePlayer.requestFocus();
            livePlayer.start();
        }else{
            ToastUtils.showSafeToast("视频地址不存在");
            finish();
        }
    }

    /**
     * Toggles playback according to the current state. Because onResume calls it, a player that
     * onPause paused starts again on return.
     */
    public void doPauseResume() {
        if (livePlayer.isPlaying()) {
            livePlayer.pause();
        } else {
            livePlayer.start();
        }
    }

    public void pause() {
        if (livePlayer != null) {
            livePlayer.pause();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Only a view that is prepared and paused is resumed. On the first resume the view may
        // still be preparing, and its prepared callback starts it instead.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
        // Restarts the timer that onPause cancelled. start also cancels any timer that is still
        // running.
        dmPlayTask.start();
        // onPause removed the listener and logged out, so both are restored here. The listener is
        // removed first, so the first resume, after initDanmu added it, does not add it twice; the
        // login is redone once one has succeeded.
        TIMManager.getInstance().removeMessageListener(msgListener);
        TIMManager.getInstance().addMessageListener(msgListener);
        if (groupId != null) {
            LoginToIMServer(userInfo.getAppIdAt3rd(), userInfo.getIdentifier(), imUserSign, groupId);
        }

        doPauseResume();
    }

    @Override
    protected void onPause() {
        // The danmaku view is paused and the timer stopped before leaving IM. The listener is
        // removed and the session logged out whenever the activity leaves the foreground, and
        // onResume restores both.
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            // The view and timer stop before IM logs out, so no further entries are drawn while
            // the session is closed.
            mDanmakuView.pause();
        }
        dmPlayTask.stop();

        TIMManager.getInstance().removeMessageListener(msgListener);
        TIMManager.getInstance().logout();
        super.onPause();
        pause();
    }

    @Override
    protected void onDestroy() {
        if (mDanmakuView != null) {
            // The field is nulled after release so that addDanmaku's null check returns early
            // instead of drawing on a released view.
            mDanmakuView.release();
            mDanmakuView = null;
        }
        dmPlayTask.clear();
        // Drops a pending login retry, so it does not run on after the room is closed.
        mHandler.removeCallbacksAndMessages(null);
        // The listener is removed and the session logged out again here, which repeats onPause's
        // steps.
        TIMManager.getInstance().removeMessageListener(msgListener);
        TIMManager.getInstance().logout();
        super.onDestroy();
    }

    /**
     * Must run before setContentView because it calls requestWindowFeature. It hides the title,
     * sets full screen and keeps the screen on, then applies immersive system UI flags on API 14
     * and later.
     */
    private void setFullscreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // setSystemUiVisibility replaces the whole flag set, so this second call overrides the
            // first.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Re-applies the immersive flags, then hides both bars. Only the first call while the bars are
     * showing changes anything.
     */
    void hide() {
        if (mShowing) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
            showBack.setVisibility(View.GONE);
            bottomLl.setVisibility(View.GONE);
            mShowing = false;
        }
    }

    void show() {
        show(sDefaultTimeout);
    }

    /**
     * Shows the bars if hidden. For a non-zero timeout, it replaces any pending FADE_OUT with one
     * due after timeout ms. show() passes 3000, so the bars hide 3 s after the last call, and a
     * timeout of 0 keeps them until a touch.
     */
    public void show(int timeout) {
        if (!mShowing) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
            showBack.setVisibility(View.VISIBLE);
            bottomLl.setVisibility(View.VISIBLE);
            mShowing = true;
        }
        handler.sendEmptyMessage(SHOW_PROGRESS);
        if (timeout != 0) {
            // The pending FADE_OUT is removed first, so only the latest call's delay counts.
            handler.removeMessages(FADE_OUT);
            Message msg = handler.obtainMessage(FADE_OUT);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * Holds the account values of the last login attempt so onResume can repeat it. Its fields
     * start as empty strings, not null.
     */
    class User {
        private String accountType = "";
        private String appIdAt3rd = "";
        private String identifier = "";
        public String getAccountType() {
            return accountType;
        }

        public String getAppIdAt3rd() {
            return appIdAt3rd;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setAccountType(String value) {
            accountType = value;
        }
        public void setAppIdAt3rd(String value) {
            appIdAt3rd = value;
        }
        public void setIdentifier(String value) {
            identifier = value;
        }
    }

    /**
     * Launches the activity from the one that MyActivityManager reports as current. An id of 0 is
     * treated as a failed creation, and only a toast is shown.
     */
    public static void start(long live_id) {
        if (live_id == 0){
            ToastUtils.showSafeToast("直播创建失败");
        }else {
                Intent intent = new Intent(MyActivityManager.INSTANCE.getCurrentActivity(),
                        LivePlayActivity.class);
                intent.putExtra("live_id", live_id);

                AppUtils.startActivity(intent);
        }
    }

    //-------------------------------弹幕
    /**
     * 创建解析器对象，从输入流解析弹幕数据
     */
    private BaseDanmakuParser createParser(InputStream stream) {

        // Without a stream, a parser that yields an empty Danmakus is returned, so the view still
        // gets a parser.
        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        // Bad data is only printed. The parser is still built from whatever data source the loader
        // holds afterwards.
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;

    }
    /**
     * 向弹幕View中添加一条弹幕
     *
     * @param dmEntity 内容
     */
    private void addDanmaku(boolean islive, DMEntity dmEntity) {
        // The factory creates a right-to-left scrolling entry. If the entry is null or onDestroy
        // has already nulled the view, the call ends without drawing.
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        if(dmEntity.getIsMy()){
            danmaku.textColor = Color.RED;
        }else{
            danmaku.textColor = Color.WHITE;
        }

        danmaku.text = dmEntity.getElem().getText();
        danmaku.padding = 5;
        danmaku.priority = 0;  // 可能会被各种过滤器过滤并隐藏显示
        danmaku.isLive = islive;
        // The time is set to the view's current playback time, so the entry appears now rather
        // than at a past or future point.
        danmaku.time = mDanmakuView.getCurrentTime();
        // Text size 50 is further multiplied by the 1.2 text scale set in initDanmu.
        danmaku.textSize = 50;
        mDanmakuView.addDanmaku(danmaku);

    }
}
