/*
 * Fills one list row of a user's questions and answers from a HotAnswerBean and handles taps on
 * it. The calls must come in this order: bindViews looks up the views, setViews wires the row
 * click, and handleData runs for each bean. handleData stores the bean, the position and the
 * current account ID in fields that the click handlers and network callbacks read later. The
 * question body is drawn by content type into either a plain text view or a QaContentView. The
 * best answer is revealed only when canLookAnswer is set or the viewer wrote it. Paying to watch
 * goes through AnswerApi.setlook, and its success unlocks the answer in place.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.bean.HotAnswerBean;
import com.nortevan.rainbow2c.bean.VideoBean;
import com.nortevan.rainbow2c.bean.VoiceBean;
import com.nortevan.rainbow2c.constants.Constants;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.net.api.AnswerApi;
import com.nortevan.rainbow2c.ui.activity.AppendRewardActivity;
import com.nortevan.rainbow2c.ui.activity.LoginActivity;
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

/**
 * 玩家，他人主页我的问答条目holder
 */
public class UserQuestionItem implements AdapterItem<HotAnswerBean> {
    @BindView(R.id.question_avatar)
    ImageView questionAvatar;
    @BindView(R.id.question_name)
    TextView questionName;
    @BindView(R.id.question_title)
    TextView questionTitle;
    @BindView(R.id.question_content)
    QaContentView mQuestionContent;
    @BindView(R.id.answer_avatar)
    ImageView mAnswerAvatar;
    @BindView(R.id.answer_name)
    TextView mAnswerName;
    @BindView(R.id.tv_question_content)
    TextView mTvQuestionContent;
    @BindView(R.id.answer_lookNumber)
    TextView answerLookNumber;
    @BindView(R.id.answer_title)
    TextView answerTitle;
    @BindView(R.id.answer_details)
    RelativeLayout answerDetails;
    @BindView(R.id.item_user_qa_linearlayout)
    LinearLayout itemUserQaLinearlayout;
    @BindView(R.id.answer_content)
    QaContentView mAnswerContent;
    @BindView(R.id.bt_onlookers)
    Button btOnlookers;

    /**
     * Bean from the last handleData call; every click handler and setlook callback reads it, so it
     * must be set before any tap.
     */
    private HotAnswerBean hotAnswerBean;
    /**
     * Current account's passportId cast to int in handleData; it is compared with answerPassportid
     * to detect that the viewer wrote the answer.
     */
    private int id;
    /**
     * Copied from the bean in handleData and set to true after a successful setlook; only this
     * field changes, and the bean keeps its old value.
     */
    private boolean canLookAnswer;
    /**
     * Dialog text and positive label picked in the row click and passed straight to
     * showMoneyDialog.
     */
    private String mContent;
    private String mPositive;
    /**
     * Index from handleData; the show helpers receive it but never read it.
     */
    private int position;
    /**
     * Obtained from ApiFactory in each handleData call and used for setlook by both the onlookers
     * button and setLook.
     */
    private AnswerApi answerApi;

    @Override
    public int getLayoutResId() {
        return R.layout.item_user_qa;
    }

    @Override
    public void bindViews(View root) {
        ButterKnife.bind(this, root);
    }

