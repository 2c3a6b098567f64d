/*
 * A card that shows one question-and-answer entry as text plus exactly one media area: a single
 * picture, a grid of pictures, a video thumbnail or a playable voice clip. Each setter first calls
 * resetView() to hide every media area and blank its images, then reveals its own area and shows
 * the URL-decoded text. Voice playback uses a MediaPlayer, a playing flag, the last path and an
 * animation helper held in static fields, so all instances share one player and starting one clip
 * ends another. stop() ends that shared playback and is called before opening pictures or video
 * and whenever the voice label loses focus.
 */
package com.nortevan.rainbow2c.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.bean.VideoBean;
import com.nortevan.rainbow2c.bean.VoiceBean;
import com.nortevan.rainbow2c.ui.activity.ViewPagerActivity;
import com.nortevan.rainbow2c.ui.activity.VoideActivity;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.nortevan.rainbow2c.utils.PlayerUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.nortevan.rainbow2c.utils.VoicePlayingBgUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class QaContentView extends FrameLayout {

    @DrawableRes
    private static final int IMAGE_TRANSPARENT = R.drawable.transparent;

    private static final String TEXT_EMPTY = "";
    @BindView(R.id.content_text)
    TextView mContentText;
    @BindView(R.id.content_pictures)
    GridLayout mContentPictures;
    @BindView(R.id.content_picture)
    ImageView mContentPicture;
    @BindView(R.id.content_voice_avatar)
    ImageView mContentVoiceAvatar;
    @BindView(R.id.content_voice_text)
    TextView mContentVoiceText;
    @BindView(R.id.audio_time)
    TextView mAudioTime;
    @BindView(R.id.audio_img3)
    ImageView audioImg3;
    @BindView(R.id.content_voice)
    LinearLayout mContentVoice;

    @BindView(R.id.content_video_picture)
    ImageView mContentVideoPicture;
    @BindView(R.id.content_video_time)
    TextView mContentVideoTime;
    @BindView(R.id.content_video)
    RelativeLayout mContentVideo;
    @BindView(R.id.img_content_video_play)
    ImageView mContentVideoPlay;
    private Context mContext;
    private Handler handler;
    private View mRoot;
    private int screenWidth;
    /**
     * Read only by loadImage, so blur reaches the single-picture layout but not the grid or the
     * video thumbnail, which load through ImageUtils.
     */
    private boolean mNeedBlur;
    /**
     * mVoice holds the last clip set with a non-empty URL and mVideo the last video set; onClick
     * reads both later.
     */
    private VoiceBean mVoice;
    private VideoBean mVideo;
    /**
     * Caption handed to the video player; setVideo replaces it with the decoded text.
     */
    private String mText="视频";
    /**
     * 控制录音列表音频播放
     */
    private static MediaPlayer media;

    /**
     * Path of the clip the shared player last started, compared in btPlay so a second tap on the
     * same clip turns it off.
     */
    private static  String mAudioPath;
    /**
     * True from a successful start until stop() or the completion listener clears it.
     */
    private static boolean playState = false;
    /**
     * 控制录音的声音变幻图片按钮的逻辑
     */
    private static VoicePlayingBgUtil playBgUtil;


    /**
     * Acts only while a clip is actually playing; it then halts the animation, releases the player
     * and nulls it, so the next btPlay creates a fresh MediaPlayer.
     */
    public static void stop(){
        if (media != null && media.isPlaying()) {
            playBgUtil.stopPlay();
            media.stop();
            media.release();
            media = null;
            playState = false;
        }
    }

    public QaContentView(Context context) {
        super(context);
        init(context);
    }

    public QaContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QaContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * resetView() must run after ButterKnife.bind because it touches the bound views.
     */
    private void init(Context context) {
        mContext = context;
        handler = new Handler();
        mRoot = View.inflate(mContext, R.layout.view_qa_content, this);
        ButterKnife.bind(this, mRoot);
        // The width comes from the foreground activity, not the given context, and sizes the grid
        // cells in setManyPicture.
        screenWidth = PlayerUtils.getScreenWidth(AppUtils.getForegroundActivity());
        resetView();
        mContentVoiceText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("======", this + "===" + hasFocus);
                // Because stop() works on the shared player, losing focus here ends any clip, even
                // one started from another card.
                if (!hasFocus) {
                    Log.e("-----------失去焦点了", "        ");
                    stop();
                }
            }
        });
    }



    /**
     * The single URL is wrapped in a one-item list so a tap can open the pager at index 0.
     */
    public void setOnePicture(String picture, final String text) {
        final List<String> pictureList = new ArrayList<String>();
        pictureList.add(picture);
        resetView();
        mContentPicture.setVisibility(View.VISIBLE);
        mContentPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        screenWidth = PlayerUtils.getScreenWidth(AppUtils.getForegroundActivity());
        loadImage(picture, mContentPicture);

        if (TextUtils.isEmpty(text)) {
            mContentText.setVisibility(View.GONE);
        } else {
            mContentText.setVisibility(View.VISIBLE);
            // Text is decoded, trimmed and then indented by three spaces.
            mContentText.setText("   " + decode(text).trim());
        }

        mContentPicture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
                ViewPagerActivity.start(pictureList, decode(text), 0);
            }
        });
    }

    /**
     * An empty list leaves the grid visible with no children; each picture loads through
     * ImageUtils, so mNeedBlur has no effect here.
     */
    public void setManyPicture(final List<String> pictures, final String text) {
        resetView();
        mContentPictures.setVisibility(View.VISIBLE);
        for (int n = 0; n < pictures.size(); n++) {
            final ImageView imageView = new ImageView(mContext);
            imageView.setPadding(5, 5, 5, 20);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageUtils.loadImage(pictures.get(n), imageView);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
            // A third of the screen minus 30 px; with screenWidth 1080, width = 1050 / 3 = 350 and
            // height = (int)(350 / 1.77) + 5 = 197 + 5 = 202.
            params.width = (screenWidth - 30) / 3;
            params.height = (int) (params.width / 1.77) + 5;
            imageView.setLayoutParams(params);
            mContentPictures.addView(imageView);
            // Copied to a final local so each listener opens the pager at its own picture.
            final int position = n;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    stop();
                    ViewPagerActivity.start(pictures, decode(text), position);
                }
            });
        }

        if (TextUtils.isEmpty(text)) {
            mContentText.setVisibility(View.GONE);
        } else {
            mContentText.setVisibility(View.VISIBLE);
            mContentText.setText("   " + decode(text).trim());
        }
    }

    /**
     * The clip and decoded caption are stored for onClick; the duration label is written only when
     * a duration is given, and resetView() does not touch it, so an empty duration leaves the
     * label's earlier text.
     */
    public void setVideo(VideoBean video, String text) {
        mVideo=video;
        mText=decode(text);
        resetView();
        mContentVideo.setVisibility(View.VISIBLE);

        if(!TextUtils.isEmpty(video.getVideoTimelen())){
            mContentVideoTime.setText(video.getVideoTimelen());
        }

        // The thumbnail is loaded through ImageUtils using the foreground activity as its context.
        ImageUtils.setImageUrl(AppUtils.getForegroundActivity(), mContentVideoPicture, video.getVideoimgurl());
        if (TextUtils.isEmpty(text)) {
            mContentText.setVisibility(View.GONE);
        } else {
            mContentText.setVisibility(View.VISIBLE);
            mContentText.setText("   " + decode(text).trim());
        }
    }

    /**
     * 语音
     *
     * @param voice
     * @param text
     */
    public void setVoice(VoiceBean voice, String text) {
        resetView();
        if (TextUtils.isEmpty(text)) {
            mContentText.setVisibility(View.GONE);
        } else {
            mContentText.setVisibility(View.VISIBLE);
            // Unlike the other setters, the caption here is decoded but neither trimmed nor
            // indented.
            mContentText.setText(decode(text));
        }


        // Without a URL the clip shows a failure message and the label can't be clicked until a
        // clip with a URL is set. mVoice keeps its earlier value.
        if(TextUtils.isEmpty(voice.getVoiceurl())){
            mContentVoice.setVisibility(View.VISIBLE);
            mContentVoiceText.setText("        "+"录音加载失败");
            mContentVoiceText.setClickable(false);
        }else {
            this.mVoice=voice;
            mContentVoiceText.setClickable(true);
            if(!TextUtils.isEmpty(voice.getVoiceTimelen())){
                // Two apostrophes follow the value, so a duration of 12 shows as 12''; an empty
                // duration leaves mAudioTime as it was, since resetView() does not clear it.
                mAudioTime.setText(mVoice.getVoiceTimelen() + "\'\'");
            }
            mContentVoice.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Text arrives URL-encoded and is decoded as UTF-8. A '%' that starts no escape shows the text
     * as it came.
     */
    public void setText(String text) {
        resetView();
        mContentText.setVisibility(View.VISIBLE);
        try {
            mContentText.setText("   " + URLDecoder.decode(text, "UTF-8"));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            mContentText.setText("   " + text);
        }
    }

    /**
     * The server's text is URL-encoded, as setText() reads it; the other setters show it decoded too.
     * A '%' that starts no escape keeps the text as it came.
     */
    private static String decode(String text) {
        try {
            return TextUtils.isEmpty(text) ? text : URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * Clears every media area so a reused card shows nothing from its previous entry; the two
     * duration labels and the caption's visibility are left for the setters to set.
     */
    private void resetView() {
        mContentPicture.setVisibility(View.GONE);
        mContentPicture.setImageResource(R.drawable.transparent);
        mContentPictures.removeAllViews();
        mContentPictures.setVisibility(View.GONE);
        mContentVideo.setVisibility(View.GONE);
        mContentVideoPicture.setImageResource(R.drawable.transparent);
        mContentVoice.setVisibility(View.GONE);
        mContentVoiceAvatar.setImageResource(R.drawable.transparent);
        mContentVoiceText.setText("");
        mContentText.setText("");
    }

    public boolean isNeedBlur() {
        return mNeedBlur;
    }

    public void setNeedBlur(boolean needBlur) {
        mNeedBlur = needBlur;
    }

    /**
     * The blur transform is added only when mNeedBlur is set at load time, so setNeedBlur must
     * come before setOnePicture to take effect.
     */
    private void loadImage(String url, ImageView imageView) {
        DrawableTypeRequest<String> request = Glide.with(mContext).load(url);
        if (mNeedBlur) {
            request.bitmapTransform(new BlurTransformation(mContext, Glide.get(mContext).getBitmapPool()));
        }
        request.into(imageView);
    }

    /**
     * Both ids are wired by the binder's listeners; the video case stops audio first and opens the
     * player only when the clip has a URL.
     */
    @OnClick({R.id.content_voice_text, R.id.content_video_picture})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.content_voice_text:
                // mVoice is set only by setVoice with a URL, and setVoice makes the label
                // unclickable when the URL is missing.
                btPlay(mVoice.getVoiceurl());
                break;
            case R.id.content_video_picture:
                stop();
                if(TextUtils.isEmpty(mVideo.getVideourl())){
                    ToastUtils.showSafeToast("暂无视频资源");
                }else {
                    VoideActivity.start(mVideo.getVideourl(),mText,true);
                }
                break;
        }
    }

    /**
     * Toggles the shared player: tapping clip A plays it and records A; tapping A again stops it
     * and clears the path; tapping B while A plays stops A and then starts B.
     */
    private void btPlay(String recordpath) {
        // The helper is created once and shared, then pointed at this card's icon on every tap so
        // the animation shows on the card that was tapped.
        if (playBgUtil == null) {
            playBgUtil = new VoicePlayingBgUtil(handler);
        }
        playBgUtil.setImageView(audioImg3);
        // Any running animation is halted before branching, so whichever branch runs starts the
        // animation again from rest.
        playBgUtil.stopPlay();

        // The flag says a clip is playing but no player exists, so the tap is refused with a
        // toast.
        if (playState && media == null) {
            ToastUtils.showSafeToast("其他录音正在播放，暂不能播放");
        } else {
            if (playState) {
                stop();
                // Same clip as the one just stopped: this tap only turns it off.
                if(!TextUtils.isEmpty(mAudioPath)&& mAudioPath.equals(recordpath)){
                    mAudioPath=null;
                    return;
                }
            }
                mAudioPath=recordpath;
                if (media == null) {
                    media = new MediaPlayer();
                }
                // An existing idle player is given the new path; prepare() blocks until the clip
                // is ready, and the flag is set only after start() succeeds.
                if (!media.isPlaying()) {
                    try {
                        media.setDataSource(recordpath);
                        media.prepare();
                        media.start();
                        playBgUtil.voicePlay();
                        playState = true;
                        // On natural end the listener clears the same shared state that stop(),
                        // which bails out once playback has ended, would clear.
                        media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (media != null && !media.isPlaying()) {
                                    playBgUtil.stopPlay();
                                    media.stop();
                                    media.release();
                                    media = null;
                                    playState = false;
                                }
                            }
                        });
                    } catch (IOException e) {
                        // On failure playState stays false, and the player is released and
                        // dropped, so the next tap builds a fresh one.
                        e.printStackTrace();
                        media.release();
                        media = null;
                    }
                } else {
                    // Reached only when playState was false but the shared player is still
                    // playing; stop() then ends that clip and nothing new starts.
                    stop();
                }

        }
    }

}
