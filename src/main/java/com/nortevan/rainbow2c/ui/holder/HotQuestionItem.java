/*
 * Renders one hot-question row in a list adapter and handles its taps. The adapter calls
 * getLayoutResId, then bindViews to attach the Butter Knife fields, then setViews for the row-wide
 * listener, then handleData for each bean. handleData copies the bean's flags into fields that the
 * click handlers read later. A row tap branches on login, answer access, whether the current
 * account is the answerer, and whether the question id is in the shared Constants.idList. Unpaid
 * cases go through showMoneyDialog, whose successful paid watch adds the id to that list.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.graphics.Color;
import android.support.annotation.NonNull;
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
import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.bean.HotQuestionBean;
import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.bean.VideoBean;
import com.nortevan.rainbow2c.bean.VoiceBean;
import com.nortevan.rainbow2c.constants.Constants;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.ui.activity.AppendRewardActivity;
import com.nortevan.rainbow2c.ui.activity.LoginActivity;
import com.nortevan.rainbow2c.ui.activity.PutAnswerActivity;
import com.nortevan.rainbow2c.ui.activity.QuestionDetailsActivity;
import com.nortevan.rainbow2c.ui.activity.RechargeActivity;
import com.nortevan.rainbow2c.ui.activity.UserDetailsActivity;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.nortevan.rainbow2c.view.QaContentView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class HotQuestionItem implements AdapterItem<HotQuestionBean> {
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
    @BindView(R.id.question_content2)
    TextView mQuestionContent2;
    @BindView(R.id.question_content)
    QaContentView mQuestionContent;
    @BindView(R.id.like_quantity)
    TextView mLikeQuantity;
    @BindView(R.id.reward_quantity)
    TextView mRewardQuantity;
    @BindView(R.id.total_money)
    TextView mTotalMoney;
    @BindView(R.id.ll_total_money)
    LinearLayout mLlTotalMoney;
    @BindView(R.id.ll_answerer)
    LinearLayout mLlAnswerer;
    @BindView(R.id.btn_like)
    Button mBtnLike;
    @BindView(R.id.btn_append)
    Button mBtnAppend;
    @BindView(R.id.btn_answer)
    Button mBtnAnswer;
    @BindView(R.id.item_qa_linearlayout)
    LinearLayout itemQaLinearlayout;
    /**
     * Bean and position from the latest handleData call; every click handler acts on whichever
     * bean was bound last.
     */
    HotQuestionBean mHotQuestionBean;
    int mPosition;
    /**
     * Copied from the bean in handleData, and set true after a successful paid watch so the next
     * row tap opens details directly.
     */
    private boolean canLookAnswer;
    /**
     * Fetched from AccountManager on each handleData and compared by passportId with the bean's
     * answerPassportid.
     */
    private UserAccount currentAccount;
    /**
     * Like state as last known: set from the bean in handleData and switched to true after a
     * successful follow call.
     */
    private Boolean isFollow;
    /**
     * Dialog text and positive-button label chosen in the row click handler just before
     * showMoneyDialog.
     */
    private String mContent;
    private String mPositive;

    /**
     * Set when the question id is found in Constants.idList; read by the row click and by the
     * watch dialog.
     */
    private boolean isCan;
    OnNotifyLv onNotifyLv;
    public void setOnNotifyLV(OnNotifyLv onNotifyLv) {
        this.onNotifyLv = onNotifyLv;
    }

    public interface OnNotifyLv{
         void notifyLV(int position);

    }


    @Override
    public int getLayoutResId() {
        return R.layout.item_qa_hot_question;
    }

    @Override
    public void bindViews(View view) {
        // Must run before setViews and handleData, since both use the bound view fields.
        ButterKnife.bind(this, view);
    }

    @Override
    public void setViews() {
        // The listener reads mHotQuestionBean and the flags at click time, so it serves every bean
        // later bound to this row.
        itemQaLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isLogin()){
                    LoginActivity.start();
                    return;
                }
                // Order of checks: a logged-out user goes to login. An unlocked answer, or the
                // current account being the answerer, opens details. With no best answer the
                // dialog offers an appended reward (action 1). Otherwise an id already in idList
                // opens details, and any other case offers paid watching (action 2).
                if (canLookAnswer) {
                    QuestionDetailsActivity.start(mHotQuestionBean.id);
                } else {
                    if (currentAccount.passportId == mHotQuestionBean.answerPassportid) {
                        QuestionDetailsActivity.start(mHotQuestionBean.id);
                    } else {
                        if (mHotQuestionBean.bestAnswer == null) {
                            mContent = "暂无答案，是否追加悬赏？";
                            mPositive = "追加悬赏";
                            showMoneyDialog(mContent, mPositive, 1);
                        } else {
                            // Constants.idList holds question ids unlocked by a successful watch
                            // payment in showMoneyDialog, so a later tap on the same question
                            // opens details without asking again. Cleared first so a match found
                            // for an earlier bean does not carry over to this one.
                            isCan = false;
                            List<Integer> ids = Constants.idList;
                            for (int n = 0;n<ids.size();n++){
                                if (ids.get(n) == mHotQuestionBean.id){
                                    isCan = true;
                                }
                            }
                            if (isCan) {
                                QuestionDetailsActivity.start(mHotQuestionBean.id);
                            }else {
                                mContent = "暂无权限查看答案，是否支付10彩虹币围观？";
                                mPositive = "围观";
                                showMoneyDialog(mContent, mPositive, 2);
                            }

                        }

                    }

                }
            }
        });
    }

    @OnClick(R.id.btn_like)
    public void onLikeClick() {
        if (!AppUtils.isLogin()) {
            LoginActivity.start();
            return;
        }
        // Only an unfollowed question sends a follow request; tapping an already followed one does
        // nothing, so there is no unfollow path here.
        if (!isFollow) {
            ApiFactory.getQuestionApi()
                    .getQuestionfollow(mHotQuestionBean.id)
                    .compose(new CommonTransformer<Boolean>())
                    .subscribe(new CommonSubscriber<Boolean>() {
                        @Override
                        public void onSuccess(Boolean boo) {
                            ToastUtils.showSafeToast(AppUtils.isLogin()+"    "+boo);
                            // On success the shown count is the bean's followCount plus one, e.g.
                            // followCount 7 shows "8人"; the bean itself is not changed here.
                            if (boo) {
                                ToastUtils.showSafeToast("感兴趣");
                                mBtnLike.setSelected(true);
                                mLikeQuantity.setText(mHotQuestionBean.followCount + 1 + "人");
                                isFollow = true;
                            }
                        }
                    });
        }

    }

    @OnClick(R.id.btn_append)
    public void onAppendClick() {
        if (!AppUtils.isLogin()){
            LoginActivity.start();
            return;
        }
        // Only a question whose isAnswer flag is false opens the append-reward screen; otherwise
        // the tap does nothing after the login check.
        if (!mHotQuestionBean.isAnswer) {
            AppendRewardActivity.start(mHotQuestionBean.id);
        }
    }

    @OnClick(R.id.btn_answer)
    public void onAnswerClick() {
        // The button is visible only to the answerer, so the else branch is reached there when no
        // best answer exists yet; it then shows the toast and opens login or the answer screen.
        if (currentAccount.passportId == mHotQuestionBean.answerPassportid && mHotQuestionBean.bestAnswer != null) {
            QuestionDetailsActivity.start(mHotQuestionBean.id);
        } else {
            ToastUtils.showToast("解答问题");
            if (!AppUtils.isLogin()) {
                LoginActivity.start();
            } else {
                PutAnswerActivity.start(mHotQuestionBean.id);
            }
        }
    }


    @Override
    public void handleData(HotQuestionBean bean, int position) {
        // Calls stop on the content view first, before any new content is assigned to it below.
        mQuestionContent.stop();
        mHotQuestionBean = bean;
        mPosition = position;
        canLookAnswer = mHotQuestionBean.canLookAnswer;
        isFollow = mHotQuestionBean.isFollow;
        // Read on every bind, so a login or logout since the last bind shows up in button
        // visibility and in the click checks.
        currentAccount = AccountManager.getInstance().getCurrentAccount();
        // The answer button appears only for the account whose passportId equals answerPassportid,
        // and its label tells whether a best answer exists.
        if (currentAccount.passportId == bean.answerPassportid) {
            mBtnAnswer.setVisibility(View.VISIBLE);
            if (mHotQuestionBean.bestAnswer == null) {
                mBtnAnswer.setText("解答");
            } else {
                mBtnAnswer.setText("已解答");
            }

        } else {
            mBtnAnswer.setVisibility(View.GONE);
        }

        ImageUtils.loadCircleImage(AppUtils.getForegroundActivity(), mHotQuestionBean.questionAvatar, mQuestionerAvatar);
        mQuestionerName.setText(bean.questionName);
        mPrice.setText(bean.firstPrice + ""); //任务赏金
        mLikeQuantity.setText(mHotQuestionBean.followCount + "人");
        mRewardQuantity.setText(mHotQuestionBean.accumulativeTimes + "人");
        mTotalMoney.setText(mHotQuestionBean.accumulativePrice + "");//累论悬赏

        ImageUtils.loadCircleImage(AppUtils.getForegroundActivity(), mHotQuestionBean.answerAvatar, mAnswererAvatar);
        mAnswererName.setText(mHotQuestionBean.answerName);

        // Type 0 shows the plain text view and hides the rich content view, and other types do the
        // opposite. showTextView switches back to text when a picture type has no images.
        if (mHotQuestionBean.contentType == 0) {
            mQuestionContent2.setVisibility(View.VISIBLE);
            showTextView(mHotQuestionBean, position);
            mQuestionContent.setVisibility(View.GONE);
        } else {
            mQuestionContent2.setVisibility(View.GONE);
            mQuestionContent.setVisibility(View.VISIBLE);
        }
        switch (mHotQuestionBean.contentType) {
            case 0:
                showTextView(mHotQuestionBean, position);
                break;
            // Picture content is chosen by image count: a null or empty list falls back to text,
            // one image uses showOnePicture, and two or more use showManyPicture.
            case 1: {
                if (mHotQuestionBean.images == null) {
                    showTextView(mHotQuestionBean, position);
                    break;
                } else if (mHotQuestionBean.images.size() > 1) {
                    showManyPicture(mHotQuestionBean, position);
                } else if (mHotQuestionBean.images.size() == 1) {
                    showOnePicture(mHotQuestionBean, position);
                } else {
                    showTextView(mHotQuestionBean, position);
                }
            }
            break;
            case 2: {
                showVideo(mHotQuestionBean, position);
            }
            break;
            case 3: {
                showVoice(mHotQuestionBean, position);
            }
            break;
        }
        // Both branches set the state, because a reused view may still carry the selection from a
        // previous bean.
        if (isFollow) {
            mBtnLike.setSelected(true);
        } else {
            mBtnLike.setSelected(false);
        }
        if (mHotQuestionBean.isAnswer) {
            mBtnAppend.setSelected(true);
        } else {
            mBtnAppend.setSelected(false);
        }
    }




    private void showVoice(HotQuestionBean bean, int position) {
        // Voice content is built from the same videourl and timelen fields that video content
        // uses.
        VoiceBean voiceBean = new VoiceBean(bean.videourl, bean.timelen);
        mQuestionContent.setVoice(voiceBean, bean.description);
    }

    private void showVideo(HotQuestionBean bean, int position) {
        VideoBean videoBean = new VideoBean();
        videoBean.setVideourl(bean.videourl);
        videoBean.setVideoimgurl(bean.videoimages);
        videoBean.setVideoTimelen(bean.timelen);


        mQuestionContent.setVideo(videoBean, bean.description);
    }

    private void showManyPicture(HotQuestionBean bean, int position) {
        // Only each image's url is passed on, in the bean's order.
        List<HotQuestionBean.ImagesBean> imagelist = bean.images;
        if (imagelist != null) {
            List<String> list = new ArrayList<>();
            for (HotQuestionBean.ImagesBean img : imagelist) {
                list.add(img.url);
            }
            mQuestionContent.setManyPicture(list, bean.description);
        }
    }

    private void showOnePicture(HotQuestionBean bean, int position) {
        // Reached only when the list has exactly one image, so get(0) is in range.
        if (bean.images != null)
            mQuestionContent.setOnePicture(bean.images.get(0).url, bean.description);
    }

    private void showTextView(HotQuestionBean bean, int position) {
        mQuestionContent2.setVisibility(View.VISIBLE);
        mQuestionContent.setVisibility(View.GONE);
        try {
            // The description is decoded as URL-encoded UTF-8, so "+" becomes a space and %XX
            // sequences become characters, and a null description becomes empty; e.g. "hi%20there"
            // is shown as "   hi there" with the three-space indent.
            String des = URLDecoder.decode(bean.description == null ? "" : bean.description, "UTF-8");
            mQuestionContent2.setText("   " + des);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            // A '%' that starts no escape: the text is shown as it came.
            mQuestionContent2.setText("   " + bean.description);
        }
    }

    @OnClick({R.id.questioner_avatar, R.id.answerer_avatar})
    public void onClick(View view) {
        // Each avatar opens the user details for the question's author or its answerer, after a
        // login check; other ids are ignored.
        switch (view.getId()) {
            case R.id.questioner_avatar:
                if (!AppUtils.isLogin()){
                    LoginActivity.start();
                    return;
                }
                UserDetailsActivity.start(mHotQuestionBean.passportid);
                break;
            case R.id.answerer_avatar:
                if (!AppUtils.isLogin()){
                    LoginActivity.start();
                    return;
                }
                UserDetailsActivity.start(mHotQuestionBean.answerPassportid);
                break;
        }
    }

    /**
     * action chooses what the positive button does: 1 opens append reward, 2 pays to watch the
     * best answer, and 3 opens recharge; any other value only performs the login check.
     */
    public void showMoneyDialog(String content, String positive, final int action) {
        new MaterialDialog.Builder(AppUtils.getForegroundActivity())
                .title("提示")
                .content(content)
                .positiveText(positive)
                .negativeText("取消")
                .negativeColor(Color.GRAY)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (!AppUtils.isLogin()) {
                            LoginActivity.start();
                            return;
                        }
                        if (action == 1) {
                            AppendRewardActivity.start(mHotQuestionBean.id);
                        } else if (action == 2) {
                            // Checks idList again so a question unlocked since the dialog opened
                            // is not charged a second time.
                            List<Integer> ids = Constants.idList;
                            for (int n = 0;n<ids.size();n++){
                                if (ids.get(n) == mHotQuestionBean.id){
                                    isCan = true;
                                }
                            }
                            if (!isCan){
                                // The answer and question ids are turned into Long values by way
                                // of their decimal strings.
                                ApiFactory.getAnswerApi()
                                        .setlook(Long.valueOf(mHotQuestionBean.bestAnswer.id + ""), Long.valueOf(mHotQuestionBean.bestAnswer.questionid + ""))
                                        .compose(new CommonTransformer<Boolean>())
                                        .subscribe(new CommonSubscriber<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean aBoolean) {
                                                // Success marks this row as unlocked and records the
                                                // question id in the shared list, so any row showing
                                                // this question opens details without another
                                                // charge.
                                                if (aBoolean) {
                                                    ToastUtils.showSafeToast("围观成功");
                                                    canLookAnswer = true;
                                                    Constants.idList.add(mHotQuestionBean.id);
                                                }
                                            }

                                            @Override
                                            public void onFailure(Throwable e) {
                                                // Only a failure whose message equals the
                                                // insufficient-balance text opens a follow-up dialog
                                                // with action 3, which leads to recharge; other
                                                // failures get no dialog here.
                                                if ("余额不足".equals(e.getMessage())) {
                                                    showMoneyDialog("当前余额不足,是否继续购买？", "确定", 3);
                                                }
                                            }
                                        });
                            }

                        } else if (action == 3) {
                            RechargeActivity.start();
                        }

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

}