    @Override
    public void setViews() {
        // Only the question view's blur is turned off here; the answer view's blur is turned off
        // only after a successful setlook.
        mQuestionContent.setNeedBlur(false);
        // Decided at tap time from the current fields. A viewer allowed to look, or the answer's
        // author, opens question details. Otherwise a question that has an answer offers the paid
        // watch (action 2), and one without an answer offers an added reward (action 1).
        itemUserQaLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果可以旁观跳转答案详情
                if (canLookAnswer) {
                    QuestionDetailsActivity.start(hotAnswerBean.id);
                }
                //如果是作者跳转答案详情
                else if (id == hotAnswerBean.answerPassportid) {
                    QuestionDetailsActivity.start(hotAnswerBean.id);
                } else {
                    if (hotAnswerBean.isAnswer) {
                        mContent = "暂无权限查看答案，是否支付10彩虹币围观？";
                        mPositive = "围观";
                        showMoneyDialog(mContent, mPositive, 2);
                    } else {
                        mContent = "暂无答案，是否追加悬赏？";
                        mPositive = "追加悬赏";
                        showMoneyDialog(mContent, mPositive, 1);

                    }

                }
            }
        });
    }


    @Override
    public void handleData(HotAnswerBean bean, int index) {
        // Both content views are stopped before refilling, since the same views are filled again
        // for each new bean.
        mQuestionContent.stop();
        mAnswerContent.stop();
        this.hotAnswerBean = bean;
        this.position = index;
        answerApi = ApiFactory.getAnswerApi();
        this.canLookAnswer = hotAnswerBean.canLookAnswer;
        //填充数据
        ImageUtils.loadCircleImage(AppUtils.getForegroundActivity(), hotAnswerBean.questionAvatar, questionAvatar);
        questionName.setText(hotAnswerBean.questionName);
        answerLookNumber.setText(hotAnswerBean.lookNumber + "人围观");

        // This visibility choice can be overridden below. For example, contentType 1 with null
        // images goes through showTextView, which hides mQuestionContent and shows
        // mTvQuestionContent itself.
        if (hotAnswerBean.contentType == 0) {
            mQuestionContent.setVisibility(View.GONE);
            mTvQuestionContent.setVisibility(View.VISIBLE);
        } else {
            mQuestionContent.setVisibility(View.VISIBLE);
            mTvQuestionContent.setVisibility(View.GONE);
        }
        // A type outside 0 to 3, or type 1 with an empty non-null list, draws nothing new, so the
        // content views keep whatever they last held.
        switch (hotAnswerBean.contentType) {
            case 0:
                showTextView(hotAnswerBean, position);
                break;
            case 1:
                if (hotAnswerBean.images == null) {
                    showTextView(hotAnswerBean, position);
                    break;
                }
                if (hotAnswerBean.images.size() > 1) {
                    showManyPicture(hotAnswerBean, position);
                } else if (hotAnswerBean.images.size() == 1) {
                    showOnePicture(hotAnswerBean, position);
                }
                break;
            case 2:
                showVideo(hotAnswerBean, position);
                break;
            case 3:
                showVoice(hotAnswerBean, position);
                break;
        }

        // Refreshed on every bind, before the author checks below and in the row click use it.
        id = (int) AccountManager.getInstance().getCurrentAccount().passportId;
        // With no best answer, the answer area and the onlookers button are hidden, so this method
        // never calls bestAnswer() with a null bestAnswer.
        if (hotAnswerBean.bestAnswer == null) {
            btOnlookers.setVisibility(View.GONE);
            mAnswerContent.setVisibility(View.GONE);
            answerDetails.setVisibility(View.GONE);
        } else {
            btOnlookers.setVisibility(View.VISIBLE);
            answerDetails.setVisibility(View.VISIBLE);
            ImageUtils.loadCircleImage(AppUtils.getForegroundActivity(), hotAnswerBean.bestAnswer.answerAvatar, mAnswerAvatar);
            mAnswerName.setText(hotAnswerBean.bestAnswer.answerName);
            // An empty title leaves answerTitle unchanged, so it still shows the text last set on
            // this view.
            if (!TextUtils.isEmpty(hotAnswerBean.bestAnswer.answerTitle)) {
                answerTitle.setText(hotAnswerBean.bestAnswer.answerTitle);
            }
            //可以旁观
            if (canLookAnswer) {
                mAnswerContent.setVisibility(View.VISIBLE);
                btOnlookers.setSelected(true);
                bestAnswer();
            }
            //作者
            else if (id == hotAnswerBean.answerPassportid) {
                btOnlookers.setSelected(true);
                mAnswerContent.setVisibility(View.VISIBLE);
                bestAnswer();
            } else {
                btOnlookers.setSelected(false);
                mAnswerContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires bestAnswer to be non-null. For type 1 an empty or null image list falls back to
     * text.
     */
    private void bestAnswer() {
        switch (hotAnswerBean.bestAnswer.contentType) {
            case 0://文字
                showAnswerTextView(hotAnswerBean, position);
                break;
            case 1://图片
                if (hotAnswerBean.bestAnswer.images != null && hotAnswerBean.bestAnswer.images.size() > 1) {
                    showAnswerManyPicture(hotAnswerBean, position);
                } else if (hotAnswerBean.bestAnswer.images != null && hotAnswerBean.bestAnswer.images.size() == 1) {
                    showAnswerOnePicture(hotAnswerBean, position);
                } else {
                    showAnswerTextView(hotAnswerBean, position);
                }
                break;
            case 2://视频
                showAnswerVideo(hotAnswerBean, position);
                break;
            case 3://语音
                showAnswerVoice(hotAnswerBean, position);
                break;
        }
    }

    /**
     * Voice reuses the bean's videourl and timelen fields, and the description is passed along
     * with the media.
     */
    private void showVoice(HotAnswerBean hotAnswerBean, int position) {
        VoiceBean voiceBean = new VoiceBean(hotAnswerBean.videourl, hotAnswerBean.timelen);
        mQuestionContent.setVoice(voiceBean, hotAnswerBean.description);
    }

    private void showVideo(HotAnswerBean hotAnswerBean, int position) {
        VideoBean videoBean = new VideoBean();
        videoBean.setVideourl(hotAnswerBean.videourl);
        // The cover image is set only when non-empty; otherwise VideoBean keeps its own default.
        if (!TextUtils.isEmpty(hotAnswerBean.videoimages)) {
            videoBean.setVideoimgurl(hotAnswerBean.videoimages);
        }
        videoBean.setVideoTimelen(hotAnswerBean.timelen);
        mQuestionContent.setVideo(videoBean, hotAnswerBean.description);
    }

    /**
     * Collects only each image's url, in list order; for example, two ImagesBean entries give a
     * two-string list.
     */
    private void showManyPicture(HotAnswerBean itemBean, int position) {
        List<HotAnswerBean.ImagesBean> list = itemBean.images;
        List<String> imgs = new ArrayList<>();
        for (HotAnswerBean.ImagesBean img : list) {
            imgs.add(img.url);
        }
        mQuestionContent.setManyPicture(imgs, itemBean.description);
    }

    /**
     * Reached only when the list has exactly one entry, so get(0) is in range.
     */
    private void showOnePicture(HotAnswerBean itemBean, int position) {
        mQuestionContent.setOnePicture(itemBean.images.get(0).url, itemBean.description);
    }

    /**
     * The padded raw text is replaced by the URL-decoded text. For example, "a%20b" and "a+b" both
     * become "a b". A '%' that starts no escape leaves the padded raw text.
     */
    private void showTextView(HotAnswerBean hotAnswerBean, int position) {
        mQuestionContent.setVisibility(View.GONE);
        mTvQuestionContent.setVisibility(View.VISIBLE);
        mTvQuestionContent.setText("   " + hotAnswerBean.description);
        try {
            // A null description decodes to empty text, while the padded fallback above would show
            // "   null" through string concatenation.
            String description = URLDecoder.decode(hotAnswerBean.description == null ? "" : hotAnswerBean.description, "UTF-8");
            mTvQuestionContent.setText(description);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Answer media come from the best answer's own fields, with contents as the accompanying text.
     */
    private void showAnswerVoice(HotAnswerBean hotAnswerBean, int position) {
        VoiceBean voiceBean = new VoiceBean(hotAnswerBean.bestAnswer.videourl, hotAnswerBean.bestAnswer.timelen);
        mAnswerContent.setVoice(voiceBean, hotAnswerBean.bestAnswer.contents);
    }

    /**
     * Mirrors showVideo, but reads the best answer's fields and fills mAnswerContent.
     */
    private void showAnswerVideo(HotAnswerBean hotAnswerBean, int position) {
        VideoBean videoBean = new VideoBean();
        videoBean.setVideourl(hotAnswerBean.bestAnswer.videourl);
        if (!TextUtils.isEmpty(hotAnswerBean.bestAnswer.videoimages)) {
            videoBean.setVideoimgurl(hotAnswerBean.bestAnswer.videoimages);
        }
        videoBean.setVideoTimelen(hotAnswerBean.bestAnswer.timelen);
        mAnswerContent.setVideo(videoBean, hotAnswerBean.bestAnswer.contents);
    }

    /**
     * Same url collection as showManyPicture, but over the best answer's image list.
     */
    private void showAnswerManyPicture(HotAnswerBean itemBean, int position) {
        List<HotAnswerBean.BestAnswerBean.ImagesBean> list = itemBean.bestAnswer.images;
        List<String> imgs = new ArrayList<>();
        for (HotAnswerBean.BestAnswerBean.ImagesBean img : list) {
            imgs.add(img.url);
        }
        mAnswerContent.setManyPicture(imgs, itemBean.bestAnswer.contents);
    }


    private void showAnswerOnePicture(HotAnswerBean itemBean, int position) {
        mAnswerContent.setOnePicture(itemBean.bestAnswer.images.get(0).url, itemBean.bestAnswer.contents);
    }

    /**
     * Unlike the question path, answer text is set as it is, with no URL decoding and no padding.
     */
    private void showAnswerTextView(HotAnswerBean hotAnswerBean, int position) {
        mAnswerContent.setVisibility(View.VISIBLE);
        mAnswerContent.setText(hotAnswerBean.bestAnswer.contents);

    }

    /**
     * Offers a recharge: the positive button opens RechargeActivity and the negative button only
     * dismisses. Both setlook failure paths open this dialog.
     */
    public void showMoneyDialog() {
        new MaterialDialog.Builder(AppUtils.getForegroundActivity())
                .title("提示")
                .content("当前余额不足,是否继续购买？")
                .positiveText("确定")
                .negativeText("取消")
                .negativeColor(Color.GRAY)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        RechargeActivity.start();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Shared handler for the three views given click listeners at bind time, told apart by view
     * ID.
     */
    @OnClick({R.id.question_avatar, R.id.answer_avatar, R.id.bt_onlookers})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.question_avatar:
                UserDetailsActivity.start(hotAnswerBean.passportid);
                break;
            case R.id.answer_avatar:
                UserDetailsActivity.start(hotAnswerBean.bestAnswer.passportid);
                break;
            case R.id.bt_onlookers://围观
                // A user who is not logged in is sent to login, and no request is made.
                if (!AppUtils.isLogin()) {
                    LoginActivity.start();
                } else {
                    // Both IDs are turned into Long through their string form; the best answer ID
                    // goes first and the question ID second.
                    answerApi.setlook(Long.valueOf(hotAnswerBean.bestAnswer.id + ""), Long.valueOf(hotAnswerBean.id + "")).compose(new CommonTransformer<>()).subscribe(new CommonSubscriber<Boolean>() {
                        @Override
                        public void onSuccess(Boolean boo) {
                            // Unlike setLook, success on this path leaves the watcher count text
                            // unchanged.
                            if (boo) {
                                ToastUtils.showSafeToast("围观成功");
                                canLookAnswer = true;
                                btOnlookers.setSelected(true);
                                mAnswerContent.setNeedBlur(false);
                                mAnswerContent.setVisibility(View.VISIBLE);
                                bestAnswer();
                                // Constants.idList is a static list, so the question ID recorded
                                // here stays visible outside this row.
                                Constants.idList.add(hotAnswerBean.id);
                            }

                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // Only this exact failure message opens the recharge dialog; this
                            // callback does nothing else.
                            if ("余额不足".equals(e.getMessage())) {
                                showMoneyDialog();
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * After a login check, action picks the positive button's effect: 1 opens the reward screen, 2
     * calls setLook, 3 opens recharge, and any other value does nothing. The row click passes only
     * 1 or 2.
     */
    public void showMoneyDialog(String mContent, String mPositive, final int action) {
        new MaterialDialog.Builder(AppUtils.getForegroundActivity())
                .title("提示")
                .content(mContent)
                .positiveText(mPositive)
                .negativeText("取消")
                .negativeColor(Color.GRAY)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (!AppUtils.isLogin()) {
                            LoginActivity.start();
                        } else {
                            if (action == 1) {
                                AppendRewardActivity.start(hotAnswerBean.id);
                            } else if (action == 2) {
                                setLook();
                            } else if (action == 3) {
                                RechargeActivity.start();
                            }

                        }

                    }
                }).show();
    }

    /**
     * Sends the same request as the onlookers button, reached from the row's paid-watch dialog,
     * and also raises the shown watcher count on success.
     */
    private void setLook() {
        answerApi.setlook(Long.valueOf(hotAnswerBean.bestAnswer.id + ""), Long.valueOf(hotAnswerBean.id + "")).compose(new CommonTransformer<>()).subscribe(new CommonSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean boo) {
                if (boo) {
                    ToastUtils.showSafeToast("围观成功");
                    canLookAnswer = true;
                    btOnlookers.setSelected(true);
                    mAnswerContent.setNeedBlur(false);
                    mAnswerContent.setVisibility(View.VISIBLE);
                    // Integer addition happens before string concatenation, so a lookNumber of 5
                    // shows "6人围观". The bean's lookNumber stays 5, so the next handleData shows 5
                    // again.
                    answerLookNumber.setText(hotAnswerBean.lookNumber + 1 + "人围观");
                    bestAnswer();
                    Constants.idList.add(hotAnswerBean.id);
                }

            }

            @Override
            public void onFailure(Throwable e) {
                // As on the button path, only the exact balance message opens the recharge dialog.
                if ("余额不足".equals(e.getMessage())) {
                    showMoneyDialog();
                }
            }
        });
    }
}
