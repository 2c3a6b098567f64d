/*
 * Lets a user compose an answer to a question whose id start(int) stored statically: text limited
 * to 160 characters, plus at most one kind of attachment (images, a video or a voice recording).
 * The attachment dialog launches pickers or recording activities, and onActivityResult or
 * onPictureSelectedEvent sets contentType and chooses which preview panel is visible. On create,
 * contentType picks the path: the video and thumbnail uploads run together and the later one to
 * finish calls submitAnswer; voice is uploaded and then submitted; text and images are submitted
 * at once. For images, the photos are uploaded one after another only after the server accepts the
 * answer. All upload paths share mProgressDialog and mUploadTask.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.CreateAnswerImagesBean;
import com.nortevan.rainbow2c.event.PictureSelectedEvent;
import com.nortevan.rainbow2c.manager.UploadManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.net.api.AccountApi;
import com.nortevan.rainbow2c.net.api.AnswerApi;
import com.nortevan.rainbow2c.ui.adapter.PhotosSelectorAdapter;
import com.nortevan.rainbow2c.ui.holder.PhotoSelectorAddItem;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ContainsEmojiUtils;
import com.nortevan.rainbow2c.utils.MyRecorder;
import com.nortevan.rainbow2c.utils.StringUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.nortevan.rainbow2c.utils.VoicePlayingBgUtil;
import com.nortevan.rainbow2c.view.MyVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class PutAnswerActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.audio_img)
    TextView audioImg;//录音按钮
    @BindView(R.id.audio_img3)
    ImageView audioImg3;//循环背景
    @BindView(R.id.audio_time)
    TextView mAudioTime;//录音时间
    @BindView(R.id.audio_all)
    RelativeLayout audioall;//录音
    @BindView(R.id.et_question_content)
    EditText etQuestionContent;
    @BindView(R.id.et_number)
    TextView etNumber;
    @BindView(R.id.select_img)
    ImageButton selectImg;
    @BindView(R.id.voide)
    RelativeLayout voide;
    @BindView(R.id.voide_time)
    TextView mVoideTime;
    @BindView(R.id.voide_img)
    ImageButton voideImg;
    @BindView(R.id.videoView)
    MyVideoView videoView;//播放视频
    @BindView(R.id.bt_recorder)
    Button btRecorder;
    @BindView(R.id.bt_play)
    ImageButton btPlay;
    /**
     * Animates audioImg3 while the recording plays. It is built in init around a new Handler and
     * must exist before the voice tap listener runs.
     */
    private VoicePlayingBgUtil playBgUtil;
    /**
     * Counter text for etNumber, rebuilt from the feedback_ed_num format string on every text
     * change.
     */
    private String num;
    private MyRecorder recorder;
    int i = 0;
    private Bitmap bitmap = null;
    /**
     * Local path of the chosen media file: a picked or recorded video, and also the voice
     * recording when contentType is 3. ossVideo, ossVoice and uploadThumbnail all read it.
     */
    private String videourl;
    /**
     * 0 means text only, 1 images, 2 video, 3 voice. It is sent to the server unchanged by
     * submitAnswer.
     */
    private int contentType = 0;
    private PhotosSelectorAdapter mAdapter;
    private String voiceurl;
    private MediaPlayer media;
    private static final int REQUEST_VIDEO_CAPTURE = 0;
    /**
     * Request code for the system video picker. onActivityResult accepts its result only together
     * with RESULT_OK.
     */
    private static final int REQUEST_VIDEO_PICK = 1;
    protected OSSAsyncTask mUploadTask;
    protected OSSAsyncTask mUploadVideoTask;
    /**
     * Set by ossVideo's success callback. A non-empty value tells uploadThumbnail's callbacks that
     * the video is done and that they should submit.
     */
    private String mOssVideoUrl;
    /**
     * Null until the thumbnail upload ends. An empty string marks a failed or skipped thumbnail,
     * and that still counts as finished for ossVideo's null check.
     */
    private String mThumbnailUrl;
    /**
     * Shared by the video, voice and image uploads. Each show*Dialog method replaces it with a new
     * dialog, and later callbacks act on whichever dialog was stored last.
     */
    private ProgressDialog mProgressDialog;
    private AnswerApi answerapi;
    /**
     * Static so that start(int) can set it before any instance exists. A later start() with no
     * argument keeps the previous value.
     */
    private static int mQuestionid;
    private AccountApi accountApi;
    private int answerPassportid;
    private List<String> imagelist = new ArrayList<>();//存放上传OSS所有图片的回来URL
    /**
     * Index of the photo that ossimg is uploading, which is also the image dialog's progress
     * value. It returns to 0 after the last photo or when the retry dialog is cancelled.
     */
    private int pro = 0;//存放进度；
    /**
     * Snapshot of the adapter's photos, taken by uploadImage. ossimg indexes it with pro.
     */
    private List<PhotoInfo> imagelistsd;//存放要存储图片路径
    private String recordpath;//录音的存储路径
    private String videotimelen;//视频录制的时间
    /**
     * Set while the recording plays and cleared when it stops. Because it is static, every
     * instance shares it.
     */
    private static boolean playState = false;//播放的开关

    /**
     * Launches through the application context and leaves mQuestionid at whatever an earlier
     * start(int) stored.
     */
    public static void start() {
        Intent intent = new Intent(AppUtils.getAppContext(), PutAnswerActivity.class);
        AppUtils.startActivity(intent);
    }

    /**
     * The question id is not put in the Intent. It is stored statically, and submitAnswer and the
     * image uploads read it from there.
     */
    public static void start(int questionid) {
        mQuestionid = questionid;
        Intent intent = new Intent(AppUtils.getAppContext(), PutAnswerActivity.class);
        AppUtils.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_put_answer;
    }

    @Override
    protected void init() {
        // Order matters: playBgUtil must exist before initVoicePlayback's listener uses it, and
        // initRecycler must create mAdapter before a PictureSelectedEvent can append to it.
        Handler handler = new Handler();
        playBgUtil = new VoicePlayingBgUtil(handler);
        playBgUtil.setImageView(audioImg3);
        playBgUtil.stopPlay();
        initPermission();
        initData();
        initRecycler();
        initListener();
        initVoicePlayback();//播放录音
        initVideoListeners();//播放视频

    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Receives the photos that the gallery callback in showAttachmentDialog posts. It runs on the
     * main thread so it can change views. An empty list changes nothing. Otherwise the photo grid
     * replaces every other panel, and the photos are appended to whatever the adapter already
     * holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPictureSelectedEvent(PictureSelectedEvent event) {
        if (event.getResultList().size() != 0) {
            contentType = 1;
            selectImg.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            voide.setVisibility(View.GONE);
            audioall.setVisibility(View.GONE);
            mAdapter.appendDatas(event.getResultList());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the @BindView fields and @OnClick handlers through PutAnswerActivity$$ViewBinder.
        ButterKnife.bind(this);
    }

    private void initData() {
        answerapi = ApiFactory.getAnswerApi();
        accountApi = ApiFactory.getAccountService();
        // The format string has one placeholder. 160 is the initial count of remaining characters,
        // the same limit that textWatcher enforces.
        num = getResources().getString(R.string.feedback_ed_num);//适用于占位符
        num = String.format(num, 160);
        etNumber.setText(num);
    }

    private void initPermission() {
        //动态申请SD卡读写权限
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    private void initRecycler() {
        // The adapter starts with no data in a 4-column grid. Photos arrive only through
        // appendDatas in onPictureSelectedEvent.
        mAdapter = new PhotosSelectorAdapter(null);
        GridLayoutManager manager = new GridLayoutManager(AppUtils.getAppContext(), 4);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick({R.id.cancel})
    void cancel() {
        finish();
    }

    private void initListener() {
        etQuestionContent.addTextChangedListener(textWatcher);
    }

    @OnClick({R.id.iv_back})
    void back() {
        finish();
    }

    /**
     * 选中图片，视频，语音弹窗
     */
    public void showAttachmentDialog() {
        // The position of each label selects the case below: 0 records a new video, 1 opens the
        // gallery, 2 picks a stored video, 3 records voice.
        String[] items = {"拍摄视频", "图片", "视频", "语音"};
        // The dialog is built on AppUtils' foreground activity rather than on this activity, so it
        // attaches to whatever activity is on top.
        AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getForegroundActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // contentType is set to video before the recorder returns. The
                                // RESULT_VIDEO branch of onActivityResult then fills in videourl
                                // and the duration.
                                contentType = 2;
                                Intent recordIntent = new Intent(PutAnswerActivity.this, VideoRecordActivity.class);
                                recordIntent.putExtra("isVideoOrQA", 2);
                                // 60 * 1000 is the recording cap in milliseconds, the same 60
                                // seconds that onActivityResult applies to picked videos.
                                recordIntent.putExtra("MAX_VIDEO_TIME", 60 * 1000);
                                startActivityForResult(recordIntent, 5);
                                break;
                            case 1:
                                // The shared count is reset before a multi-select of up to 9
                                // photos. The success callback adds the number picked and posts
                                // the event to onPictureSelectedEvent, which sets contentType to
                                // 1.
                                PhotoSelectorAddItem.mCurrNum = 0;
                                GalleryFinal.openGalleryMuti(999, 9, new GalleryFinal.OnHanlderResultCallback() {
                                    @Override
                                    public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                                        PhotoSelectorAddItem.mCurrNum += resultList.size();
                                        EventBus.getDefault().post(new PictureSelectedEvent(resultList));
                                    }

                                    @Override
                                    public void onHanlderFailure(int requestCode, String errorMsg) {
                                        ToastUtils.showToast(errorMsg);
                                    }
                                });
                                break;
                            case 2:
                                //点这是选择视频
                                contentType = 2;
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("video/*"); //选择视频 （mp4 3gp 是android支持的视频格式）
                                startActivityForResult(intent, REQUEST_VIDEO_PICK);
                                break;
                            case 3:
                                // Voice does not set contentType here. onActivityResult sets it to
                                // 3 only when RecordMyActivity returns a non-empty file path.
                                startActivityForResult(new Intent(PutAnswerActivity.this, RecordMyActivity.class), 4);
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * resultCode is tested before requestCode, so the custom RESULT_VIDEO and RESULT_RECORD codes
     * from the two recording activities are recognised whatever request code they came back with.
     * Each branch then sets contentType and the four panels for the outcome.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||, so this reads as (pick with no data) or (capture with no
        // data). Only the add button is restored here; the chain below still runs, and its final
        // else also resets contentType.
        if (REQUEST_VIDEO_PICK == requestCode && data == null || requestCode == REQUEST_VIDEO_CAPTURE && data == null) {
            if (null == data) {
                selectImg.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                voide.setVisibility(View.GONE);
                audioall.setVisibility(View.GONE);
            }
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_VIDEO_CAPTURE) {
            //视频录制成功显示的页面
            selectImg.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            voide.setVisibility(View.VISIBLE);
            audioall.setVisibility(View.GONE);
            Uri uri = data.getData();
            // Finds the media-store row for the returned Uri and reads the file path from its DATA
            // column. The preview is a MICRO_KIND thumbnail made from that path.
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                int index = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String filepath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                videourl = filepath;
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filepath, MediaStore.Video.Thumbnails.MICRO_KIND);
                voideImg.setImageBitmap(bitmap);
                Log.e("ddd", "filepath==" + filepath);
                File file = new File(filepath);
                cursor.close();
            }
        } else if (resultCode == VideoRecordActivity.RESULT_VIDEO) {
            videourl = (String) data.getSerializableExtra("videoPath");
            videotimelen = (String) data.getSerializableExtra("time");
            selectImg.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            voide.setVisibility(View.VISIBLE);
            audioall.setVisibility(View.GONE);
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videourl, MediaStore.Video.Thumbnails.MICRO_KIND);
            voideImg.setImageBitmap(bitmap);
            mVoideTime.setText(videotimelen);
            Log.e("ddd", "filepath==" + videourl);
            File file = new File(videourl);
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_VIDEO_PICK) {
            selectImg.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            voide.setVisibility(View.VISIBLE);
            audioall.setVisibility(View.GONE);
            Uri uri = data.getData();
            // getFileByUri resolves only file and content Uris to a path. A null result sends the
            // user back to the add button with nothing chosen.
            File file = getFileByUri(uri);
            if (file == null) {
                ToastUtils.showSafeToast("无法读取该视频请重新选择");
                contentType = 0;
                selectImg.setVisibility(View.VISIBLE);
                voide.setVisibility(View.GONE);
                return;
            }
            //获取视频时长
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            //根据文件路径获取缩略图
            mmr.setDataSource(file.getAbsolutePath());
            videourl = file.getAbsolutePath();
            // The preview frame and the duration both come from the same retriever, which is set
            // to the resolved file.
            bitmap = mmr.getFrameAtTime();
            //获得视频时常
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration is in milliseconds. 60100 allows 100 ms over the 60 000 ms cap given to
            // the recorder. A longer video is rejected, nothing stays chosen and the picker is
            // shown again.
            if (Integer.parseInt(duration) > 60100) {
                Toast.makeText(getApplicationContext(), "视频时长超过60秒请重新选择", Toast.LENGTH_SHORT).show();
                contentType = 0;
                selectImg.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                voide.setVisibility(View.GONE);
                audioall.setVisibility(View.GONE);
            } else {
                contentType = 2;
                videourl = file.getAbsolutePath();
                voideImg.setImageBitmap(bitmap);
                // For example, 45300 ms passes the check above and formats as 00:45, while 75000
                // ms would already have been rejected.
                videotimelen = getFormatTime(Long.parseLong(duration));
                mVoideTime.setText(videotimelen);
                selectImg.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                voide.setVisibility(View.VISIBLE);
                audioall.setVisibility(View.GONE);
            }
        } else if (resultCode == RecordMyActivity.RESULT_RECORD) {
            // RecordMyActivity returns the path and duration as string extras. An empty path only
            // shows the add button again and leaves contentType and the other panels unchanged.
            recordpath = data.getStringExtra("file");
            if (!TextUtils.isEmpty(recordpath)) {
                videourl = recordpath;
                videotimelen = data.getStringExtra("time");
                audioall.setVisibility(View.VISIBLE);
                // The duration text is shown with '' appended.
                mAudioTime.setText(videotimelen + "''");
                contentType = 3;
                selectImg.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                voide.setVisibility(View.GONE);
            } else {
                selectImg.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other result, such as a cancelled pick or recording, leaves nothing chosen.
            contentType = 0;
            selectImg.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            voide.setVisibility(View.GONE);
            audioall.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the thumbnail panel for the video view and starts playback. The completion listener
     * and onPause swap them back.
     */
    public void playVideoInline(String path) {
        voide.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoPath(path);
        videoView.start();
    }

    /**
     * 根据Uri获取文件
     */
    public File getFileByUri(Uri uri) {
        // For a file Uri, the decoded path is used after the images table is queried for a row
        // with that path; the loop leaves path as the DATA of the last matching row, or unchanged
        // if no row matches. For a content Uri, the DATA column of the first row gives the path.
        // Any other scheme is logged and yields null.
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID,
                                MediaStore.Images.ImageColumns.DATA},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                int dataIdx = 0;
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    index = cur.getInt(index);
                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cur.getString(dataIdx);
                }
                cur.close();
                // The content Uri built from the row id is only printed. The method still returns
                // a File for path.
                if (index != 0) {
                    Uri u = Uri.parse("content://media/external/images/media/"
                            + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                //视频的路径放入到path中。
                path = cursor.getString(columnIndex);
            }
            cursor.close();
            return path == null ? null : new File(path);
        } else {
            Log.i("-------------------Tag", "Uri Scheme:" + uri.getScheme());
        }
        return null;
    }

    /**
     * Shared target for clicks on select_img, voide_img and create_btn, which the generated binder
     * forwards here and this method separates by view id.
     */
    @OnClick({R.id.select_img, R.id.voide_img, R.id.create_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_img:
                showAttachmentDialog();
                break;
            case R.id.voide_img:
                playVideoInline(videourl);//播放已选视频
                break;
            case R.id.create_btn:
                create();
                break;
        }
    }

    /**
     * Text containing emoji is rejected before any upload starts. contentType then chooses the
     * path: 2 starts two uploads, 3 uploads the voice, and 0 or 1 submit at once. For 1, the
     * photos follow in submitAnswer's success callback.
     */
    private void create() {
        if ((ContainsEmojiUtils.containsEmoji(etQuestionContent.getText().toString()))) {
            ToastUtils.showSafeToast("内容含有表情符，请重新输入");
            return;
        }
        // Video and thumbnail uploads run at the same time. Each success callback checks whether
        // the other URL is already set, so whichever finishes last calls submitAnswer.
        if (contentType == 2) {
            ossVideo();
            //上传视频缩略图
            uploadThumbnail();

        } else if (contentType == 3) {
            ossVoice();
        } else {
            submitAnswer(null, null, null);
        }
    }

    /**
     * 提交视频录音提交回答
     */
    public void submitAnswer(String url, String imgurl, String videotimelen) {
        // Sends the question id, the text, contentType, and the uploaded media URL, thumbnail URL
        // and duration string; text and image answers pass nulls. On success an image answer
        // continues to uploadImage, and every other type closes the screen. A failure gets only
        // CommonSubscriber's default handling and the screen stays open.
        answerapi.getAnswerCreate(mQuestionid, etQuestionContent.getText().toString(), contentType, url, imgurl, videotimelen)//contentType：1图片、2视频、3语音
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<CreateAnswerImagesBean>() {
                    @Override
                    public void onSuccess(CreateAnswerImagesBean answer) {
                        ToastUtils.showSafeToast("回答申请已提交");
                        // contentType is read when the response arrives. The retry dialog's cancel
                        // path sets it to 0 first, so that path closes the screen.
                        if (contentType == 1) {
                            uploadImage(mQuestionid);
                        } else {
                            finish();
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });

    }


    /**
     * 问答上传图片到OSS
     */
    private void uploadImage(int id) {
        // Starts the chain at index pro, which is 0 on a first run. After a failure, pro still
        // points at the failed photo, so a retry resumes there. The dialog's maximum is the photo
        // count.
        imagelistsd = mAdapter.getDatas();
        showImageViewDialog(imagelistsd.size());
        Log.e("-----上传图片", imagelistsd.size() + "       ");
        ossimg(id, imagelistsd.get(pro).getPhotoPath());
    }

    /**
     * Uploads one photo under answer/images with a random IMG_ name, then registers the returned
     * URL with the server for answer id. The next photo starts only from that server callback, so
     * the uploads run strictly one after another.
     */
    public void ossimg(int id, String path) {
        mUploadTask = UploadManager.upload_qa("answer/images", ("IMG_" + UUID.randomUUID()) + ".jpg", path, new UploadManager.OnOssUploadResultListener() {
            @Override
            public void onSuccess(String url) {
                Log.e("-------上传到OSS", path + "  " + url);
                imagelist.add(url);
                answerapi.getcreateAnswerImages(id, url)
                        .compose(new CommonTransformer<>())
                        .subscribe(new CommonSubscriber<CreateAnswerImagesBean>() {
                            @Override
                            public void onSuccess(CreateAnswerImagesBean data) {
                                if (data != null) {
                                    // pro is compared with the last index, not the size. With 3
                                    // photos the chain continues after 0 and 1 and finishes after
                                    // 2, then resets pro and closes the screen.
                                    if ((imagelistsd.size() - 1) != pro) {
                                        pro = pro + 1;
                                        mProgressDialog.setProgress(pro);
                                        ossimg(id, imagelistsd.get(pro).getPhotoPath());
                                    } else {
                                        mProgressDialog.setProgress(pro);
                                        mProgressDialog.dismiss();
                                        pro = 0;
                                        ToastUtils.showSafeToast("解答成功");
                                        finish();
                                    }
                                } else {
                                    ToastUtils.showSafeToast("上传服务器失败");
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                                ToastUtils.showSafeToast(e.toString());
                                ToastUtils.showSafeToast("上传服务器失败");
                                finish();
                            }
                        });
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }

            @Override
            public void onFailure() {
                // pro is left unchanged, so the retry dialog's uploadImage call starts again from
                // this photo.
                mProgressDialog.dismiss();
                showImageRetryDialog("图片", id, pro);
                Log.e("-------上传到OSS", "失败");
            }
        });

    }


    /**
     * Writes a MINI_KIND frame of the video as a JPEG at quality 70 into a temp file in the cache
     * directory, then uploads it under answer/images. Success and failure both record a thumbnail
     * URL (empty on failure) and submit only if mOssVideoUrl is already set. This pairs with the
     * null check in ossVideo's success callback.
     */
    private void uploadThumbnail() {
        File outputFile = null;
        File outputDir = getCacheDir();
        try {
            outputFile = File.createTempFile("videothumbnail", ".jpg", outputDir);
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videourl, MediaStore.Video.Thumbnails.MINI_KIND);
            // A null frame skips compression, but the temp file already exists and is still
            // uploaded.
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, new FileOutputStream(outputFile));
                Timber.e("workVideo.getFileName2:" + outputFile.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
            outputFile = null;
        }
        // On an IO error the thumbnail URL is left empty and nothing is uploaded; the video's
        // callback then submits without it.
        if (outputFile == null) {
            mThumbnailUrl = "";
            return;
        }
        // This replaces the task that ossVideo stored just before, so a cancel from the progress
        // dialog reaches this thumbnail task.
        mUploadTask = UploadManager.upload_qa("answer/images", ("IMG_" + UUID.randomUUID()) + ".jpg", outputFile.getAbsolutePath(), new UploadManager.OnOssUploadResultListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {

            }

            @Override
            public void onSuccess(String url) {
                mThumbnailUrl = url;
                if (!TextUtils.isEmpty(mOssVideoUrl)) {
                    submitAnswer(mOssVideoUrl, mThumbnailUrl, videotimelen);
                }
            }

            @Override
            public void onFailure() {
                mThumbnailUrl = "";
                if (!TextUtils.isEmpty(mOssVideoUrl)) {
                    submitAnswer(mOssVideoUrl, mThumbnailUrl, videotimelen);
                }
            }
        });
    }


    /**
     * Shows a progress dialog titled with the file size, then uploads videourl under answer/video
     * with a random VIDEO_ name.
     */
    public void ossVideo() {
        showProgressDialog(videourl);
        mUploadTask = UploadManager.upload_qa("answer/video", ("VIDEO_" + UUID.randomUUID()) + ".mp4", videourl, new UploadManager.OnOssUploadResultListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                // Progress is a percentage to match setMax(100). For example, 2500000 of 10000000
                // bytes gives (int) 25.0 = 25.
                mProgressDialog.setProgress((int) (100.0 * currentSize / totalSize));
            }

            @Override
            public void onSuccess(String url) {
                mOssVideoUrl = url;
                mProgressDialog.dismiss();
                ToastUtils.showSafeToast("视频上传成功");
                // Submits only if the thumbnail upload has already finished, or failed and left
                // its URL empty; otherwise uploadThumbnail's callback submits.
                if (mThumbnailUrl != null) {
                    submitAnswer(mOssVideoUrl, mThumbnailUrl, videotimelen);
                }
            }

            @Override
            public void onFailure() {
                mProgressDialog.dismiss();
                // Failure offers to rerun this same upload, or on cancel submits the text alone.
                showRetryDialog("视频");
            }
        });
    }

    /**
     * With no recording yet, the user may still submit text only. Confirming resets contentType to
     * 0 before submitAnswer.
     */
    public void ossVoice() {
        String str = null;
        // Without a recording path, the confirmation names what is missing based on contentType.
        // The upload is skipped entirely.
        if (TextUtils.isEmpty(recordpath)) {
            if (contentType == 3) {
                str = "录音";
            } else if (contentType == 2) {
                str = "选择视频文件";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示").setIcon(R.drawable.notify_error);
            builder.setMessage("还没" + str + "呢确定继续回答回答吗？");
            builder.setPositiveButton("确定", (dialogInterface, which) -> {
                contentType = 0;
                selectImg.setVisibility(View.VISIBLE);
                audioall.setVisibility(View.GONE);
                submitAnswer(null, null, null);
            });
            builder.setNegativeButton("取消", (dialogInterface, which) -> {
            });
            AlertDialog dialog = builder.create();
            builder.setCancelable(false);
            dialog.show();
        } else {
            showProgressDialog(videourl);
            // Uploads under answer/audio with a .wav name. On success, submitAnswer receives the
            // URL and the duration string, with no thumbnail.
            mUploadTask = UploadManager.upload_qa("answer/audio", "VOICE_" + UUID.randomUUID() + ".wav", videourl, new UploadManager.OnOssUploadResultListener() {
                @Override
                public void onProgress(long currentSize, long totalSize) {
                    mProgressDialog.setProgress((int) (100.0 * currentSize / totalSize));
                }

                @Override
                public void onSuccess(String url) {
                    mProgressDialog.dismiss();
                    Log.e("-----", "voiceurl:" + videourl + "   url:" + url);
                    ToastUtils.showSafeToast("音频上传成功");
                    //问题回答提交
                    submitAnswer(url, null, videotimelen);

                }

                @Override
                public void onFailure() {
                    mProgressDialog.dismiss();
                    showRetryDialog("录音");
                }
            });
        }
    }


    /**
     * The title shows the file size through StringUtils.formatByteCount. Because
     * setCancelable(false) is called, back and outside touches cannot dismiss the dialog.
     */
    private void showProgressDialog(String filePath) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle("正在上传(文件大小：" + StringUtils.formatByteCount(new File(filePath).length()) + ")");
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mUploadTask != null) {
                    mUploadTask.cancel();
                }
                if (mUploadVideoTask != null) {
                    mUploadVideoTask.cancel();
                }
            }
        });
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * The maximum is the photo count, so progress is the index pro rather than a percentage.
     * Unlike the file dialog, this one can be cancelled with back, and doing so cancels the stored
     * upload task.
     */
    private void showImageViewDialog(int number) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle("正在上传(" + number + ")张图片");
        mProgressDialog.setMax(number);//因为是动态的,Progress是累加的
        mProgressDialog.setProgress(0);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mUploadTask != null) {
                    mUploadTask.cancel();
                }
                if (mUploadVideoTask != null) {
                    mUploadVideoTask.cancel();
                }
            }
        });
        mProgressDialog.show();
    }

    /**
     * Retry reruns the upload named by str, which only matches the video and voice labels. Cancel
     * drops the attachment by resetting contentType to 0 and submits the text alone.
     */
    private void showRetryDialog(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setIcon(R.drawable.notify_error);
        builder.setMessage(str + "上传失败是否重试");
        builder.setPositiveButton("重试", (dialogInterface, which) -> {
            if ("视频".equals(str)) {
                ossVideo();
            } else if ("录音".equals(str)) {
                ossVoice();
            }
        });
        builder.setNegativeButton("取消", (dialogInterface, which) -> {
            AlertDialog dialogd = builder.create();
            contentType = 0;
            submitAnswer(null, null, null);
        });
        AlertDialog dialog = builder.create();
        builder.setCancelable(false);
        dialog.show();
    }

    /**
     * Retry calls uploadImage, which resumes at the photo index pro. Cancel resets pro to 0 and
     * leaves the screen open without submitting anything more.
     */
    private void showImageRetryDialog(String str, int questionId, int failedIndex) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setIcon(R.drawable.notify_error);
        builder.setMessage(str + "上传失败是否重试");
        builder.setPositiveButton("重试", (dialogInterface, which) -> {
            AlertDialog dialogs = builder.create();
            uploadImage(questionId);
        });
        builder.setNegativeButton("取消", (dialogInterface, which) -> {
            AlertDialog dialogd = builder.create();
            pro = 0;
            ToastUtils.showSafeToast("您取消了" + (imagelist.size() - pro) + "张图片");
        });
        AlertDialog dialog = builder.create();
        builder.setCancelable(false);
        dialog.show();
    }


    //回答文字长度限制监听
    private CharSequence temp;
    /**
     * Keeps the answer at 160 characters or fewer and updates the remaining-count label.
     * onTextChanged saves the new text in temp, and afterTextChanged reads its length. If a 161st
     * character is typed with the cursor at 161, the range 160 to 161 is deleted and the cursor
     * moves to 160. setText re-enters this watcher, which recomputes the label as 0.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            int editStart = etQuestionContent.getSelectionStart();
            int editEnd = etQuestionContent.getSelectionEnd();
            num = getResources().getString(R.string.feedback_ed_num);//适用于占位符
            num = String.format(num, 160 - temp.length());
            etNumber.setText(num);
            if (temp.length() > 160) {
                Toast.makeText(PutAnswerActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart - 1;
                etQuestionContent.setText(s);
                etQuestionContent.setSelection(tempSelection);
            }
        }
    };

    /**
     * 本地录音的播放
     */
    private void initVoicePlayback() {
        // A tap plays recordpath on a new MediaPlayer with the background animation; a tap during
        // playback stops it. Both completion and stop drop the player, so the next tap creates a
        // fresh one. A failure in setDataSource or prepare is only printed, and nothing plays.
        audioImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (media == null) {
                    media = new MediaPlayer();
                }
                if (!media.isPlaying()) {
                    Timber.e("----------播放-----" + recordpath);
                    //播放录制的语音
                    try {
                        media.setDataSource(recordpath);
                        media.prepare();
                        media.start();
                        playBgUtil.voicePlay();
                        playState = true;
                        //语音播放完之后，回调销毁方法的监听
                        media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                //播放完后销毁实例
                                playState = false;
                                media = null;
                                playBgUtil.stopPlay();
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    playState = false;
                    media.stop();
                    media = null;
                    playBgUtil.stopPlay();//关闭动画和图片的显示
                }
            }
        });
    }

    /**
     * Releases a player that is still held, stopping it first if it is playing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (media != null) {
            if (media.isPlaying()) {
                media.stop();
                media.release();
            }
            media.release();

        }

    }

    /**
     * Pausing inline playback also switches back to the thumbnail panel, so returning to the
     * screen shows the thumbnail rather than a paused frame.
     */
    @Override
    protected void onPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            voide.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
        }
        super.onPause();
    }

    /**
     * 视频的播放
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initVideoListeners() {
        //播放完成回调
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The end of playback restores the thumbnail panel, undoing playVideoInline.
                videoView.setVisibility(View.GONE);
                voide.setVisibility(View.VISIBLE);
            }
        });

        //设置播放错误监听
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtils.showSafeToast("视频无法播放");
                // Returning false reports the error as not handled here, so the default error
                // handling still runs after the toast.
                return false;
            }
        });
        //根据不同状态设置相应显示
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    Toast.makeText(PutAnswerActivity.this, "正在缓冲", Toast.LENGTH_LONG).show();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    // A buffering-end event that arrives while the player is not playing is
                    // consumed without a toast.
                    if (!mp.isPlaying()) {
                        return true;
                    }
                    Toast.makeText(PutAnswerActivity.this, "缓冲结束", Toast.LENGTH_LONG).show();
                    videoView.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

            }
        });
    }

    /**
     * 毫秒转为 分:秒 格式
     */
    private String getFormatTime(long duration) {
        // Formats whole minutes, then the remaining whole seconds, each padded to two digits. For
        // example, 125400 ms gives 2 minutes and 125 - 120 = 5 seconds, so 02:05.
        return String.format(Locale.CHINA, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
    }

}
