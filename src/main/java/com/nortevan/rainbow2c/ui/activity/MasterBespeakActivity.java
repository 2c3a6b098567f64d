/*
 * Shows a master's live-session reservation screen. It loads reservation info by live id, fills
 * the views, runs a countdown to the start time, and lets the user reserve, cancel, pay or share.
 * start launches it with the live id extra, ButterKnife binds the views in onCreate, and init
 * fetches the data. The success callback in init sets the datas, passportId and isStart state that
 * later handlers read. The submit button goes through toPay to a confirm dialog, a payment chooser
 * or a cancel request. A reservation change ends in reservationToggler, which flips the flag,
 * shows a message dialog, posts PayEvent and calls init again to reload.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.Reservation;
import com.nortevan.rainbow2c.bean.ReservationInfo;
import com.nortevan.rainbow2c.bean.WXPayInfo;
import com.nortevan.rainbow2c.event.PayEvent;
import com.nortevan.rainbow2c.manager.MyActivityManager;
import com.nortevan.rainbow2c.manager.PaymentManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.ui.fragment.dialog.MSGDialogFragment;
import com.nortevan.rainbow2c.ui.widget.EmptyLayout;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.DateUtil;
import com.nortevan.rainbow2c.utils.DialogUtils;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.nortevan.rainbow2c.utils.ShareUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.nortevan.rainbow2c.view.CountDownTimerView;
import com.nortevan.rainbow2c.view.RecyclerViewWrapper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class MasterBespeakActivity extends BaseActivity {
    @BindView(R.id.ledview)
    CountDownTimerView ledView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.master_bespeak_master_icon)
    ImageView mMasterIcon;
    @BindView(R.id.master_live_image)
    ImageView mLiveImage;
    @BindView(R.id.master_live_share)
    ImageView shareBtn;
    @BindView(R.id.master_bespeak_date)
    TextView vMasterDate;
    @BindView(R.id.master_bespeak_master_name)
    TextView mMasterName;
    @BindView(R.id.master_bespeak_time)
    TextView masterTime;
    @BindView(R.id.master_bespeak_master_detail)
    TextView mDetail;
    @BindView(R.id.master_bespeak_now)
    TextView mBespeakNum;
    @BindView(R.id.master_bespeak_submit)
    Button mSubmit;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;
    @BindView(R.id.bespeak_layout)
    RecyclerViewWrapper bespeakLayout;
    @BindView(R.id.master_bespeak_price)
    TextView masterBespeakPrice;
    /**
     * Mirrors the server's isReservation from the last load and is flipped locally by
     * reservationToggler; toPay reads it to choose between reserving and cancelling.
     */
    boolean isReservations;
    /**
     * Null until the first successful load, yet share and every pay or reservation request read
     * fields of it.
     */
    private ReservationInfo datas;
    private int passportId;
    /**
     * Set at the end of a successful load; onResume restarts ledView only after that.
     */
    private boolean isStart = false;

    /**
     * A liveId of 0 only shows a toast; 0 is also what init reads when the extra is absent. The
     * intent is built from the activity MyActivityManager reports as current, not from a caller's
     * context.
     */
    public static void start(long liveId) {
        if (liveId == 0) {
            ToastUtils.showSafeToast("ID 为 0 ");
        } else {
            Intent intent = new Intent(MyActivityManager.INSTANCE.getCurrentActivity(), MasterBespeakActivity.class);
            intent.putExtra("live_id", liveId);
            AppUtils.startActivity(intent);
        }
    }

    private static void weixinPay(Activity activity, WXPayInfo wxPayInfo) {
        new PaymentManager(activity).payWithWeiXin(wxPayInfo);
    }

    @OnClick(R.id.master_live_back)
    void back() {
        finish();
    }

    @OnClick(R.id.master_live_share)
    void share() {
        // Title, text, link and image all come from the last loaded shareInfo; the listener
        // callbacks only toast the platform with the outcome.
        ShareUtils.share(datas.shareInfo.description, datas.shareInfo.title, datas.shareInfo.url, datas.shareInfo.image, null, new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtils.showToast(platform + " 分享成功");

            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtils.showToast(platform + " 分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtils.showToast(platform + " 分享取消");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_master_bespeak;
    }

    @Override
    protected void init() {
        mTvTitle.setText(getString(R.string.master_live_title));
        // 0 is the default when the extra is missing, and the request is still sent with it.
        final long liveId = getIntent().getLongExtra("live_id", 0);

        ApiFactory.getMasterLiveApi().getReserve(liveId)
                .compose(new CommonTransformer<ReservationInfo>())
                .subscribe(new CommonSubscriber<ReservationInfo>() {
                    @Override
                    public void onSuccess(ReservationInfo data) {
                        // Everything else on this screen reads datas and passportId, which are set
                        // only here, after a successful load.
                        emptyLayout.hide();
                        bespeakLayout.setVisibility(View.VISIBLE);
                        mTvTitle.setBackgroundColor(Color.parseColor("#00ffffff"));
                        shareBtn.setEnabled(true);
                        datas = data;
                        passportId = data.passportid;
                        ImageUtils.loadCircleImage(MasterBespeakActivity.this, data.masteravatar, mMasterIcon);
                        ImageUtils.setImageUrl(MasterBespeakActivity.this, mLiveImage, data.imageurl);
                        mMasterName.setText(data.mastername);
                        mDetail.setText(data.introduction);
                        vMasterDate.setText("将于" + DateUtil.formatDateTime(data.beginTime) + "开讲");
                        String str = "已有" + data.reserveCount + "人" + "成功预订直播";
                        SpannableStringBuilder style = new SpannableStringBuilder(str);
                        // The span starts after the two-character prefix and stops before the
                        // seven-character suffix, so only the count turns white. For reserveCount
                        // 15 the text has 11 characters and the span covers indexes 2 to 4, the
                        // "15".
                        style.setSpan(new ForegroundColorSpan(Color.WHITE), 2, str.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mBespeakNum.setText(style);
                        masterTime.setText("主讲" + data.livetime);
                        // Only a price of exactly 0 reads 免费; any other value is shown followed by
                        // 彩虹币.
                        if (data.price == 0) {
                            masterBespeakPrice.setText("免费");
                        } else {
                            masterBespeakPrice.setText(data.price + "彩虹币");
                        }
                        startCountDown(data.beginTime);
                        refreshData(data);
                        ledView.setLiveId(data.id);
                        isStart = true;
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The base subscriber's failure handling runs first; then sharing is
                        // disabled and the empty view replaces the content with its message.
                        super.onFailure(e);
                        shareBtn.setEnabled(false);
                        bespeakLayout.setVisibility(View.GONE);
                        emptyLayout.setEmptyMessage("目前还没有预约信息哦");
                        emptyLayout.showEmpty();

                    }
                });
    }

    /**
     * Starts the countdown to beginTime. beginTime must match "yyyy-MM-dd HH:mm:ss" and is read in
     * the device's default time zone. A parse error is swallowed, and the timer is then neither
     * set nor started.
     */
    public void startCountDown(String beginTime) {
        try {
            SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long day;
            long hour;
            long min;
            long sec;
            long diff;
            Date date = myFormatter.parse(beginTime);
            Date now = new Date();
            diff = date.getTime() - now.getTime();
            // Each unit subtracts the larger units already taken. For a start 1 day 2 h 3 min 4 s
            // ahead, diff is 93,784,000 ms, giving day 1, hour 26 - 24 = 2, min 1563 - 1440 - 120
            // = 3 and sec 93784 - 86400 - 7200 - 180 = 4. Integer division truncates toward zero,
            // so a start time already past gives zero or negative parts.
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            ledView.setTime((int) day, (int) hour, (int) min, (int) sec);
            ledView.start();

        } catch (Exception e) {
        }
    }

    /**
     * A bought session shows 已预约 with the button disabled, whatever isReservation says. Otherwise
     * the button is enabled and its text follows the reservation flag.
     */
    private void refreshData(ReservationInfo data) {
        isReservations = data.isReservation;

        if (data.checkIsBuy) {
            mSubmit.setText("已预约");
            mSubmit.setEnabled(false);
        } else {
            mSubmit.setEnabled(true);
            if (!isReservations) {
                mSubmit.setText("立即预约");
            } else {
                mSubmit.setText("已预约");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first successful load the timer has had no time set, so resume leaves it
        // alone; onStop stops it in every case.
        if (isStart) {
            ledView.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ledView.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind on an Activity looks views up in its window, so the layout must be in
        // place once super.onCreate returns; the @BindView fields stay null until bind finishes.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.master_bespeak_submit)
    void toPay() {
        // If not yet reserved, a logged-in user chooses between paying and reserving now, and a
        // logged-out user is sent to login. If already reserved, the reservation for datas.id is
        // cancelled.
        if (!isReservations) {
            if (AppUtils.isLogin()) {

                new MaterialDialog.Builder(this)
                        .title("温馨提示")
                        .content("您确定要购买吗？(不支付也能预约，但开课仍需要购买。)")
                        .positiveText("购买并预约")
                        .negativeText("预约")
                        .negativeColor(Color.GRAY)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Opens the payment chooser, reloads the page through init and
                                // disables the button, which stays disabled until refreshData or a
                                // failure handler enables it again.
                                showDialog();
                                init();
                                dialog.dismiss();
                                mSubmit.setEnabled(false);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Reserves without paying. The button toggle, the prompt and the
                                // reload happen in setReservation's success callback.
                                setReservation();
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else {
                ToastUtils.showSafeToast("请登录");
                LoginActivity.start();
                mSubmit.setEnabled(true);
            }
        } else {
            // On success reservationToggler flips to the unreserved state and reloads; on failure
            // only the button is re-enabled.
            ApiFactory.getMasterLiveApi().cancelReservation(datas.id)
                    .compose(new CommonTransformer<Integer>())
                    .subscribe(new CommonSubscriber<Integer>() {
                        @Override
                        public void onSuccess(Integer data) {
                            reservationToggler();
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            mSubmit.setEnabled(true);
                        }
                    });
        }


    }

    /**
     * Inflates dialog_pay and shows it on the foreground activity. Each of item1, item2 and item3
     * sends one payment request, closes the chooser and calls setReservation in the same click,
     * not from the payment result.
     */
    private void showDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
        LinearLayout item1 = (LinearLayout) view.findViewById(R.id.item1);
        LinearLayout item2 = (LinearLayout) view.findViewById(R.id.item2);
        LinearLayout item3 = (LinearLayout) view.findViewById(R.id.item3);
        final MaterialDialog dialog = new MaterialDialog.Builder(AppUtils.getForegroundActivity()).customView(view, false).show();
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliPayRequest();
                dialog.dismiss();
                setReservation();
            }
        });

        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown and dismissed around the request call within this
                // one click handler.
                DialogUtils.showDialog(MasterBespeakActivity.this, "去微信支付");
                weixinPayRequest();
                DialogUtils.dismissDialog();
                dialog.dismiss();
                setReservation();
            }
        });
        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(MasterBespeakActivity.this, "彩虹币支付");
                caihongRequest();
                DialogUtils.dismissDialog();
                dialog.dismiss();
                setReservation();
            }
        });
    }

    /**
     * Pays for datas.id through setChPay. Success toasts 购买成功 and posts PayEvent, and a failure is
     * left to CommonSubscriber's own handling.
     */
    private void caihongRequest() {
        ApiFactory.getAccountService()
                .setChPay(2, datas.id)
                .compose(new CommonTransformer<Object>())
                .subscribe(new CommonSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtils.showSafeToast("购买成功");
                        EventBus.getDefault().post(new PayEvent());
                    }
                });
    }

    /**
     * The returned WXPayInfo is handed to PaymentManager on whichever activity is current when the
     * answer arrives.
     */
    private void weixinPayRequest() {
        ApiFactory.getAccountService()
                .setWxPay(2, 0L, datas.id)
                .compose(new CommonTransformer<WXPayInfo>())
                .subscribe(new CommonSubscriber<WXPayInfo>() {
                    @Override
                    public void onSuccess(WXPayInfo data) {
                        weixinPay(MyActivityManager.INSTANCE.getCurrentActivity(), data);
                    }
                });
    }

    /**
     * Same flow as weixinPayRequest, except that the answer is a String passed to aliPay.
     */
    private void aliPayRequest() {
        ApiFactory.getAccountService()
                .setAliPay(2, 0L, datas.id)
                .compose(new CommonTransformer<String>())
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onSuccess(String data) {
                        aliPay(MyActivityManager.INSTANCE.getCurrentActivity(), data);
                    }
                });
    }

    /**
     * Only the success and failure results are acted on, each with a toast; onProcess does
     * nothing.
     */
    private void aliPay(Activity activity, String payInfo) {
        new PaymentManager(activity).payWithAlipay(payInfo, new PaymentManager.OnPayResultListener() {
            @Override
            public void onProcess() {
            }

            @Override
            public void onSuccess() {
                ToastUtils.showSafeToast("购买成功");
            }

            @Override
            public void onFailure(String resultStatus) {
                ToastUtils.showSafeToast("购买失败");

            }
        });
    }

    /**
     * Reserves datas.id. Success flips the state through reservationToggler, and failure
     * re-enables the submit button that toPay's positive path had disabled.
     */
    private void setReservation() {
        ApiFactory.getMasterLiveApi().
                setReservation(datas.id)
                .compose(new CommonTransformer<Reservation>())
                .subscribe(new CommonSubscriber<Reservation>() {
                    @Override
                    public void onSuccess(Reservation data) {
                        reservationToggler();
                    }

                    @Override
        public void onFailure(Throwable e) {
            super.onFailure(e);
                        mSubmit.setEnabled(true);
                    }
                });

    }

    /**
     * All five views open the master's user page. passportId stays 0 until the first successful
     * load.
     */
    @OnClick({R.id.master_bespeak_master_icon, R.id.master_bespeak_master_name, R.id.master_bespeak_time, R.id.master_bespeak_master_detail, R.id.master_bespeak_right_iv})
    public void onClick(View view) {
        // An id outside these five cases does nothing.
        switch (view.getId()) {
            case R.id.master_bespeak_master_icon:
                UserDetailsActivity.start(passportId);
                break;
            case R.id.master_bespeak_master_name:
                UserDetailsActivity.start(passportId);
                break;
            case R.id.master_bespeak_time:
                UserDetailsActivity.start(passportId);
                break;
            case R.id.master_bespeak_right_iv:
                UserDetailsActivity.start(passportId);
                break;
            case R.id.master_bespeak_master_detail:
                UserDetailsActivity.start(passportId);
                break;
        }
    }

    /**
     * Flips the button text and the flag together, then shows MSGDialogFragment with the new
     * state. For example, a successful cancel leaves isReservations false and the button reading
     * "立即预约". PayEvent is posted for the change, the button is re-enabled and the page info
     * reloaded.
     */
    private void reservationToggler() {
        if (isReservations) {
            mSubmit.setText("立即预约");
        } else {
            mSubmit.setText("已预约");
        }
        isReservations = !isReservations;
        MSGDialogFragment dialog = new MSGDialogFragment();
        dialog.setReservation(isReservations);
        // The answer may come while a payment app has this screen stopped, after its state was
        // saved, so the dialog is added allowing state loss; it shows when the screen is back.
        getFragmentManager().beginTransaction().add(dialog, "Reservation").commitAllowingStateLoss();
        EventBus.getDefault().post(new PayEvent());
        mSubmit.setEnabled(true);
        // The reload's refreshData resets isReservations and the button from the server, so the
        // local flip holds only until new data arrives; the reload also restarts the countdown.
        init();
    }

}
