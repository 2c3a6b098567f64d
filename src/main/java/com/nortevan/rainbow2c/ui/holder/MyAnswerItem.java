/*
 * List item for one MyAnswerBean. bindViews attaches the views through ButterKnife, setViews
 * prepares the content view and a tap on the answer area, and handleData fills the row. handleData
 * stores the bean in a field. Both the area tap and the answer button read that field when
 * clicked, so they act on the bean bound most recently. contentType decides whether QaContentView
 * shows text, one picture, several pictures, video or voice.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.bean.MyAnswerBean;
import com.nortevan.rainbow2c.bean.VideoBean;
import com.nortevan.rainbow2c.bean.VoiceBean;
import com.nortevan.rainbow2c.ui.activity.LoginActivity;
import com.nortevan.rainbow2c.ui.activity.PutAnswerActivity;
import com.nortevan.rainbow2c.ui.activity.QuestionDetailsActivity;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.nortevan.rainbow2c.view.QaContentView;

import java.util.ArrayList;
import java.util.List;

public class MyAnswerItem implements AdapterItem<MyAnswerBean> {
    @BindView(R.id.question_avatar)
    ImageView mQuestionAvatar;
    @BindView(R.id.question_name)
    TextView mQuestionName;
    @BindView(R.id.question_lookNumber)
    TextView mQuestionLookNumber;
    @BindView(R.id.question_title)
    TextView mQuestionTitle;
    @BindView(R.id.question_content)
    QaContentView mQuestionContent;
    @BindView(R.id.btn_answer)
    Button mBtnAnswer;
    @BindView(R.id.qa_answer_linearlayout)
    LinearLayout mQaAnswerLinearlayout;
    /**
     * Set in handleData and read by both click handlers when clicked.
     */
    private MyAnswerBean myAnswerBean;

    @Override
    public int getLayoutResId() {
        return R.layout.item_my_answer;
    }

    @Override
    public void bindViews(View root) {
        ButterKnife.bind(this, root);
    }

    @Override
    public void setViews() {
        mQuestionContent.setNeedBlur(false);
        mQaAnswerLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field when tapped instead of keeping a bean, so this one listener
                // serves every bean the item is bound to.
                QuestionDetailsActivity.start(myAnswerBean.id);
            }
        });
    }

    @Override
    public void handleData(MyAnswerBean myanswerBean, int position) {
        // Audio playback stops before the new content is set.
        QaContentView.stop();//停止音频播放
        myAnswerBean = myanswerBean;
        switch (myAnswerBean.contentType) {
            case 0:
                showTextView(myAnswerBean, position);
                break;
            case 1:
                // Type 1 with null or empty images falls back to text. One image uses
                // showOnePicture; two or more use showManyPicture, so three images go to
                // showManyPicture.
                if (myAnswerBean.images == null || myAnswerBean.images.isEmpty()) {
                    showTextView(myAnswerBean, position);
                    break;
                }
                if (myAnswerBean.images.size() > 1) {
                    showManyPicture(myAnswerBean, position);
                } else {
                    showOnePicture(myAnswerBean, position);
                }
                break;
            case 2:
                showVideo(myAnswerBean, position);
                break;
            case 3:
                showVoice(myAnswerBean, position);
                break;
            // Any other contentType sets no content, but the avatar, name and view count below are
            // still updated.
            default:
        }
        ImageUtils.loadCircleImage(AppUtils.getForegroundActivity(), myAnswerBean.answerAvatar, mQuestionAvatar);
        mQuestionName.setText(myAnswerBean.answerNickName);
        // A lookNumber of 12 displays as "12人围观".
        mQuestionLookNumber.setText(myAnswerBean.lookNumber + "人围观");
    }

    private void showVoice(MyAnswerBean myAnswerBean, int position) {
        // The voice source is the videourl field, with timelen as its length.
        VoiceBean voiceBean = new VoiceBean(myAnswerBean.videourl, myAnswerBean.timelen);
        mQuestionContent.setVoice(voiceBean, myAnswerBean.description);
    }

    private void showVideo(MyAnswerBean myAnswerBean, int position) {
        VideoBean videoBean = new VideoBean();
        videoBean.setVideourl(myAnswerBean.videourl);
        // The thumbnail is set only when videoimages is non-empty; otherwise it is left unset on
        // the VideoBean.
        if (!TextUtils.isEmpty(myAnswerBean.videoimages)) {
            videoBean.setVideoimgurl(myAnswerBean.videoimages);
        }
        videoBean.setVideoTimelen(myAnswerBean.timelen);
        mQuestionContent.setVideo(videoBean, myAnswerBean.description);
    }

    private void showManyPicture(MyAnswerBean myAnswerBean, int position) {
        List<MyAnswerBean.ImagesBean> list = myAnswerBean.images;
        List<String> imgs = new ArrayList<String>();
        // Only each image's url is passed on, in list order.
        for (MyAnswerBean.ImagesBean img : list) {
            imgs.add(img.url);
        }
        mQuestionContent.setManyPicture(imgs, myAnswerBean.description);
    }

    private void showOnePicture(MyAnswerBean myAnswerBean, int position) {
        mQuestionContent.setOnePicture(myAnswerBean.images.get(0).url, myAnswerBean.description);
    }

    private void showTextView(MyAnswerBean myAnswerBean, int position) {
        mQuestionContent.setText(myAnswerBean.description);
    }

    @OnClick(R.id.btn_answer)
    public void onClick() {
        ToastUtils.showToast("解答问题");
        if (!(AppUtils.isLogin())) {
            LoginActivity.start();
        } else {
            PutAnswerActivity.start(myAnswerBean.id);
        }
    }
}
