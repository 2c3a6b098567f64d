/*
 * Renders one entry of a question list. getLayoutResId names the layout, and bindViews must run
 * before setViews and handleData because both use the bound fields. handleData fills the
 * questioner header and the question body according to contentType. It then uses stat and
 * bestAnswer to choose between an answer panel and a hint panel. A tap on the row opens the
 * question details, and a tap on either avatar opens that user's details; both read the bean
 * stored by the latest handleData.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.bean.MyQuestionBean;
import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.bean.VideoBean;
import com.nortevan.rainbow2c.bean.VoiceBean;
import com.nortevan.rainbow2c.ui.activity.QuestionDetailsActivity;
import com.nortevan.rainbow2c.ui.activity.UserDetailsActivity;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.DateUtil;
import com.nortevan.rainbow2c.utils.DateUtils;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.nortevan.rainbow2c.view.QaContentView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MyQuestionItem implements AdapterItem<MyQuestionBean> {

    @BindView(R.id.questioner_avatar)
    ImageView mQuestionerAvatar;
    @BindView(R.id.questioner_name)
    TextView mQuestionerName;
    @BindView(R.id.questioner_time)
    TextView mQuestionerTime;
    @BindView(R.id.question_content)
    QaContentView mQuestionContent;
    @BindView(R.id.btn_like)
    Button mBtnLike;
    @BindView(R.id.btn_append)
    Button mBtnAppend;
    @BindView(R.id.btn_answer)
    Button mBtnAnswer;
    @BindView(R.id.hint_btn)
    LinearLayout mHintBtn;
    @BindView(R.id.answer_avatar)
    ImageView mAnswerAvatar;
    @BindView(R.id.answer_name)
    TextView mAnswerName;
    @BindView(R.id.answer_title)
    TextView mAnswerTitle;
    @BindView(R.id.answer_content)
    QaContentView mAnswerContent;
    @BindView(R.id.item_qa_linearlayout)
    LinearLayout itemQaLinearlayout;
    @BindView(R.id.question_tv_content2)
    TextView questionTvContent2;
    @BindView(R.id.answer_master)
    TextView answerMaster;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.hint_answer_information)
    LinearLayout hintAnswerInformation;
    @BindView(R.id.answer_relative)
    RelativeLayout mAnswerRelative;
    @BindView(R.id.questioner_relative)
    RelativeLayout mQuestionerRelative;
    /**
     * Bean and position from the latest handleData call. The click handlers read this field at
     * click time, so handleData must run before any click.
     */
    MyQuestionBean mMyQuestionBean;
    int mPosition;
    OnNotifyLv onNotifyLv;
    private UserAccount currentAccount;
    public interface OnNotifyLv {
        void notifyLV(int position);
    }
    public void setOnNotifyLV(OnNotifyLv onNotifyLv) {
        this.onNotifyLv = onNotifyLv;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_my_question;
    }

    @Override
    public void bindViews(View view) {
        // Fills every @BindView field and wires the @OnClick avatars; setViews and handleData read
        // these fields, so this call must come first.
        ButterKnife.bind(this, view);

    }

    @Override
    public void setViews() {
        // Hidden by default; only the text path in showTextView makes it visible again.
        questionTvContent2.setVisibility(View.GONE);
        // Set once for the view's lifetime, but it reads mMyQuestionBean at click time, so after
        // the row is reused it opens the question now shown.
        itemQaLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionDetailsActivity.start(mMyQuestionBean.questionid);
            }
        });

    }

    @Override
    public void handleData(MyQuestionBean myQuestionBean, int position) {

        // Both content views are stopped before the row takes the new bean.
        mAnswerContent.stop();
        mQuestionContent.stop();
        mMyQuestionBean = myQuestionBean;
        mPosition = position;

        ImageUtils.loadCircleImage(AppUtils.getForegroundActivity(), mMyQuestionBean.avatar,  mQuestionerAvatar);
        mQuestionerName.setText(mMyQuestionBean.nickName);
        // createDate is parsed by DateUtils.stringformatTime, and that result is formatted by
        // DateUtil.formatTimeAgo.
        mQuestionerTime.setText(DateUtil.formatTimeAgo(DateUtils.stringformatTime(mMyQuestionBean.createDate)));
        ImageUtils.loadCircleImage(AppUtils.getForegroundActivity(),mMyQuestionBean.answerAvatar,mAnswerAvatar);
        mAnswerName.setText(mMyQuestionBean.answerNickName);
        // For non-text types the body TextView is hidden and the QaContentView shown again, so a
        // row that last showed text does not keep that layout.
        if (mMyQuestionBean.contentType == 0){
            showTextView(mMyQuestionBean, position);
        }else {
            questionTvContent2.setVisibility(View.GONE);
            mQuestionContent.setVisibility(View.VISIBLE);
        }
        // Code 0 goes to text, 1 to images, 2 to video and 3 to voice. An unknown code leaves the
        // content view as the earlier visibility step set it. For example, type 1 with three
        // images goes to showManyPicture, and type 1 with one image goes to showOnePicture.
        switch (mMyQuestionBean.contentType) {
            case 0:
                showTextView(mMyQuestionBean, position);
                break;
            case 1:
                // Null images fall back to text.
                if (mMyQuestionBean.images == null){
                    showTextView(mMyQuestionBean,position);
                    break;
                }
                if (mMyQuestionBean.images.size() > 1) {
                    showManyPicture(mMyQuestionBean, position);
                } else if (mMyQuestionBean.images.size() == 1) {
                    showOnePicture(mMyQuestionBean, position);
                }else if (mMyQuestionBean.images.size() == 0){
                    showTextView(mMyQuestionBean,position);
                }


                break;
            case 2:
                showVideo(mMyQuestionBean, position);
                break;
            case 3:
                showVoice(mMyQuestionBean, position);
                break;
            default:
                break;
        }


        // The stat checks come before bestAnswer, so stat 0 or 1 shows the hint panel even when an
        // answer exists. Both -2 and -1 show the hint with a fixed message and hide both text
        // lines. Any other stat shows the answer panel only when bestAnswer is non-null. For
        // example, stat 2 with a null bestAnswer falls to the last branch and shows the hint with
        // the answerer's name.
        if (mMyQuestionBean.stat <= 1 && mMyQuestionBean.stat >= 0) {
            answerMaster.setText(mMyQuestionBean.answerNickName);
            mAnswerRelative.setVisibility(View.GONE);
            mAnswerContent.setVisibility(View.GONE);
            hintAnswerInformation.setVisibility(View.VISIBLE);
            text1.setVisibility(View.VISIBLE);
            text2.setVisibility(View.VISIBLE);
        } else if (mMyQuestionBean.stat == -2) {
            answerMaster.setText("并未回答,已退款");
            hintAnswerInformation.setVisibility(View.VISIBLE);
            mAnswerRelative.setVisibility(View.GONE);
            mAnswerContent.setVisibility(View.GONE);
            text1.setVisibility(View.GONE);
            text2.setVisibility(View.GONE);
        } else if (mMyQuestionBean.stat == -1) {
            answerMaster.setText("问题已经下架");
            hintAnswerInformation.setVisibility(View.VISIBLE);
            mAnswerRelative.setVisibility(View.GONE);
            mAnswerContent.setVisibility(View.GONE);
            text1.setVisibility(View.GONE);
            text2.setVisibility(View.GONE);
        }else if (mMyQuestionBean.bestAnswer != null){
            // bestAnswer fills mAnswerContent first, and the panel is made visible after that.
            bestAnswer();
            hintAnswerInformation.setVisibility(View.GONE);
            mAnswerContent.setVisibility(View.VISIBLE);
            mAnswerRelative.setVisibility(View.VISIBLE);
            mAnswerContent.setVisibility(View.VISIBLE);
        }else {
            answerMaster.setText(mMyQuestionBean.answerNickName);
            hintAnswerInformation.setVisibility(View.VISIBLE);
            text1.setVisibility(View.VISIBLE);
            text2.setVisibility(View.VISIBLE);
            mAnswerRelative.setVisibility(View.GONE);
            mAnswerContent.setVisibility(View.GONE);

        }

    }

    /**
     * Uses the same contentType codes as the question. For type 1, more than one image uses the
     * grid, exactly one uses the single picture, and none (or a null list) falls back to text.
     */
    private void bestAnswer() {
        switch (mMyQuestionBean.bestAnswer.contentType){
            case 0:
                showAnswerTextView(mMyQuestionBean,mPosition);
                break;
            case 1:
                if (mMyQuestionBean.bestAnswer.images != null && mMyQuestionBean.bestAnswer.images.size() > 1){
                    showAnswerManyPicture(mMyQuestionBean,mPosition);
                }else if (mMyQuestionBean.bestAnswer.images != null && mMyQuestionBean.bestAnswer.images.size() == 1){
                    showAnswerOnePicture(mMyQuestionBean,mPosition);
                }else {
                    showAnswerTextView(mMyQuestionBean,mPosition);
                }
                break;
            case 2:
                showAnswerVideo(mMyQuestionBean,mPosition);
                break;
            case 3:
                showAnswerVoice(mMyQuestionBean,mPosition);
                break;
            default:break;
        }

    }


    /**
     * The voice is built from the same videourl and timelen fields that the video path uses, with
     * the description as its caption.
     */
    private void showVoice(MyQuestionBean myQuestionBean, int position) {
        VoiceBean voiceBean = new VoiceBean(myQuestionBean.videourl, myQuestionBean.timelen);
        mQuestionContent.setVoice(voiceBean, myQuestionBean.description);
    }

    private void showVideo(MyQuestionBean myQuestionBean, int position) {
        VideoBean videoBean = new VideoBean();
        videoBean.setVideourl(myQuestionBean.videourl);
        videoBean.setVideoimgurl(myQuestionBean.videoimages);
        videoBean.setVideoTimelen(myQuestionBean.timelen);
        mQuestionContent.setVideo(videoBean, myQuestionBean.description);
    }

    /**
     * Collects only the url of each image, in list order, and passes that list with the
     * description to the grid.
     */
    private void showManyPicture(MyQuestionBean myQuestionBean, int position) {
        List<MyQuestionBean.ImagesBean> imagelist = myQuestionBean.images;
        if (imagelist != null) {
            List<String> imgs = new ArrayList<>();
            for (MyQuestionBean.ImagesBean img : imagelist) {
                imgs.add(img.url);
            }
            mQuestionContent.setManyPicture(imgs, myQuestionBean.description);
        }
    }

    private void showOnePicture(MyQuestionBean myQuestionBean, int position) {

        // Only the first image is read; handleData calls this only when the list holds exactly one
        // element.
        if (myQuestionBean.images != null){
            mQuestionContent.setOnePicture(myQuestionBean.images.get(0).url, myQuestionBean.description);
        }

    }

    private void showTextView(MyQuestionBean myQuestionBean, int position) {
        questionTvContent2.setVisibility(View.VISIBLE);
        mQuestionContent.setVisibility(View.GONE);

        try {
            // URLDecoder turns '+' into a space and decodes %xx sequences as UTF-8. A null
            // description shows as empty; a '%' that starts no escape shows the text as it came.
            String description = URLDecoder.decode(myQuestionBean.description == null ? "" : myQuestionBean.description, "UTF-8");
            // The decoded text is shown after three leading spaces.
            questionTvContent2.setText("   " + description);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            questionTvContent2.setText("   " + myQuestionBean.description);
        }
    }

    private void showAnswerVoice(MyQuestionBean myQuestionBean, int position) {
        VoiceBean voiceBean = new VoiceBean(myQuestionBean.bestAnswer.videourl, myQuestionBean.bestAnswer.timelen);
        mAnswerContent.setVoice(voiceBean, myQuestionBean.bestAnswer.contents);
    }

    private void showAnswerVideo(MyQuestionBean myQuestionBean, int position) {
        VideoBean videoBean = new VideoBean();
        videoBean.setVideourl(myQuestionBean.bestAnswer.videourl);
        videoBean.setVideoimgurl(myQuestionBean.bestAnswer.videoimages);
        videoBean.setVideoTimelen(myQuestionBean.bestAnswer.timelen);

        mAnswerContent.setVideo(videoBean, myQuestionBean.bestAnswer.contents);
    }

    /**
     * Reached only from bestAnswer, after it has checked that images is non-null and holds more
     * than one element. The answer's contents are shown with the pictures.
     */
    private void showAnswerManyPicture(MyQuestionBean myQuestionBean, int position) {
        List<MyQuestionBean.BestAnswerBean.ImagesBean> list = myQuestionBean.bestAnswer.images;
        List<String> imgs = new ArrayList<>();
        for (MyQuestionBean.BestAnswerBean.ImagesBean img : list) {
            imgs.add(img.url);
        }
        mAnswerContent.setManyPicture(imgs, myQuestionBean.bestAnswer.contents);
    }

    private void showAnswerOnePicture(MyQuestionBean myQuestionBean, int position) {
        // Relies on bestAnswer having checked that the list is non-null with exactly one image.
        mAnswerContent.setOnePicture(myQuestionBean.bestAnswer.images.get(0).url, myQuestionBean.bestAnswer.contents);
    }

    private void showAnswerTextView(MyQuestionBean myQuestionBean, int position) {
        // Unlike the question's text path, the answer text goes into the QaContentView itself
        // instead of a separate TextView.
        mAnswerContent.setVisibility(View.VISIBLE);
        mAnswerContent.setText(myQuestionBean.bestAnswer.contents);

    }

    @OnClick({R.id.questioner_avatar,R.id.answer_avatar})
    public void onClick(View view) {
        // Both avatars share this handler and are told apart by view id. The answerer is opened by
        // answerPassportid and the questioner by passportid.
        switch (view.getId()) {
            case R.id.answer_avatar:
                UserDetailsActivity.start(mMyQuestionBean.answerPassportid);
                break;
            case R.id.questioner_avatar:
                UserDetailsActivity.start(mMyQuestionBean.passportid);
                break;
            default:
                break;
        }
    }
}
