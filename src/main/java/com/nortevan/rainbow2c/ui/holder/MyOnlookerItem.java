/*
 * Shows one question the user has looked on, with its optional best answer, as a list row.
 * bindViews fills every view field through ButterKnife, and it must run before setViews or
 * handleData because both use those fields. handleData stores the MyQuestionBean and fills the
 * row. The click handlers read that stored bean later to open the question or the answerer's
 * profile. For both the question and the answer, content type 0 is plain text in a TextView. Types
 * 1 (images), 2 (video) and 3 (voice) go to a QaContentView.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.text.TextUtils;
import android.view.View;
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
import com.nortevan.rainbow2c.bean.VideoBean;
import com.nortevan.rainbow2c.bean.VoiceBean;
import com.nortevan.rainbow2c.ui.activity.QuestionDetailsActivity;
import com.nortevan.rainbow2c.ui.activity.UserDetailsActivity;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.nortevan.rainbow2c.view.QaContentView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MyOnlookerItem implements AdapterItem<MyQuestionBean> {

    @BindView(R.id.questioner_avatar)
    ImageView mQuestionerAvatar;
    @BindView(R.id.questioner_name)
    TextView mQuestionerName;
    @BindView(R.id.tv_question_content)
    TextView mTvQuestionContent;
    @BindView(R.id.tv_answer_content)
    TextView mTvAnswerContent;
    @BindView(R.id.answer_avatar)
    ImageView mAnswerAvatar;
    @BindView(R.id.answer_name)
    TextView mAnswerName;
    @BindView(R.id.question_content)
    QaContentView mQuestionContent;
    @BindView(R.id.answer_content)
    QaContentView mAnswerContent;
    @BindView(R.id.answer_lookNumber)
    TextView answerLookNumber;
    @BindView(R.id.answer_title)
    TextView answerTitle;
    @BindView(R.id.qa_answer_linearlayout)
    LinearLayout qaAnswerLinearlayout;
    @BindView(R.id.answer_Info_normalInfo)
    RelativeLayout mAnswerInfoNormalInfo;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.all_price)
    TextView mAllPrice;
    /**
     * Set by handleData and read by the click listeners, so a click refers to the bean last shown
     * in this row.
     */
    private MyQuestionBean myQuestionBean;
    private int position;

    @Override
    public int getLayoutResId() {
        return R.layout.item_my_onlooker;
    }

    @Override
    public void bindViews(View root) {
        // Fills every @BindView field from root and attaches the listeners declared by @OnClick.
        ButterKnife.bind(this, root);
    }

    @Override
    public void setViews() {
        mQuestionContent.setNeedBlur(false);

        // If bindViews ran first, this replaces the debounced listener attached during binding.
        // Both open the same question, but this one does not drop rapid repeat taps.
        qaAnswerLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionDetailsActivity.start(myQuestionBean.questionid);
            }
        });
    }

    @Override
    public void handleData(MyQuestionBean myquestionBean, int position) {

        // Done before any setter below, so both content views start from a stopped state for the
        // new bean.
        mQuestionContent.stop();
        mAnswerContent.stop();
        myQuestionBean = myquestionBean;
        this.position = position;

        // Chooses which question view is shown: type 0 uses the plain TextView and any other value
        // uses the QaContentView. showTextView sets the same visibility again, so the type 1 case
        // without images still ends up on the TextView.
        if (myQuestionBean.contentType == 0) {
            mTvQuestionContent.setVisibility(View.VISIBLE);
            mQuestionContent.setVisibility(View.GONE);
            showTextView(myQuestionBean, position);
        } else {
            mTvQuestionContent.setVisibility(View.GONE);
            mQuestionContent.setVisibility(View.VISIBLE);
        }

        // A value outside 0 to 3 matches no case, which leaves the QaContentView visible with
        // nothing new set on it.
        switch (myQuestionBean.contentType) {
            case 0:
                showTextView(myQuestionBean, position);
                break;
            case 1:
                // With no image list, the question falls back to text.
                if (myQuestionBean.images == null) {
                    showTextView(myQuestionBean, position);
                    break;
                }
                // An empty but non-null list matches neither branch, so no pictures are set.
                if (myQuestionBean.images.size() > 1) {
                    showManyPicture(myQuestionBean, position);
                } else if (myQuestionBean.images.size() == 1) {
                    showOnePicture(myQuestionBean, position);
                }
                break;
            case 2:
                showVideo(myQuestionBean, position);
                break;
            case 3:
                showVoice(myQuestionBean, position);
                break;
        }

        // Numbers are turned into text by concatenation; a lookNumber of 12 gives "12人围观".
        answerLookNumber.setText(myQuestionBean.lookNumber + "人围观");
        mPrice.setText("" + myQuestionBean.firstPrice);
        mAllPrice.setText(myQuestionBean.price + "");
        // The foreground activity is the context used to load the avatar as a circle.
        ImageUtils.loadCircleImage(AppUtils.getForegroundActivity(), myQuestionBean.avatar, mQuestionerAvatar);
        mQuestionerName.setText(myQuestionBean.nickName);
        // Without a best answer, all three answer views are hidden. The look count, prices and
        // questioner stay visible.
        if (myQuestionBean.bestAnswer == null) {
            mAnswerContent.setVisibility(View.GONE);
            mTvAnswerContent.setVisibility(View.GONE);
            mAnswerInfoNormalInfo.setVisibility(View.GONE);
        } else {
            //显示答案的内容
            mAnswerContent.setVisibility(View.VISIBLE);
            mPrice.setText("" + myQuestionBean.firstPrice);
            // Fills the answerer's avatar, name and title before bestAnswer picks the view for the
            // answer body.
            voiceInfoNormal();
            //设置控件显示状态
            if (myQuestionBean.bestAnswer == null) {
                mAnswerContent.setVisibility(View.GONE);
            } else {
                bestAnswer();
            }
        }
    }

    private void voiceInfoNormal() {
        mAnswerInfoNormalInfo.setVisibility(View.VISIBLE);
        ImageUtils.loadCircleImage(AppUtils.getForegroundActivity(), myQuestionBean.answerAvatar, mAnswerAvatar);
        mAnswerName.setText(myQuestionBean.answerNickName);
        // An empty or null title leaves whatever text answerTitle already had; the field is not
        // cleared.
        if (!TextUtils.isEmpty(myQuestionBean.bestAnswer.answerTitle)) {
            answerTitle.setText(myQuestionBean.bestAnswer.answerTitle);
        }
    }

    /**
     * An answer of type 1 with an empty or null image list falls back to text.
     */
    private void bestAnswer() {
        // Type 0 uses the TextView and any other type uses the QaContentView. A type outside 0 to
        // 3 matches no case below and sets no content. showAnswerTextView sets both visibilities
        // itself, so the text fallback from case 1 still shows the right view.
        if (myQuestionBean.bestAnswer.contentType == 0) {
            mTvAnswerContent.setVisibility(View.VISIBLE);
            mAnswerContent.setVisibility(View.GONE);
            showAnswerTextView(myQuestionBean, position);
        } else {
            mAnswerContent.setVisibility(View.VISIBLE);
            mTvAnswerContent.setVisibility(View.GONE);
            switch (myQuestionBean.bestAnswer.contentType) {
                case 0:
                    showAnswerTextView(myQuestionBean, position);
                    break;
                case 1:
                    if (myQuestionBean.bestAnswer.images != null && myQuestionBean.bestAnswer.images.size() > 1) {
                        showAnswerManyPicture(myQuestionBean, position);
                    } else if (myQuestionBean.bestAnswer.images != null && myQuestionBean.bestAnswer.images.size() == 1) {
                        showAnswerOnePicture(myQuestionBean, position);
                    } else {
                        showAnswerTextView(myQuestionBean, position);
                    }
                    break;
                case 3:
                    showAnswerVoice(myQuestionBean, position);
                    break;
                case 2:
                    showAnswerVideo(myQuestionBean, position);
                    break;
            }

        }
    }

    private void showVoice(MyQuestionBean myQuestionBean, int position) {
        // Voice data reuses the videourl and timelen fields that the video case reads, and the
        // description is passed alongside it.
        VoiceBean voiceBean = new VoiceBean(myQuestionBean.videourl, myQuestionBean.timelen);
        mQuestionContent.setVoice(voiceBean, myQuestionBean.description);
    }

    private void showVideo(MyQuestionBean myQuestionBean, int position) {
        VideoBean videoBean = new VideoBean();
        videoBean.setVideourl(myQuestionBean.videourl);
        // The cover image is set only when one is given, so an empty or null videoimages leaves
        // the VideoBean's own default.
        if (!TextUtils.isEmpty(myQuestionBean.videoimages)) {
            videoBean.setVideoimgurl(myQuestionBean.videoimages);
        }
        videoBean.setVideoTimelen(myQuestionBean.timelen);
        mQuestionContent.setVideo(videoBean, myQuestionBean.description);
    }

    private void showManyPicture(MyQuestionBean myQuestionBean, int position) {
        List<MyQuestionBean.ImagesBean> images = myQuestionBean.images;
        List<String> pictures = new ArrayList<>();
        // Collects only the url of each image, in list order, for the multi-picture view.
        for (MyQuestionBean.ImagesBean imagesBean : images) {
            pictures.add(imagesBean.url);
        }
        mQuestionContent.setManyPicture(pictures, myQuestionBean.description);
    }

    private void showOnePicture(MyQuestionBean myQuestionBean, int position) {
        // Called only when the list holds exactly one image, so index 0 is the whole list.
        mQuestionContent.setOnePicture(myQuestionBean.images.get(0).url, myQuestionBean.description);
    }

    private void showTextView(MyQuestionBean myQuestionBean, int position) {
        mTvQuestionContent.setVisibility(View.VISIBLE);
        mQuestionContent.setVisibility(View.GONE);
        try {
            // Null becomes an empty string, so decoding yields an empty text instead of failing on
            // null.
            String contents = myQuestionBean.description == null ? "" : myQuestionBean.description;
            // URL decoding turns '+' into a space and %XX sequences into bytes read as UTF-8, so
            // "a+b%21" becomes "a b!". The three leading spaces indent the first line.
            String decoded = URLDecoder.decode(contents, "UTF-8");
            mTvQuestionContent.setText("   " + decoded);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A '%' that starts no escape: the text is shown as it came.
            e.printStackTrace();
            mTvQuestionContent.setText("   " + myQuestionBean.description);
        }
    }

    private void showAnswerVoice(MyQuestionBean myQuestionBean, int position) {
        VoiceBean voiceBean = new VoiceBean(myQuestionBean.bestAnswer.videourl, myQuestionBean.bestAnswer.timelen);
        // Answer text comes from contents, where the question uses description.
        mAnswerContent.setVoice(voiceBean, myQuestionBean.bestAnswer.contents);
    }

    private void showAnswerVideo(MyQuestionBean myQuestionBean, int position) {
        VideoBean videoBean = new VideoBean();
        videoBean.setVideourl(myQuestionBean.bestAnswer.videourl);
        if (!TextUtils.isEmpty(myQuestionBean.bestAnswer.videoimages)) {
            videoBean.setVideoimgurl(myQuestionBean.bestAnswer.videoimages);
        }
        videoBean.setVideoTimelen(myQuestionBean.bestAnswer.timelen);
        mAnswerContent.setVideo(videoBean, myQuestionBean.bestAnswer.contents);
    }

    private void showAnswerManyPicture(MyQuestionBean myQuestionBean, int position) {
        List<MyQuestionBean.BestAnswerBean.ImagesBean> images = myQuestionBean.bestAnswer.images;
        List<String> pictures = new ArrayList<>();
        for (MyQuestionBean.BestAnswerBean.ImagesBean imagesBean : images) {
            pictures.add(imagesBean.url);
        }
        mAnswerContent.setManyPicture(pictures, myQuestionBean.bestAnswer.contents);
    }

    private void showAnswerOnePicture(MyQuestionBean myQuestionBean, int position) {
        // Reached only when the answer's list holds exactly one image.
        mAnswerContent.setOnePicture(myQuestionBean.bestAnswer.images.get(0).url, myQuestionBean.bestAnswer.contents);
    }

    private void showAnswerTextView(MyQuestionBean myQuestionBean, int position) {
        mTvAnswerContent.setVisibility(View.VISIBLE);
        mAnswerContent.setVisibility(View.GONE);
        try {
            String contents = myQuestionBean.bestAnswer.contents;
            // Decoded like the question text: "x%20y" shows as "   x y". A malformed escape falls
            // to the catch, and the raw contents are shown instead.
            String decoded = URLDecoder.decode(contents, "UTF-8");
            mTvAnswerContent.setText("   " + decoded);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            mTvAnswerContent.setText("   " + myQuestionBean.bestAnswer.contents);
        }
    }

    @OnClick({R.id.answer_avatar, R.id.qa_answer_linearlayout})
    public void onClick(View view) {
        // Dispatches on the clicked view's id: the answerer avatar opens the user details for
        // passportid, and the answer layout opens the question. Any other id does nothing.
        switch (view.getId()) {
            case R.id.answer_avatar:
                UserDetailsActivity.start(myQuestionBean.passportid);
                break;
            case R.id.qa_answer_linearlayout:
                QuestionDetailsActivity.start(myQuestionBean.questionid);
                break;
        }
    }
}
