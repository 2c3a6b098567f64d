/*
 * Shows one question with its asker, counts, add-on rewards and best answer, loaded from the
 * question API. start records the id and opens the screen; onCreate binds the views; each onResume
 * runs init, which fetches the question and, on success, fills every view from the returned bean.
 * Question and answer content each go to a plain text view for type 0 or to a QaContentView for
 * picture, video or voice, chosen by contentType. The loaded bean is kept so avatar taps can open
 * the matching user's details.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.nortevan.rainbow2c.view.MyRecyclerView;
import com.nortevan.rainbow2c.view.QaContentView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class QuestionDetailsActivity extends BaseActivity {
    /**
     * These fields are filled by the view binder during onCreate and are null before that or after
     * unbind.
     */
    @BindView(R.id.questioner_avatar)
    ImageView mQuestionerAvatar;
    @BindView(R.id.questioner_name)
    TextView mQuestionerName;
    @BindView(R.id.question_ch_number)
    TextView mTotalMoney;
    @BindView(R.id.question_content2)
    TextView mQuestionContent2;
    @BindView(R.id.question_content)
    QaContentView mQuestionContent;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.question_time)
    TextView questionTime;
    @BindView(R.id.question_like_quantity)
    TextView mLikeQuantity;
    @BindView(R.id.question_reward_quantity)
    TextView mRewardQuantity;
    @BindView(R.id.answerer_avatar)
    ImageView mAnswererAvatar;
    @BindView(R.id.answerer_name)
    TextView mAnswererName;
    @BindView(R.id.answerer_title)
    TextView answererTitle;
    @BindView(R.id.answer_content2)
    TextView mAnswerContent2;
    @BindView(R.id.answer_content)
    QaContentView mAnswerContent;
    @BindView(R.id.rewards_recyclerview)
    MyRecyclerView rewardsRecyclerview;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.append_text)
    TextView mAppendtext;
    @BindView(R.id.other_append)
    LinearLayout otherAppend;
    @BindView(R.id.no_content)
    TextView noContent;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.one_imagesign)
    ImageView oneImagesign;

    /**
     * Set only in the fetch's onSuccess and read by the avatar click handler.
     */
    private QuestionDetailsBean mQuestionbean;
    private QuestionApi mQuestionApi;
    /**
     * The id the latest start call stored. Each screen loads the id its own Intent carries, so a
     * screen coming back still shows its own question.
     */
    private static int sQuestionId;
    /**
     * The id goes both into the Intent extra and the static field. For example, start(5) and then
     * start(9) leaves sQuestionId at 9, but the first screen's Intent still holds 5, so it reloads
     * question 5.
     */
    public static void start(int questionid) {
        sQuestionId = questionid;
        Intent intent = new Intent(AppUtils.getAppContext(),QuestionDetailsActivity.class);
        intent.putExtra("id", questionid);
        AppUtils.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_questiondetails;
    }

    /**
     * Runs on every onResume, so returning to the screen fetches the question again and rebuilds
     * all the views from the new result.
     */
    @Override
    protected void init() {
        mQuestionApi = ApiFactory.getQuestionApi();

        initData();
    }

    /**
     * Relies on mQuestionbean, which is only set once the fetch succeeds; until then a tap does
     * nothing.
     */
    @OnClick({R.id.questioner_avatar, R.id.answerer_avatar})
    public void onClick(View view) {
        if (mQuestionbean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.questioner_avatar:
                //问题发布者
                UserDetailsActivity.start(mQuestionbean.passportid);
                break;
            case R.id.answerer_avatar:
                //回答者
                UserDetailsActivity.start(mQuestionbean.answerPassportid);
                break;
        }
    }
    @OnClick(R.id.img_back)
    public void onClick() {
        finish();
    }

    private void initData() {
         // The static id is used only when the Intent has no "id" extra; start always puts one.
         mQuestionApi.getQuestionById(getIntent().getIntExtra("id", sQuestionId))
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<QuestionDetailsBean>() {
                    @Override
                    public void onSuccess(QuestionDetailsBean questionbean) {
                        // Stored before any view is touched, so avatar taps work from here on even
                        // if later steps fail.
                        mQuestionbean = questionbean;
                        // Appending an empty string turns the value into text rather than passing
                        // a number to setText, which would treat an int as a string resource id.
                        mPrice.setText(mQuestionbean.firstPrice+"");
                        ImageUtils.loadCircleImage(AppUtils.getForegroundActivity(),mQuestionbean.questionAvatar, mQuestionerAvatar);
                        mQuestionerName.setText(mQuestionbean.questionName);
                        // Each count is shown followed by a fixed suffix.
                        mLikeQuantity.setText(mQuestionbean.followCount+"人");
                        mRewardQuantity.setText(mQuestionbean.accumulativeTimes+"人");
                        mTotalMoney.setText(mQuestionbean.accumulativePrice+"");
                        ImageUtils.loadCircleImage(AppUtils.getForegroundActivity(),mQuestionbean.answerAvatar, mAnswererAvatar);
                        // A null answer name falls back to a fixed placeholder label.
                        if (mQuestionbean.answerName == null) {
                            mAnswererName.setText("回答者名称");
                        } else {
                            mAnswererName.setText(mQuestionbean.answerName);
                        }

                        // Type 0 shows the plain text view and every other type the QaContentView.
                        // For contentType 2, QaContentView is visible and showVideo fills it. A
                        // type outside 0–3 leaves QaContentView visible with nothing set on it.
                        if (mQuestionbean.contentType == 0) {
                            mQuestionContent2.setVisibility(View.VISIBLE);
                            mQuestionContent.setVisibility(View.GONE);
                        } else {
                            mQuestionContent2.setVisibility(View.GONE);
                            mQuestionContent.setVisibility(View.VISIBLE);
                        }
                        switch (mQuestionbean.contentType) {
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
                        // Only null counts as no rewards; an empty list takes the else branch,
                        // showing the details caption and an empty list.
                        if (mQuestionbean.rewards == null){
                            mAppendtext.setText("无其他追加");
                            oneImagesign.setVisibility(View.GONE);
                            rewardsRecyclerview.setVisibility(View.GONE);
                        }else {
                            mAppendtext.setText("追加详情");
                            oneImagesign.setVisibility(View.VISIBLE);
                            rewardsRecyclerview.setVisibility(View.VISIBLE);
                            showRewards(mQuestionbean.rewards);
                        }
                        // With no best answer both answer views are hidden and noContent keeps the
                        // visibility the layout gives it; only a present answer hides noContent.
                        if (mQuestionbean.bestAnswer == null){
                            mAnswerContent.setVisibility(View.GONE);
                            mAnswerContent2.setVisibility(View.GONE);
                        }else {
                            mAnswerContent.setVisibility(View.VISIBLE);
                            noContent.setVisibility(View.GONE);
                            // The answer's own contentType picks the renderer, independent of the
                            // question's type.
                            switch (mQuestionbean.bestAnswer.contentType) {
                                case 0:
                                    showTextViewAnswer(mQuestionbean);
                                    break;
                                case 1:
                                    showManyPictureAnswer(mQuestionbean);
                                    break;
                                case 2:
                                    showVideoAnswer(mQuestionbean);
                                    break;
                                case 3:
                                    showVoiceAnswer(mQuestionbean);
                                    break;
                            }
                        }
                    }
                });
    }

    private void showRewards(List<QuestionDetailsBean.RewardsBean> rewardslist) {
        // A new layout manager and adapter are created on each call, so every resume replaces the
        // previous list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rewardsRecyclerview.setLayoutManager(linearLayoutManager);
       CommonAdapter<QuestionDetailsBean.RewardsBean> commonAdapter = new CommonAdapter<QuestionDetailsBean.RewardsBean>(this,R.layout.item_append_reward_detail, rewardslist) {

            @Override
            protected void convert(ViewHolder holder, final QuestionDetailsBean.RewardsBean rewardsBean, int position) {
                TextView nameView = holder.getView(R.id.name);
                ImageView avatarView = holder.getView(R.id.avatar);
                TextView timeView = holder.getView(R.id.time);
                TextView appendMoneyView = holder.getView(R.id.append_money);
                TextView totalMoneyView = holder.getView(R.id.item_total_money);
                // Each row reads its values from the list at position; the click handler uses the
                // rewardsBean argument for the passport id.
                int price = rewardslist.get(position).price;
                int pricecount = rewardslist.get(position).pricecount;
                String  rewardname = rewardslist.get(position).rewardName;
                String  rewardAvatar = rewardslist.get(position).rewardAvatar;
                String  createDateStr = rewardslist.get(position).createDateStr;
                ImageUtils.loadCircleImage(AppUtils.getForegroundActivity(),rewardAvatar,avatarView);
                nameView.setText(rewardname);
                timeView.setText(DateUtil.formatTimeAgo(createDateStr));
                // price is an int, so it is turned into text before setText, which would otherwise
                // look it up as a resource id; the count gets a trailing space instead.
                appendMoneyView.setText(price+"");
                totalMoneyView.setText(pricecount+" ");
                // Rows are reused, so the listener is set on every bind to point at the current
                // row's user.
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetailsActivity.start(rewardsBean.passportid);
                    }
                });
            }
        };
        rewardsRecyclerview.setAdapter(commonAdapter);
    }
    private void showVoice(QuestionDetailsBean mQuestionbean) {
        // Voice content takes its audio address from the bean's videourl field, with timelen as
        // the duration.
        final VoiceBean voiceBean = new VoiceBean(mQuestionbean.videourl, mQuestionbean.timelen);
        mQuestionContent.setVoice(voiceBean, mQuestionbean.description);
    }

    private void showVideo(QuestionDetailsBean mQuestionbean) {
        final VideoBean videoBean = new VideoBean();
        videoBean.setVideourl(mQuestionbean.videourl);
        videoBean.setVideoimgurl(mQuestionbean.videoimages);
        videoBean.setVideoTimelen(mQuestionbean.timelen);
        mQuestionContent.setVideo(videoBean, mQuestionbean.description);
    }

    private void showManyPicture(QuestionDetailsBean mQuestionbean) {

        // A picture question with a null or empty image list is shown as text; showTextView then
        // switches visibility back to the plain text view.
        if (mQuestionbean.images == null || mQuestionbean.images.size() == 0) {
            showTextView(mQuestionbean);
        } else {
            List<QuestionDetailsBean.ImagesBean> imagelist = mQuestionbean.images;
            List<String> list = new ArrayList<>();
            // Only each image's url is passed to the content view, in the list's order.
            for (QuestionDetailsBean.ImagesBean img : imagelist) {
                list.add(img.url);
            }
            mQuestionContent.setManyPicture(list, mQuestionbean.description);
        }
    }
    private void showOnePicture(QuestionDetailsBean mQuestionbean) {
        // Shows only the first image and does nothing when there are none.
        if (mQuestionbean.images != null && mQuestionbean.images.size() != 0) {
            mQuestionContent.setOnePicture(mQuestionbean.images.get(0).url, mQuestionbean.description);
        }
    }

    /**
     * Sets visibility itself because it is also reached from showManyPicture after the caller had
     * chosen the QaContentView.
     */
    private void showTextView(QuestionDetailsBean mQuestionbean) {
        mQuestionContent2.setVisibility(View.VISIBLE);
        mQuestionContent.setVisibility(View.GONE);
        try {
            // The description is URL-decoded: "a%20b+c" becomes "a b c". Three spaces are prefixed
            // as an indent.
            String description = URLDecoder.decode(mQuestionbean.description,"UTF-8");
            mQuestionContent2.setText("   "+description);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    private void showVoiceAnswer(QuestionDetailsBean mQuestionbean) {
        final VoiceBean voiceBean = new VoiceBean(mQuestionbean.bestAnswer.videourl, mQuestionbean.bestAnswer.timelen);
        mAnswerContent.setVoice(voiceBean, mQuestionbean.bestAnswer.contents);
    }

    private void showVideoAnswer(QuestionDetailsBean mQuestionbean) {
        final VideoBean videoBean = new VideoBean();
        videoBean.setVideourl(mQuestionbean.bestAnswer.videourl);
        videoBean.setVideoimgurl(mQuestionbean.bestAnswer.videoimages);
        videoBean.setVideoTimelen(mQuestionbean.bestAnswer.timelen);
        mAnswerContent.setVideo(videoBean, mQuestionbean.bestAnswer.contents);
    }

    private void showManyPictureAnswer(QuestionDetailsBean mQuestionbean) {
        // Same fallback as the question side: no answer images means the answer contents are shown
        // as text.
        if (mQuestionbean.bestAnswer.images == null || mQuestionbean.bestAnswer.images.size() == 0) {
            showTextViewAnswer(mQuestionbean);
        } else {
            List<QuestionDetailsBean.BestAnswerBean.ImagesBean> imagelist = mQuestionbean.bestAnswer.images;
            List<String> list = new ArrayList<>();
            for (QuestionDetailsBean.BestAnswerBean.ImagesBean img : imagelist) {
                list.add(img.url);
            }
            mAnswerContent.setManyPicture(list, mQuestionbean.bestAnswer.contents);
        }
    }
    private void showOnePictureAnswer(QuestionDetailsBean mQuestionbean) {
        if (mQuestionbean.bestAnswer.images != null && mQuestionbean.bestAnswer.images.size() != 0) {
            mAnswerContent.setOnePicture(mQuestionbean.bestAnswer.images.get(0).url, mQuestionbean.bestAnswer.contents);
        }
    }

    private void showTextViewAnswer(QuestionDetailsBean mQuestionbean) {
        // Hides the QaContentView that the success callback had just made visible, so only the
        // text view shows.
        mAnswerContent.setVisibility(View.GONE);
        mAnswerContent2.setVisibility(View.VISIBLE);
        try {
            // Answer text lives in contents, not description, and is URL-decoded the same way.
            String description = URLDecoder.decode(mQuestionbean.bestAnswer.contents,"UTF-8");
            mAnswerContent2.setText("   "+description);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens here, before the first onResume, so the fields are set by the time
        // init's callback writes to them.
        ButterKnife.bind(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The fetch is started from here rather than onCreate, so data is reloaded every time the
        // screen comes to the front.
        init();
        // The title is made focusable and given focus on every resume so it holds focus once the
        // screen shows.
        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        tv_title.requestFocus();
    }
}
