/*
 * Fills one list row for a hot question and its best answer, and decides what tapping it does.
 * handleData copies the bean into fields, shows the question as text, images, video or voice, and
 * shows the best answer only when canLookAnswer is set or the viewer is the answerer. setViews and
 * onClick then read those fields to send taps to login, question details, a paid onlooking request
 * or the append-reward screen. The row click and setLook both check the shared Constants.idList of
 * questions already onlooked, and setLook adds to it after a successful request.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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

public class HotAnswerItem implements AdapterItem<HotAnswerBean> {


    @BindView(R.id.questioner_avatar)
    ImageView mQuestionerAvatar;//提问者头像
    @BindView(R.id.questioner_name)
    TextView mQuestionerName;//提问者用户名
    @BindView(R.id.price)
    TextView mPrice;//问题金额
    @BindView(R.id.tv_question_content)
    TextView mTvQuestionContent;//问题描述文本形式时
    @BindView(R.id.tv_answer_content)
    TextView mTvAnswerContent;//回答描述文本形式时
    @BindView(R.id.answer_avatar)
    ImageView mAnswerAvatar;//回答者头像
    @BindView(R.id.answer_name)
    TextView mAnswerName;//回答者用户名
    //问题图片视频音频
    @BindView(R.id.question_content)
    QaContentView mQuestionContent;
    @BindView(R.id.answer_content)
    QaContentView mAnswerContent;//回答者图片视频音频
    @BindView(R.id.answer_lookNumber)
    TextView answerLookNumber;//围观人数
    @BindView(R.id.answer_title)
    TextView answerTitle;
    @BindView(R.id.bt_onlookers)
    Button btOnlookers;//围观按钮
    @BindView(R.id.qa_answer_linearlayout)
    LinearLayout qaAnswerLinearlayout;

    /**
     * Text and positive-button label for the three-argument showMoneyDialog; set just before each
     * call and read nowhere else.
     */
    private String mContent;
    private String mPositive;

    /**
     * Fetched again on every handleData; setLook uses it to send the onlooking request.
     */
    private AnswerApi answerApi;
    /**
     * Current account's passport id, narrowed to int and compared with answerPassportid to tell
     * whether the viewer wrote the best answer.
     */
    private int id;
    /**
     * Bean from the latest handleData call; every click handler reads it, so taps act on whatever
     * data was bound last.
     */
    private HotAnswerBean hotAnswerBean;
    /**
     * Starts from the bean's value on each bind and becomes true locally once setLook unlocks the
     * answer.
     */
    private boolean canLookAnswer;// 是否可以看答案
    private int position;
    /**
     * True once the question id is found in Constants.idList; the row click and setLook reset it
     * before scanning.
     */
    private boolean isCan;


    @Override
    public int getLayoutResId() {
        return R.layout.item_qa_hot_answer;
    }

    @Override
    public void bindViews(View root) {
        // Assigns every @BindView field from root and attaches the avatar and onlookers handlers;
        // the returned unbinder is not kept, and setViews needs these fields to exist.
        ButterKnife.bind(this, root);
    }

    @Override
    public void setViews() {

        // Question media is not blurred in this row; the only other blur change is setLook turning
        // it off on the answer view.
        mQuestionContent.setNeedBlur(false);
        // The whole answer block is the tap target; the listener reads fields set by handleData,
        // so it follows the row's current bean.
        qaAnswerLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branches run in this order. A user who is not logged in goes to login. If
                // the answer is readable, or the viewer wrote it, question details open. Otherwise
                // an answered question opens details when its id is already recorded, or offers
                // the paid dialog. An unanswered question offers the append-reward dialog.
                if (!AppUtils.isLogin()) {
                    LoginActivity.start();
                } else {
                    //能看是否有最佳回答
                    if (canLookAnswer == true) {
                        QuestionDetailsActivity.start( hotAnswerBean.id);
                        //跳详情
                    } else {
                        if (id == hotAnswerBean.answerPassportid) {
                            //提问者回答 answerPassportid是随机问题中的answerPassportid 回答者的id
                            QuestionDetailsActivity.start( hotAnswerBean.id);
                        } else {
                            isCan = false;                          //点击后看该问题是否回答没有
                            if (hotAnswerBean.isAnswer) {
                                //进入后判断是否已经围观过 如果没有

                                List<Integer> idList = Constants.idList;
                                // Scans every recorded id with no early exit; isCan ends true if
                                // any entry matches this question.
                                for (int i = 0; i < idList.size(); i++) {
                                    if (idList.get(i) == hotAnswerBean.id) {
                                        isCan = true;
                                    }
                                }
                                if (!isCan) {
                                    mContent = "暂无权限查看答案，是否支付10彩虹币围观？";
                                    mPositive = "围观";
                                    // Type 2 makes the dialog's positive button call setLook.
                                    showMoneyDialog(mContent, mPositive,2);

                                } else {
                                    QuestionDetailsActivity.start( hotAnswerBean.id);
                                }
                            } else {
                                //提问者没有回答  该问题也无法追加悬赏
                                //点击 提示  需要花钱 是否去追加悬赏？
                                mContent = "暂无答案，是否追加悬赏？";
                                mPositive = "追加悬赏";
                                // Type 1 sends the positive button to AppendRewardActivity for
                                // this question.
                                showMoneyDialog(mContent,mPositive,1);

                            }

                        }
            /*点击进入 问题详情时   此时又分两种情况  回答过和没回答

                回答过情况 如果问题为最佳回答 跳详情    问题不为最佳回答 弹出提示 围观 花钱 去跳答案详情
                      没回答情况  提示需要去追加悬赏*/
                    }
                }
            }
        });

    }

    /**
     * @param position 绑定数据position
     */
    @Override
    public void handleData(HotAnswerBean hotanswerBean, int position) {

        // Both media views are stopped before the new bean is applied, since this item is refilled
        // for other rows.
        mQuestionContent.stop();
        mAnswerContent.stop();
        this.hotAnswerBean = hotanswerBean;
        this.position = position;
        //能否看答案
        canLookAnswer = hotAnswerBean.canLookAnswer;
        answerApi = ApiFactory.getAnswerApi();
        id = (int) AccountManager.getInstance().getCurrentAccount().passportId;


        // Visibility is chosen from contentType alone; the switch then fills the matching view.
        // For type 1 with null images, showTextView switches back to the text view.
        if (hotAnswerBean.contentType == 0) {//问题文字
            mTvQuestionContent.setVisibility(View.VISIBLE);
            showTextView(hotAnswerBean, position);
            mQuestionContent.setVisibility(View.GONE);
        } else {
            mTvQuestionContent.setVisibility(View.GONE);
            mQuestionContent.setVisibility(View.VISIBLE);
        }
        // contentType 0 is text, 1 images, 2 video and 3 voice; any other value leaves the media
        // view visible but unfilled.
        switch (hotAnswerBean.contentType) {

            case 0:
                showTextView(hotAnswerBean, position);
                break;
            case 1://图片
                if (hotAnswerBean.images == null) {
                    //图片抽象描述为空时,显示文字描述界面
                    showTextView(hotAnswerBean, position);
                    break;
                }
                // More than one image uses the multi-picture layout and exactly one uses the
                // single-picture layout; an empty list calls neither.
                if (hotAnswerBean.images.size() > 1) {
                    //多张图片
                    showManyPicture(hotAnswerBean, position);


                } else if (hotAnswerBean.images.size() == 1) {
                    //设置一张图片在布局中
                    showOnePicture(hotAnswerBean, position);
                }

                break;

            case 2://视频
                showVideo(hotAnswerBean, position);
                break;

            case 3://音频
                showVoice(hotAnswerBean, position);
                break;

        }
        //问题发布者

        ImageUtils.loadCircleImage(AppUtils.getForegroundActivity(), hotAnswerBean.questionAvatar, mQuestionerAvatar);
        mQuestionerName.setText(hotAnswerBean.questionName);

        //问题金额
        mPrice.setText("" + hotAnswerBean.firstPrice);
        // Stored count plus the onlookers suffix; lookNumber 12 displays "12人围观".
        answerLookNumber.setText(hotAnswerBean.lookNumber + "人围观");

        // When avatar or name is empty, the views go back to the default avatar and no name.
        if (!TextUtils.isEmpty(hotAnswerBean.answerAvatar)) {
            ImageUtils.loadCircleImage(AppUtils.getForegroundActivity(), hotAnswerBean.answerAvatar, mAnswerAvatar);
        } else {
            mAnswerAvatar.setImageResource(R.drawable.touxiang);
        }
        if (!TextUtils.isEmpty(hotAnswerBean.answerName)) {
            mAnswerName.setText(hotAnswerBean.answerName);
        } else {
            mAnswerName.setText("");
        }
        //判断能否看最佳回答
        if (canLookAnswer == true) {
            //能看
            mAnswerContent.setVisibility(View.VISIBLE);
            //需要判断该条问题是否有最佳回答
            btOnlookers.setSelected(true);
            if(hotAnswerBean.isAnswer) {
                // bestAnswer reads hotAnswerBean.bestAnswer, so here it runs only when isAnswer is
                // set.
                bestAnswer();
            }else {
               mAnswerContent.setVisibility(View.GONE);
                mTvAnswerContent.setVisibility(View.GONE);
            }

        } else {
            //判断当前用户   不能  最佳回答显示模糊
            if (id == hotAnswerBean.answerPassportid) {
                if (hotAnswerBean.isAnswer) {
                    //提问者回答 answerPassportid是随机问题中的answerPassportid 回答者的id
                    //提问者先回答
                    mAnswerContent.setVisibility(View.VISIBLE);
                    btOnlookers.setSelected(true);
                    bestAnswer();

                } else {
                    mAnswerContent.setVisibility(View.GONE);
                    mTvAnswerContent.setVisibility(View.GONE);
                    btOnlookers.setSelected(false);
                }
            } else {
                // Locked: a reused row must not keep the previous row's revealed answer.
                mAnswerContent.setVisibility(View.GONE);
                mTvAnswerContent.setVisibility(View.GONE);
                btOnlookers.setSelected(false);
            }

        }
    }


    /**
     * Mirrors the question layout for the best answer. Type 0 uses the plain text view and other
     * types use mAnswerContent. A type-1 answer with null images falls back to text and returns
     * early, overriding the visibility set above.
     */
    private void bestAnswer() {
        //答案的布局形式具体类型分类
        if (hotAnswerBean.bestAnswer.contentType == 0) {//最佳回答文字

            mTvAnswerContent.setVisibility(View.VISIBLE);
            mAnswerContent.setVisibility(View.GONE);
            showAnswerTextView(hotAnswerBean, position);
        } else {
            mAnswerContent.setVisibility(View.VISIBLE);
            mTvAnswerContent.setVisibility(View.GONE);
            switch (hotAnswerBean.bestAnswer.contentType) {

                case 0:
                    showAnswerTextView(hotAnswerBean, position);
                    break;
                case 1://图片
                    if (hotAnswerBean.bestAnswer.images == null) {
                        mTvAnswerContent.setVisibility(View.VISIBLE);
                        mAnswerContent.setVisibility(View.GONE);
                        //图片抽象描述为空时,显示文字描述界面
                        showAnswerTextView(hotAnswerBean, position);
                        return;
                    }
                    if (hotAnswerBean.bestAnswer.images.size() > 1) {
                        //多张图片
                        showAnswerManyPicture(hotAnswerBean, position);


                    } else if (hotAnswerBean.bestAnswer.images.size() == 1) {
                        //设置一张图片在布局中
                        showAnswerOnePicture(hotAnswerBean, position);
                    }

                    break;

                case 2://视频
                    showAnswerVideo(hotAnswerBean, position);
                    break;

                case 3://音频
                    showAnswerVoice(hotAnswerBean, position);
                    break;

            }
        }
    }

    //---问题
    //布局中设置语音模式
    private void showVoice(HotAnswerBean hotAnswerBean, int position) {
        // The voice clip takes its source and length from the videourl and timelen fields;
        // description becomes the caption.
        VoiceBean voiceBean = new VoiceBean(hotAnswerBean.videourl, hotAnswerBean.timelen);
        mQuestionContent.setVoice(voiceBean, hotAnswerBean.description);

    }

    //布局中设置视频模式
    private void showVideo(HotAnswerBean hotAnswerBean, int position) {
        VideoBean videoBean = new VideoBean();
        videoBean.setVideourl(hotAnswerBean.videourl);
        videoBean.setVideoimgurl(hotAnswerBean.videoimages);
        videoBean.setVideoTimelen(hotAnswerBean.timelen);
        mQuestionContent.setVideo(videoBean, hotAnswerBean.description);

    }


    //布局中设置多张图片
    private void showManyPicture(HotAnswerBean hotAnswerBean, int position) {
        // Flattens the image beans to their url strings, in list order, for the multi-picture
        // view.
        List<HotAnswerBean.ImagesBean> list = hotAnswerBean.images;
        List<String> imgs = new ArrayList<>();
        for (HotAnswerBean.ImagesBean img : list) {
            imgs.add(img.url);
        }
        mQuestionContent.setManyPicture(imgs, hotAnswerBean.description);

    }


    //布局中设置一张图片
    private void showOnePicture(HotAnswerBean hotAnswerBean, int position) {
        // Called only when the list has exactly one image, so index 0 is that image.
        mQuestionContent.setOnePicture(hotAnswerBean.images.get(0).url, hotAnswerBean.description);
    }


    //展示描述问题显示文字控件
    private void showTextView(HotAnswerBean hotAnswerBean, int position) {
        mTvQuestionContent.setVisibility(View.VISIBLE);
        mQuestionContent.setVisibility(View.GONE);

        try {
            // A null description is decoded as an empty string. URLDecoder turns %XX escapes into
            // UTF-8 characters and '+' into a space, so "a%20b+c" becomes "a b c".
            String description = URLDecoder.decode(hotAnswerBean.description == null ? "" : hotAnswerBean.description, "UTF-8");
            // Three leading spaces indent the first line of the text.
            mTvQuestionContent.setText("   " + description);

        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A '%' that starts no escape: the text is shown as it came.
            e.printStackTrace();
            mTvQuestionContent.setText("   " + hotAnswerBean.description);
        }
    }



    //-----回答



    //布局中设置语音模式
    private void showAnswerVoice(HotAnswerBean hotAnswerBean, int position) {
        VoiceBean voiceBean = new VoiceBean(hotAnswerBean.bestAnswer.videourl, hotAnswerBean.bestAnswer.timelen);
        mAnswerContent.setVoice(voiceBean, hotAnswerBean.bestAnswer.contents);

    }

    //布局中设置视频模式
    private void showAnswerVideo(HotAnswerBean hotAnswerBean, int position) {
        VideoBean videoBean = new VideoBean();
        videoBean.setVideourl(hotAnswerBean.bestAnswer.videourl);
        videoBean.setVideoimgurl(hotAnswerBean.bestAnswer.videoimages);
        videoBean.setVideoTimelen(hotAnswerBean.bestAnswer.timelen);
        mAnswerContent.setVideo(videoBean, hotAnswerBean.bestAnswer.contents);

    }


    //布局中设置多张图片
    private void showAnswerManyPicture(HotAnswerBean hotAnswerBean, int position) {
        List<HotAnswerBean.BestAnswerBean.ImagesBean> list = hotAnswerBean.bestAnswer.images;
        List<String> imgs = new ArrayList<>();
        for (HotAnswerBean.BestAnswerBean.ImagesBean img : list) {
            imgs.add(img.url);
        }
        mAnswerContent.setManyPicture(imgs, hotAnswerBean.bestAnswer.contents);

    }


    //布局中设置一张图片
    private void showAnswerOnePicture(HotAnswerBean hotAnswerBean, int position) {
        mAnswerContent.setOnePicture(hotAnswerBean.bestAnswer.images.get(0).url, hotAnswerBean.bestAnswer.contents);
    }


    //展示描述答案显示文字控件
    private void showAnswerTextView(HotAnswerBean hotAnswerBean, int position) {


        try {
            // Same decoding and three-space indent as showTextView, applied to the best answer's
            // contents.
            String description = URLDecoder.decode(hotAnswerBean.bestAnswer.contents, "UTF-8");
            mTvAnswerContent.setText("   " + description);

        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            // Malformed escapes fall back to showing the raw contents.
            mTvAnswerContent.setText("   " + hotAnswerBean.bestAnswer.contents);
        }
    }


    /**
     * Also reached through the binder's debounced listeners for these two ids; the handler
     * dispatches on the view id.
     */
    @OnClick({R.id.answer_avatar, R.id.bt_onlookers})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.answer_avatar:
                //跳到详情

                if (!AppUtils.isLogin()) {
                    LoginActivity.start();
                } else {
                    if (Integer.valueOf(hotAnswerBean.answerPassportid) != null) {
                        // Opens the answerer's profile by passport id for any logged-in user.
                        UserDetailsActivity.start(hotAnswerBean.answerPassportid);

                    }

                }
                break;
            case R.id.bt_onlookers:
                //围观    判断问题是否回答  回答的话支付成功看  没回答的话提示需要追加悬赏
                if (!AppUtils.isLogin()) {
                    LoginActivity.start();

                }else {

                    // The button acts only while the answer is locked; once canLookAnswer is true,
                    // a tap does nothing.
                    if (canLookAnswer != true) {
                        if (id == hotAnswerBean.answerPassportid) {
                            //回答者本人不需要花钱
                        } else {
                            // Unlike the row click, which tests isAnswer, this checks for a null
                            // bestAnswer; when one exists it calls setLook directly, without the
                            // confirmation dialog.
                            if (hotAnswerBean.bestAnswer == null) {
                                mContent = "暂无答案，是否追加悬赏？";
                                mPositive = "追加悬赏";
                                showMoneyDialog(mContent,mPositive,1);

                            } else {
                                setLook();
                            }
                        }
                    }
                }
                 break;
        }
    }
    /**
     * Balance-shortage prompt opened from setLook's failure path; confirming opens
     * RechargeActivity and cancelling dismisses it.
     */
    public void showMoneyDialog(){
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
         * type selects the confirm action: 1 opens AppendRewardActivity for this question, 2 runs
         * setLook and 3 opens RechargeActivity. Any other value does nothing. Login is checked
         * again when confirm is pressed.
         */
        public void showMoneyDialog(String mContent,String mPositive,int type){
        new MaterialDialog.Builder(AppUtils.getForegroundActivity())
                .title("提示")
                .content(mContent)
                .positiveText(mPositive)
                .negativeText("取消")
                .negativeColor(Color.GRAY)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //未登录时围观和追加需要去登陆

                        if (!AppUtils.isLogin()) {
                            LoginActivity.start();
                        } else {
                            //登陆时
                            if(type == 1){
                                AppendRewardActivity.start(hotAnswerBean.id);
                                //去追加
                            }else if(type == 2){
                                setLook();
                                //去围观
                            }else if(type == 3){
                                RechargeActivity.start();
                             //充值金额不足跳转到充值界面
                            }

                        }
                    }
                })
                .show();
    }


    /**
     * If the question id is already recorded, the answer is revealed and details open with no
     * request. Otherwise answerApi.setlook is sent with the best answer's id and the question id.
     * A true result unlocks the row in place and records the id, so later taps skip payment.
     */
    public void setLook(){
        //进入后判断是否已经围观过 如果没有
        isCan = false;
        List<Integer> idList = Constants.idList;
        for (int n = 0; n < idList.size(); n++) {
            //该用户已围观
            if (idList.get(n) == hotAnswerBean.id) {
                isCan = true;
            }
        }
        if (isCan) {
            //可以看直接跳转
            mAnswerContent.setVisibility(View.VISIBLE);
            btOnlookers.setSelected(true);
            bestAnswer();
            canLookAnswer = true;

            //跳转到问题答案详情
            QuestionDetailsActivity.start( hotAnswerBean.id);
        } else {
            //没有 调用围观接口
            answerApi.setlook(Long.valueOf("" + hotAnswerBean.bestAnswer.id), Long.valueOf("" + hotAnswerBean.id)).compose(new CommonTransformer<Boolean>()).subscribe(new CommonSubscriber<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (aBoolean) {
                        //成功则让 看答案按钮和 最佳回答可见
                        ToastUtils.showSafeToast("围观成功");
                        canLookAnswer = true;
                        btOnlookers.setSelected(true);
                        mAnswerContent.setNeedBlur(false);
                        mAnswerContent.setVisibility(View.VISIBLE);
                        // Addition runs before concatenation, so lookNumber 12 displays "13人围观";
                        // the bean's own lookNumber is not changed.
                        answerLookNumber.setText(hotAnswerBean.lookNumber+1 + "人围观");
                        bestAnswer();
                        //追加该问题的id到idList 用来判断用户是否围观过该问题
                        Constants.idList.add(hotAnswerBean.id);
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    // Only a failure whose message equals the balance-shortage text opens the
                    // recharge prompt; this override does nothing for other errors.
                    if("余额不足".equals(e.getMessage())){
                        //余额不足时提示是否继续购买 去充值
                        showMoneyDialog();
                    }
                }
            });
        }
    }

}
