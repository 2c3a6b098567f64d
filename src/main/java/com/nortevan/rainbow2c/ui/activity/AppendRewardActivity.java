/*
 * Shows one question with its answer, its like and reward counts and the user's balance, and lets
 * the user add an extra reward to it. start() launches the screen with the question id. init()
 * wires the price watcher, the API and the title buttons, then initData() fetches the question
 * details and fills the views, picking how to show the content by its type and listing the earlier
 * rewards. The typed amount is mirrored into mTvPrice as it changes. On confirm, appendreward()
 * parses the amount and checks it against the loaded balance, then either offers a top-up or sends
 * the reward, and after a success the user can reload through initData(). mQuestionbean, shareInfo
 * and appendprice are shared between these steps.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.nortevan.rainbow2c.bean.QuestionDetailsBean;
import com.nortevan.rainbow2c.bean.VideoBean;
import com.nortevan.rainbow2c.bean.VoiceBean;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.net.api.QuestionApi;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.DateUtil;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.nortevan.rainbow2c.utils.ShareUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.nortevan.rainbow2c.view.CustomTitle;
import com.nortevan.rainbow2c.view.QaContentView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The TextWatcher methods serve this screen's own amount field; init() registers the activity on
 * mEtPrice.
 */
public class AppendRewardActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.titleBar)
    CustomTitle mTitleBar;
    @BindView(R.id.arrow)
    ImageView mArrow;
    @BindView(R.id.questioner_avatar)
    ImageView mQuestionerAvatar;
    @BindView(R.id.questioner_name)
    TextView mQuestionerName;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.answerer_avatar)
    ImageView mAnswererAvatar;
    @BindView(R.id.answerer_name)
    TextView mAnswererName;
    @BindView(R.id.question_content)
    QaContentView mQuestionContent;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.like_quantity)
    TextView mLikeQuantity;
    @BindView(R.id.reward_quantity)
    TextView mRewardQuantity;
    @BindView(R.id.total_money)
    TextView mTotalMoney;
    @BindView(R.id.ll_total_money)
    LinearLayout mLlTotalMoney;
    @BindView(R.id.btn_like)
    Button mBtnLike;
    @BindView(R.id.btn_append)
    Button mBtnAppend;
    @BindView(R.id.et_price)
    EditText mEtPrice;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.account_balance)
    TextView mAccountBalance;
    @BindView(R.id.ll_append_reward)
    LinearLayout mLlAppendReward;
    @BindView(R.id.question_content2)
    TextView mQuestionContent2;
    @BindView(R.id.btn_answer)
    Button btnAnswer;
    @BindView(R.id.recycler_view_append)
    RecyclerView recyclerViewAppend;
    @BindView(R.id.btn_confirm_append)
    Button btnConfirmAppend;
    @BindView(R.id.other_append)
    LinearLayout otherAppend;
    @BindView(R.id.append_text)
    TextView appendText;
    /**
     * The question id given to the most recent start(). Each screen reads the id its own Intent
     * carries, so it loads and rewards its own question.
     */
    private static int id;
    private QuestionApi mQuestionApi;
    /**
     * This is the last successful load, or null until the first response arrives. appendreward()
     * reads the balance from it.
     */
    private QuestionDetailsBean mQuestionbean;
    /**
     * Holds the parsed amount from the latest confirm. It is cast to int when sent.
     */
    private float appendprice;
    /**
     * Only replaced when a loaded question carries share data, so an earlier value stays in place
     * when a reload returns none.
     */
    private QuestionDetailsBean.ShareInfo shareInfo;

    /**
     * Puts the id in the Intent, which initData() and appendreward() read. The launch uses the
     * application context through AppUtils.
     */
    public static void start(int questionid) {
        // The static field also serves as the fallback default wherever the Intent extra is read.
        id = questionid;
        Intent intent = new Intent(AppUtils.getAppContext(), AppendRewardActivity.class);
        intent.putExtra("id", questionid);
        AppUtils.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_append_reward;
    }

    @Override
    protected void init() {
        // Registered before initData() runs, so its setText(null) fires onTextChanged with empty
        // text, which also sets mTvPrice to "0".
        mEtPrice.addTextChangedListener(this);
        mQuestionApi = ApiFactory.getQuestionApi();
        mBtnAppend.setText("正在追加");
        initData();
        listener();
    }


    /**
     * Wires the title bar's two icons: the left one leaves the screen, and the right one shares
     * the loaded question.
     */
    private void listener() {
        mTitleBar.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QaContentView.stop();
                finish();
            }
        });

        mTitleBar.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareInfo is still null before the response arrives, or for a question without
                // share data, so a tap in those cases only shows a toast.
                if (shareInfo == null){
                    ToastUtils.showSafeToast("暂无分享内容");
                }else{
                    QaContentView.stop();
                    ShareUtils.share(shareInfo.description,shareInfo.title,shareInfo.url,shareInfo.image,null, new UMShareListener() {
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
            }
        });
    }

    /**
     * Resets the amount views and then fetches the question. It is called again from the success
     * dialog to refresh the counts and the balance after a reward.
     */
    private void initData() {
        // Numbers are turned into strings before setText throughout, because TextView.setText(int)
        // would read the number as a resource id.
        mTvPrice.setText(0 + "");
        mEtPrice.setText(null);
        // The Intent extra wins; the static id is used only when the extra is missing.
        mQuestionApi.getQuestionById(getIntent().getIntExtra("id", id))
                .compose(new CommonTransformer<QuestionDetailsBean>())
                .subscribe(new CommonSubscriber<QuestionDetailsBean>() {
                    @Override
                    public void onSuccess(QuestionDetailsBean questionbean) {
                        // Assigned before the null check, so a null response also clears the
                        // previously loaded question.
                        mQuestionbean = questionbean;
                        if (mQuestionbean != null) {
                            // The like button's selected state mirrors isFollow from the server.
                            if (mQuestionbean.isFollow) {
                                mBtnLike.setSelected(true);
                            } else {
                                mBtnLike.setSelected(false);
                            }
                            if (mQuestionbean.shareInfo != null){
                                shareInfo = mQuestionbean.shareInfo;
                            }
                            mPrice.setText(mQuestionbean.firstPrice + "");
                            ImageUtils.loadCircleImage(AppUtils.getForegroundActivity(), mQuestionbean.questionAvatar, mQuestionerAvatar);
                            mQuestionerName.setText(mQuestionbean.questionName);
                            mLikeQuantity.setText(mQuestionbean.followCount + "人");
                            mRewardQuantity.setText(mQuestionbean.accumulativeTimes + "人");
                            mTotalMoney.setText(mQuestionbean.accumulativePrice + "");

                            // The "0.00" pattern always gives two decimals and at least one
                            // integer digit, so 12.5 shows as "12.50" and 0.456 as "0.46".
                            DecimalFormat df = new DecimalFormat("0.00");
                            String currUserCaihongbi = df.format(mQuestionbean.currUserCaihongbi);
                            mAccountBalance.setText(currUserCaihongbi);

                            ImageUtils.loadCircleImage(AppUtils.getForegroundActivity(), mQuestionbean.answerAvatar, mAnswererAvatar);
                            mAnswererName.setText(mQuestionbean.answerName);
                            //判断内容显示的类型问题
                            switch (mQuestionbean.contentType) {
                                // 0 文字   1：图片    2：视频    3：语音
                                case 0:
                                    showTextView(mQuestionbean);
                                    break;
                                case 1:
                                    showManyPicture(mQuestionbean);
                                    break;
                                case 2:
                                    showVideo(mQuestionbean);
                                    break;
                                case 3:
                                    showVoice(mQuestionbean);
                                    break;
                            }
                                    // Only a null list hides the list. An empty non-null list
                                    // still shows the "其他追加" header above a list with no rows.
                                    if (mQuestionbean.rewards == null) {
                                        appendText.setText("无其他追加");
                                        recyclerViewAppend.setVisibility(View.GONE);
                                    }else{
                                        appendText.setText("其他追加");
                                        recyclerViewAppend.setVisibility(View.VISIBLE);
                                        showRewards(mQuestionbean.rewards);
                                    }

                        }
                    }
                });

    }

    /**
     * Builds a new layout manager and adapter on every call, so a reload replaces the whole list
     * rather than adding to it.
     */
    private void showRewards(final List<QuestionDetailsBean.RewardsBean> rewardslist) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewAppend.setLayoutManager(linearLayoutManager);
        CommonAdapter<QuestionDetailsBean.RewardsBean> commonAdapter = new CommonAdapter<QuestionDetailsBean.RewardsBean>(this, R.layout.item_append_reward_detail, rewardslist) {

            @Override
            protected void convert(ViewHolder holder, final QuestionDetailsBean.RewardsBean rewardsBean, final int position) {
                TextView nameView = holder.getView(R.id.name);
                ImageView avatarView = holder.getView(R.id.avatar);
                TextView timeView = holder.getView(R.id.time);
                TextView appendMoneyView = holder.getView(R.id.append_money);
                TextView totalMoneyView = holder.getView(R.id.item_total_money);
                // Reads the row by position from the captured list, the same item that is passed
                // in as rewardsBean.
                int price = rewardslist.get(position).price;
                int pricecount = rewardslist.get(position).pricecount;
                String rewardname = rewardslist.get(position).rewardName;
                String rewardAvatar = rewardslist.get(position).rewardAvatar;
                String createDateStr = rewardslist.get(position).createDateStr;
                ImageUtils.loadCircleImage(AppUtils.getForegroundActivity(), rewardAvatar, avatarView);
                nameView.setText(rewardname);
                timeView.setText(DateUtil.formatTimeAgo(createDateStr));
                appendMoneyView.setText(price + "");
                totalMoneyView.setText(pricecount + " ");
                // The listener is set again on every bind, replacing the one from the holder's
                // earlier row, so a tap opens the user of the row now shown.
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetailsActivity.start(rewardsBean.passportid);
                    }
                });
            }
        };

        recyclerViewAppend.setAdapter(commonAdapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Mirrors the raw text without checking it: typing "12" shows "12", and clearing the field
     * shows "0".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            mTvPrice.setText(0 + "");
        } else {
            mTvPrice.setText(s);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @OnClick({R.id.btn_like, R.id.btn_append, R.id.btn_answer, R.id.btn_confirm_append})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_like:
                break;
            case R.id.btn_answer:
                break;
            // Stops QaContentView before sending the reward.
            case R.id.btn_confirm_append:
                QaContentView.stop();
                appendreward();
                break;
        }
    }

    /**
     * Parses the typed amount, rejects zero, and then either opens the top-up dialog or sends the
     * reward request.
     */
    private void appendreward() {
        // Empty text counts as an amount of 0 and resets the mirror to "0".
        if (TextUtils.isEmpty(mEtPrice.getText().toString())){
            mTvPrice.setText(0 + "");
            appendprice = 0;
        }else{
            // The trimmed text is parsed as a float, so decimals are accepted here. Text that is
            // no number, such as a lone ".", counts as 0.
            try {
                appendprice = Float.valueOf(mEtPrice.getText().toString().trim());
            } catch (NumberFormatException e) {
                appendprice = 0;
            }
        }
        // Any text that parses to zero, such as "0", "00" or "0.0", ends here with a toast and
        // sends no request.
        if (appendprice == 0){
            ToastUtils.showSafeToast("追加金额不能为0");
        }else {
            // Parsing the same trimmed text again gives the same value. It cannot throw here,
            // because text that fails to parse has already taken the zero branch.
            appendprice = Float.valueOf(mEtPrice.getText().toString().trim());
            // Compared against the balance from the last initData(), not a fresh value. Before the
            // question has loaded there is no balance here, and the server checks it.
            if (mQuestionbean != null && mQuestionbean.currUserCaihongbi < appendprice) {
                showMoneyDialog();

            } else {
                // The cast to int drops the fraction, so an amount of 12.9 is sent as 12.
                mQuestionApi.getQuestionappendreward(getIntent().getIntExtra("id", id), (int) appendprice)
                        .compose(new CommonTransformer<Boolean>())
                        .subscribe(new CommonSubscriber<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                // A success does not refresh the screen by itself; only the
                                // dialog's positive button reloads it.
                                showRetryDialog();
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // Handling is left entirely to CommonSubscriber's own failure
                                // behaviour.
                                super.onFailure(e);
                            }
                        });

            }
        }
    }

    /**
     * The positive button reloads through initData(), which clears the amount and fetches fresh
     * counts and balance. The negative button sets the field to "0", which the watcher mirrors
     * into mTvPrice, and then closes the screen.
     */
    public void showRetryDialog() {
        new MaterialDialog.Builder(this)
                .title("追加完成")
                .content("您已经追加完成，请返回详情查看！")
                .positiveText("确定")
                .negativeText("取消")
                .negativeColor(Color.GRAY)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        initData();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        mEtPrice.setText("0");
                        finish();
                    }
                })
                .show();
    }


    /**
     * The positive button opens the recharge screen without reloading this one, so the balance
     * compared in appendreward() stays the older value until initData() runs again.
     */
    public void showMoneyDialog() {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("当前余额不足,请充值后继续追加 ~ ")
                .positiveText("充值")
                .negativeText("取消")
                .negativeColor(Color.GRAY)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        RechargeActivity.start();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 显示语音
     */
    private void showVoice(QuestionDetailsBean mQuestionbean) {
        // The voice's audio address comes from videourl, the same field that the video path uses.
        VoiceBean mVoiceBean = new VoiceBean(mQuestionbean.videourl, mQuestionbean.timelen);
        mQuestionContent.setVoice(mVoiceBean, mQuestionbean.description);
    }

    /**
     * 显示视频
     */
    private void showVideo(QuestionDetailsBean mQuestionbean) {

        VideoBean mVideoBean = new VideoBean();
        mVideoBean.setVideourl(mQuestionbean.videourl);
        mVideoBean.setVideoimgurl(mQuestionbean.videoimages);
        mVideoBean.setVideoTimelen(mQuestionbean.timelen);

        mQuestionContent.setVideo(mVideoBean, mQuestionbean.description);
    }

    /**
     * 显示多张图片
     */
    private void showManyPicture(QuestionDetailsBean mQuestionbean) {
        // A picture question with a null or empty image list is shown as plain text instead.
        if (mQuestionbean.images == null || mQuestionbean.images.size() == 0) {
            showTextView(mQuestionbean);
        } else {
            List<QuestionDetailsBean.ImagesBean> imagelist = mQuestionbean.images;
            List<String> list = new ArrayList<>();
            // Only each image's url is passed on, in list order.
            for (QuestionDetailsBean.ImagesBean img : imagelist) {
                list.add(img.url);
            }
            mQuestionContent.setManyPicture(list, mQuestionbean.description);
        }
    }

    /**
     * 显示一张图片
     */
    private void showOnePicture(QuestionDetailsBean mQuestionbean) {
        // Shows only the first image's url, and falls back to text the same way as
        // showManyPicture.
        if (mQuestionbean.images == null || mQuestionbean.images.size() == 0) {
            showTextView(mQuestionbean);
        } else {
            mQuestionContent.setOnePicture(mQuestionbean.images.get(0).url, mQuestionbean.description);
        }
    }

    /**
     * 显示文字Textview
     */
    private void showTextView(QuestionDetailsBean mQuestionbean) {
        // Swaps the two views: the plain text view is shown and the rich content view is hidden.
        mQuestionContent2.setVisibility(View.VISIBLE);
        mQuestionContent.setVisibility(View.GONE);
        try {
            // URLDecoder turns "%20" and "+" into spaces, so "a%20b" is shown as "a b". The three
            // leading spaces indent the first line.
            String description = URLDecoder.decode(mQuestionbean.description, "UTF-8");
            mQuestionContent2.setText("   " + description);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate has returned, so the bound fields are still null
        // during anything super.onCreate does.
        ButterKnife.bind(this);
    }
}
