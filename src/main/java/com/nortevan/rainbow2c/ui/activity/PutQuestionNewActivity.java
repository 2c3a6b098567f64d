/*
 * Lets the user compose a question for a chosen answerer, price it against the balance returned by
 * getMyProfit, attach images, a video or a voice recording, and submit it through QuestionApi. The
 * static start overloads store the answerer in static fields before launching, and init wires the
 * views, fetches the balance and installs listeners. Attachments come back through
 * onActivityResult or a PictureSelectedEvent. Each of these paths sets contentType, which picks
 * the preview shown and, after create's checks and confirmation, the upload route. Video and
 * thumbnail upload together and questioning runs once both URLs are known; voice uploads and then
 * submits; images upload one by one after questioning returns the question id.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.CreateQuestionBean;
import com.nortevan.rainbow2c.bean.SearchUserBean;
import com.nortevan.rainbow2c.bean.UserGains;
import com.nortevan.rainbow2c.event.PictureSelectedEvent;
import com.nortevan.rainbow2c.manager.UploadManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.net.api.AccountApi;
import com.nortevan.rainbow2c.net.api.QuestionApi;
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

/**
 * 新提问（图片，语音，视频）
 */

public class PutQuestionNewActivity extends BaseActivity {

    /**
     * These fields are filled and later cleared by PutQuestionNewActivity$$ViewBinder, which fails
     * if any of these ids is missing from the layout.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_question_content)
    EditText etQuestionContent;
    @BindView(R.id.et_number)
    TextView etNumber;
    @BindView(R.id.master_name)
    TextView masterName;
    @BindView(R.id.master_title)
    TextView masterTitle;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.select_img)
    ImageButton selectImg;
    @BindView(R.id.voide)
    RelativeLayout voide;
    @BindView(R.id.voide_time)
    TextView mVoideTime;
    @BindView(R.id.voide_img)
    ImageButton voideImg;
    @BindView(R.id.bt_recorder)
    Button btRecorder;
    @BindView(R.id.bt_play)
    ImageButton btPlay;
    @BindView(R.id.audio_img)
    TextView audioImg;
    @BindView(R.id.audio_time)
    TextView mAudioTime;
    @BindView(R.id.audio_img3)
    ImageView audioImg3;
    @BindView(R.id.audio_all)
    RelativeLayout audioall;
    @BindView(R.id.videoView)
    MyVideoView videoView;
    @BindView(R.id.linear)
    LinearLayout linear;
    @BindView(R.id.tv_select_master)
    TextView tvSelectMaster;
    @BindView(R.id.select_master)
    FrameLayout mSelectMaster;
    @BindView(R.id.new_rl)
    RelativeLayout newRl;


    private QuestionApi questionapi;
    private AccountApi accountApi;
    /**
     * Nothing in this class changes it; it is sent as the first argument of every
     * getQuestionCreate call.
     */
    private static int mQuestiontype = 1;
    /**
     * Local path of the chosen attachment. It holds the video file for contentType 2 and also the
     * recording for contentType 3, and ossVideo, ossVoice, uploadThumbnail and playVideoInline all
     * read it from here.
     */
    private String videourl;
    /**
     * Duration text shown in the preview and sent by questioning: mm:ss from getFormatTime for a
     * picked video, or the "time" extra returned by the recorder screens.
     */
    private String videotimelen;
    /**
     * Static because the start overloads set it before any instance exists. 0 means no answerer,
     * which create refuses; a search result with resultCode 3 overwrites it.
     */
    private static int answerPassportid;
    private static String selectName;
    private static String selectTitle;
    private PhotosSelectorAdapter mAdapter;
    /**
     * False only after the three-argument start, which makes initData lock the answerer; onPause
     * sets it back to true.
     */
    private static Boolean isClickable = true;
    private List<PhotoInfo> imagelistsd;
    /**
     * Balance from getMyProfit, filled in asynchronously; until that reply arrives it is 0, so
     * create refuses any positive amount.
     */
    private int money;
    /**
     * Parsed by create from etMoney; questioning sends it cast to int, so the fraction is dropped.
     */
    private float fMoney;
    private String num;
    /**
     * Recorder state, static and so shared by all instances: RECORD_NO 0, RECORD_ING 1, RECORD_ED
     * 2.
     */
    private static int sRecordState = 0;
    private static int RECORD_ING = 1;
    private static int RECORD_ED = 2;
    private static int RECORD_NO = 0;
    private MyRecorder recorder;
    private String voiceurl;
    private String filename;
    private MediaPlayer media;
    private static boolean playState = false;
    /**
     * Path returned by RecordMyActivity; initVoicePlayback plays this file when audioImg is
     * tapped.
     */
    private String recordpath;
    /**
     * Set when the video upload succeeds; the thumbnail callbacks submit the question only once it
     * is non-empty.
     */
    private String mOssVideoUrl;
    /**
     * Stays null while the thumbnail is pending and becomes "" when it could not be made or
     * uploaded, so ossVideo's null check tells "still pending" apart from "finished".
     */
    private String mThumbnailUrl;
    /**
     * Holds the most recently started upload; the progress dialogs' cancel listener cancels it.
     */
    protected OSSAsyncTask mUploadTask;
    protected OSSAsyncTask mUploadVideoTask;
    /**
     * Request codes for the system video picker; the recorder screens and the user search use the
     * literal codes 5, 4 and 3 instead.
     */
    private static final int REQUEST_VIDEO_CAPTURE = 0;
    private static final int REQUEST_VIDEO_PICK = 1;
    private Bitmap bitmap = null;
    private VoicePlayingBgUtil playBgUtil;
    private ProgressDialog mProgressDialog;

    private int contentType = 0;//内容类型，0文字，1图片，2视频，3语音
    private String ossVideoUrl;

    /**
     * Remote URLs of images uploaded so far; its size is used only in the cancel toast of
     * showImageRetryDialog.
     */
    private List<String> imagelist = new ArrayList<>();
    /**
     * Index of the image ossimg is uploading; it also serves as the progress value and is reset to
     * 0 after the last image or on cancel.
     */
    private int pro = 0;


    /**
     * Clears the answerer id, as the screen then shows no answerer chosen.
     */
    public static void start() {
        answerPassportid = 0;
        Intent intent = new Intent(AppUtils.getAppContext(), PutQuestionNewActivity.class);
        AppUtils.startActivity(intent);
    }

    /**
     * Sets only the id: selectName and selectTitle keep whatever an earlier three-argument call
     * stored, and isClickable is left unchanged.
     */
    public static void start(int passportId) {
        answerPassportid = passportId;
        Intent intent = new Intent(AppUtils.getAppContext(), PutQuestionNewActivity.class);
        AppUtils.startActivity(intent);

    }

    /**
     * isClickable is cleared after startActivity returns; initData reads it when the new screen
     * initializes, hides the picker and shows the given name and title.
     */
    public static void start(int passportId, String name, String title) {
        answerPassportid = passportId;
        selectName = name;
        selectTitle = title;
        Intent intent = new Intent(AppUtils.getAppContext(), PutQuestionNewActivity.class);
        AppUtils.startActivity(intent);
        isClickable = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_put_new_question;
    }

    /**
     * Order matters: initData writes to bound views and fires the balance request, and
     * initRecycler must create mAdapter before a PictureSelectedEvent can call appendDatas on it.
     */
    @Override
    protected void init() {
        Handler handler = new Handler();
        playBgUtil = new VoicePlayingBgUtil(handler); //语音播放动画
        playBgUtil.setImageView(audioImg3);
        playBgUtil.stopPlay();
        initPermission();
        initData();
        initRecycler();
        initListener();
        initVoicePlayback();
        initVideoListeners();

    }

    /**
     * Returning true registers the screen with EventBus, which is how onPictureSelectedEvent
     * receives the list posted from the gallery callback.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        finish();
    }

    /**
     * Delivered on the main thread so the visibility changes run on the UI thread. An empty list
     * changes nothing, and each pick is appended, so repeated picks accumulate in the grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPictureSelectedEvent(PictureSelectedEvent event) {
        if (event.getResultList().size() != 0) {
            //图片
            contentType = 1;
            selectImg.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            voide.setVisibility(View.GONE);
            audioall.setVisibility(View.GONE);
            mAdapter.appendDatas(event.getResultList());
        }
    }

    private void initData() {
        questionapi = ApiFactory.getQuestionApi();
        accountApi = ApiFactory.getAccountService();
        // feedback_ed_num is a format string that takes the count of characters left; 160 is the
        // same limit the textWatcher enforces.
        num = this.getResources().getString(R.string.feedback_ed_num);
        num = String.format(num, 160);
        etNumber.setText(num);
        // No failure override is given here; if the request fails, money keeps its earlier value.
        accountApi.getMyProfit()
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<UserGains>() {
                    @Override
                    public void onSuccess(UserGains data) {
                        money = data.caihongbi;
                    }
                });
        if (isClickable != true) {//推荐直播帖提问专家有username带过来
            tvSelectMaster.setClickable(false);
            mSelectMaster.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(selectTitle)) {
                masterTitle.setText(selectTitle);
            } else {
                masterTitle.setText("");
            }
            if (!TextUtils.isEmpty(selectName)) {
                masterName.setText(selectName);
            }
        } else {//其他入口提问专家需要手动选择
            tvSelectMaster.setClickable(true);
            masterTitle.setText("");
            masterName.setText("名称");
        }
    }

    private void initPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Four-column grid of picked photos; the adapter starts with null data and is filled only
     * through appendDatas.
     */
    private void initRecycler() {//图片
        mAdapter = new PhotosSelectorAdapter(null);
        GridLayoutManager manager = new GridLayoutManager(AppUtils.getAppContext(), 4);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        etQuestionContent.addTextChangedListener(textWatcher);
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setIcon(R.drawable.notify_error);
        builder.setMessage("长度超过最大长度");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        builder.setCancelable(false);
        dialog.show();
    }

    //选择提问内容（拍摄视频、图片、视频、语音）
    public void showAttachmentDialog() {
        // Item positions map to the switch cases below: 0 records a video (request 5), 1 opens the
        // multi-picker, 2 picks a stored video, 3 records voice (request 4). The dialog is built
        // on the foreground activity from AppUtils.
        String[] items = new String[]{"拍摄视频", "图片", "视频", "语音"};
        AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getForegroundActivity()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        //拍摄视频
                        Intent recordIntent = new Intent(PutQuestionNewActivity.this, VideoRecordActivity.class);
                        // MAX_VIDEO_TIME is 60000 ms, the same 60-second limit that the
                        // picked-video branch checks with 60100 ms.
                        recordIntent.putExtra("isVideoOrQA",1);
                        recordIntent.putExtra("MAX_VIDEO_TIME", 60000);
                        startActivityForResult(recordIntent, 5);
                        break;
                    case 1:
                        // The count is reset before each pick and raised by the number returned.
                        // The gallery is opened with request code 999 and at most 9 photos, and
                        // the result travels through EventBus to onPictureSelectedEvent.
                        PhotoSelectorAddItem.mCurrNum = 0;
                        GalleryFinal.openGalleryMuti(999, 9, new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                                PhotoSelectorAddItem.mCurrNum += resultList.size();//图片
                                EventBus.getDefault().post(new PictureSelectedEvent(resultList));
                            }

                            @Override
                            public void onHanlderFailure(int requestCode, String errorMsg) {
                                ToastUtils.showToast(errorMsg);
                            }
                        });

                        break;
                    case 2:
                        //从相册获取本地视频
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("video/*");
                        startActivityForResult(intent, REQUEST_VIDEO_PICK);
                        break;
                    case 3:
                        //录音
                        startActivityForResult(new Intent(PutQuestionNewActivity.this, RecordMyActivity.class), 4);
                        break;
                }
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||, so this reads as "pick without data, or capture without data";
        // either case falls back to text only and shows the add button again.
        if (REQUEST_VIDEO_PICK == requestCode && null == data || REQUEST_VIDEO_CAPTURE == requestCode && null == data) {
            //无数据
            contentType = 0;
            selectImg.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            voide.setVisibility(View.GONE);
            audioall.setVisibility(View.GONE);

        } else if (resultCode == RESULT_OK && requestCode == REQUEST_VIDEO_CAPTURE) {
            //拍摄视频
            selectImg.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            voide.setVisibility(View.VISIBLE);
            audioall.setVisibility(View.GONE);
            Uri uri = data.getData();
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String filepath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                videourl = filepath;
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filepath, MediaStore.Video.Thumbnails.MICRO_KIND);
                voideImg.setImageBitmap(bitmap);
                Log.e("ddd", "filepath==" + filepath);
                new File(filepath);
                cursor.close();
            }
        } else if (resultCode == VideoRecordActivity.RESULT_VIDEO) {
            //拍摄视频
            if (!TextUtils.isEmpty((String) data.getSerializableExtra("videoPath")) && !TextUtils.isEmpty((String) data.getSerializableExtra("time"))) {
                contentType = 2;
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
                new File(videourl);
            } else {
                //无数据
                contentType = 0;
                selectImg.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                voide.setVisibility(View.GONE);
                audioall.setVisibility(View.GONE);

            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_VIDEO_PICK) {
            //从相册获取本地视频
            Uri uri = data.getData();
            // getFileByUri resolves the picker's uri to a local file; a null result keeps the
            // previous state and only shows a toast.
            File file = getFileByUri(uri);
            if (file == null) {
                ToastUtils.showSafeToast("无法读取该视频请重新选择");
                return;
            }
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(file.getAbsolutePath());
            bitmap = mmr.getFrameAtTime();
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration is in milliseconds, and 60100 leaves 100 ms of slack over 60 s: 60050
            // is accepted, 61000 is refused.
            if (Integer.parseInt(duration) > 60100) {
                Toast.makeText(getApplicationContext(), "视频时长超过60秒请重新选择", Toast.LENGTH_SHORT).show();
                selectImg.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                voide.setVisibility(View.GONE);
                audioall.setVisibility(View.GONE);

            } else {
                contentType = 2;
                videourl = file.getAbsolutePath();
                voideImg.setImageBitmap(bitmap);
                // For example, a duration of "45300" becomes "00:45".
                videotimelen = getFormatTime(Long.parseLong(duration));
                mVoideTime.setText(videotimelen);
                selectImg.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                voide.setVisibility(View.VISIBLE);
                audioall.setVisibility(View.GONE);

            }

        } else if (resultCode == 3) {//选择查找到的大师
            // Result from SearchUsersActivity (request 3), matched by resultCode 3. The title is
            // replaced only when non-null, so otherwise the earlier title stays.
            SearchUserBean searchUserBean = (SearchUserBean) data.getSerializableExtra("user");
            masterName.setText(searchUserBean.nickName);
            answerPassportid = searchUserBean.passportId;  //选择大师后的id
            if (searchUserBean.title != null) {
                masterTitle.setText(searchUserBean.title);
            }
        } else if (resultCode == RecordMyActivity.RESULT_RECORD) {//录音
            // The path is kept in recordpath for playback and copied to videourl for ossVoice; the
            // time is shown with '' appended.
            recordpath = data.getStringExtra("file");
            if (TextUtils.isEmpty(data.getStringExtra("file")) || TextUtils.isEmpty(data.getStringExtra("time"))) {
                contentType = 0;
                selectImg.setVisibility(View.VISIBLE);
            } else {
                videourl = recordpath;
                videotimelen = data.getStringExtra("time");
                audioall.setVisibility(View.VISIBLE);
                mAudioTime.setText(videotimelen + "''");
                contentType = 3;
                selectImg.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                voide.setVisibility(View.GONE);

            }
        } else {
            // Any other result shows the add button and hides every preview; contentType is left
            // as it was.
            selectImg.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            voide.setVisibility(View.GONE);
            audioall.setVisibility(View.GONE);

        }
    }

    /**
     * Replaces the thumbnail with the inline player; the completion listener and onPause switch
     * back.
     */
    public void playVideoInline(String path) {//播放视频
        voide.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoPath(path);
        videoView.start();
    }

    /**
     * For a file uri the decoded path is used, but a matching row in the media images table
     * replaces it with that row's DATA value. For a content uri the DATA column is read. Any other
     * scheme yields null.
     */
    public File getFileByUri(Uri uri) {
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = this.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=")
                        .append("?").append(")");
                // Selection "(_data=?)" with the decoded path as argument; the last matching row
                // wins, and its _ID is only printed.
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA},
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
                if (index != 0) {
                    Uri u = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {
            // Reads the DATA column of the first row; with no row, path stays null and null is
            // returned.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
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
     * One handler for four views, dispatched by id; the generated binder attaches it.
     */
    @OnClick({R.id.voide_img, R.id.tv_select_master, R.id.select_img, R.id.create_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.voide_img:
                playVideoInline(videourl);
                break;
            case R.id.tv_select_master:
                // Request code 3; onActivityResult handles the reply by resultCode 3 and stores
                // the chosen id and name.
                startActivityForResult(new Intent(this, SearchUsersActivity.class), 3);
                break;
            case R.id.select_img:
                showAttachmentDialog();
                break;
            case R.id.create_btn:
                create();
                break;

        }
    }

    private void create() {
        // Checks run in order: emoji, answerer chosen, amount given (a number: a lone "." is
        // refused like an empty field), balance. Only after all pass is the confirmation shown.
        if (ContainsEmojiUtils.containsEmoji(etQuestionContent.getText().toString())) {
            ToastUtils.showSafeToast("内容含有表情符，请重新输入");
        } else if (answerPassportid == 0) {//大师的id
            ToastUtils.showSafeToast("请选择提问对象");
        } else if ("".equals(etMoney.getText().toString()) || !etMoney.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
            ToastUtils.showSafeToast("请填写提问彩虹币个数");
        } else {
            // Reaching here means the text matched the pattern, e.g. "12", "12.", "12.5" or ".5";
            // "-1" and "1e3" are refused above.
            String amount = etMoney.getText().toString();
            fMoney = Float.valueOf(amount);
            Log.e("-----------", money + "  " + fMoney);
            // The comparison is in float: a balance of 10 refuses "10.5" but accepts "10.0", and
            // questioning later sends (int) 10.
            if (money < fMoney) {
                ToastUtils.showSafeToast("对不起，您的余额不足，当前余额为" + money + "彩虹币");
            } else {
                String prefix = "您提问需要花费";
                String unit = "彩虹币";
                String content = prefix + amount + unit;
                SpannableStringBuilder style = new SpannableStringBuilder(content);
                // The span starts at the content length minus the length of amount plus unit, so
                // only the amount and unit turn red; for "20" the span covers characters 7 to 12.
                style.setSpan(new ForegroundColorSpan(Color.RED), content.length() - (amount + unit).length(),
                        (prefix + amount + unit).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                new MaterialDialog.Builder(PutQuestionNewActivity.this)
                        .title("提示")
                        .content(style)
                        .positiveText("确定")
                        .negativeText("取消")
                        .negativeColor(Color.GRAY)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            // contentType 2 starts the video and thumbnail uploads together, 3
                            // uploads the voice file first, and 0 or 1 submit at once; for 1 the
                            // images follow after the id comes back.
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                //图片 视频
                                if (contentType == 2) {
                                    ossVideo();
                                    uploadThumbnail();
                                } else if (contentType == 3) {
                                    ossVoice();
                                } else {
                                    questioning(null, null, null);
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
    }

    /**
     * Every route ends here; url, imgurl and the duration are null for text and image questions.
     */
    public void questioning(String url, String imgurl, String videotimelen) {
        questionapi.getQuestionCreate(mQuestiontype, contentType, url, answerPassportid,
                etQuestionContent.getText().toString(), (int) fMoney, imgurl, videotimelen)
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<CreateQuestionBean>() {
                    @Override
                    public void onSuccess(CreateQuestionBean createquestionBean) {
                        ToastUtils.showSafeToast("提问申请已提交");
                        //图片Id封装
                        if (contentType == 1) {
                            // Images are uploaded only after the question exists, because each one
                            // is registered against the returned question id.
                            uploadImage(createquestionBean.id);
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // On failure the screen stays open with its content, and the user can
                        // press create again.
                        super.onFailure(e);
                        ToastUtils.showSafeToast(e.toString());
                        ToastUtils.showSafeToast("问题上传服务器失败");
                    }
                });
    }

    /**
     * Writes a MINI_KIND JPEG at quality 70 to a temp file in the external cache and uploads it
     * under question/images with a random name.
     */
    private void uploadThumbnail() {
        File outputDir = getExternalCacheDir();
        File outputFile = null;
        try {
            outputFile = File.createTempFile("videothumbnail", ".jpg", outputDir);
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videourl, MediaStore.Video.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, new FileOutputStream(outputFile));
                Log.e("workVideo.getFileName2:", outputFile.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
            outputFile = null;
        }
        // An empty string rather than null marks the thumbnail as finished, so ossVideo's success
        // submits immediately.
        if (outputFile == null) {
            mThumbnailUrl = "";
        } else {
            mUploadTask = UploadManager.upload_qa("question/images", "IMG_" + UUID.randomUUID() +
                    ".jpg", outputFile.getAbsolutePath(), new UploadManager.OnOssUploadResultListener() {
                @Override
                public void onSuccess(String url) {
                    mThumbnailUrl = url;
                    // Whichever callback finishes second submits: here only once the video URL
                    // exists, and a failed thumbnail is sent as "".
                    if (!TextUtils.isEmpty(mOssVideoUrl)) {
                        questioning(mOssVideoUrl, mThumbnailUrl, videotimelen);
                    }
                }

                @Override
                public void onFailure() {
                    mThumbnailUrl = "";
                    if (!TextUtils.isEmpty(mOssVideoUrl)) {
                        questioning(mOssVideoUrl, mThumbnailUrl, videotimelen);
                    }
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {

                }
            });
        }
    }

    //图片上传多图
    private void uploadImage(int id) {
        // Starts at index pro rather than 0, so a retry from showImageRetryDialog continues with
        // the image that failed; the dialog's maximum is the image count.
        imagelistsd = mAdapter.getDatas();
        showImageViewDialog(imagelistsd.size());
        ossimg(id, imagelistsd.get(pro).getPhotoPath());
    }

    /**
     * Uploads one image, registers its URL with the question through getcreateQuestionImages, then
     * calls itself for the next index. With three images pro goes 0, 1, 2 and the third success
     * finishes the screen.
     */
    public void ossimg(int id, String path) {
        mUploadTask = UploadManager.upload_qa("question/images", "IMG_" + UUID.randomUUID() +
                ".jpg", path, new UploadManager.OnOssUploadResultListener() {
            @Override
            public void onSuccess(String url) {
                imagelist.add(url);
                questionapi.getcreateQuestionImages(id, url).compose(new CommonTransformer<>())
                        .subscribe(new CommonSubscriber<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {

                                if (aBoolean) {
                                    // A pro below the last index means more images remain.
                                    if (imagelistsd.size() - 1 != pro) {
                                        pro++;
                                        mProgressDialog.setProgress(pro);
                                        ossimg(id, imagelistsd.get(pro).getPhotoPath());
                                    } else {
                                        mProgressDialog.setProgress(pro);
                                        mProgressDialog.dismiss();
                                        pro = 0;
                                        finish();
                                    }
                                } else {
                                    // When the server returns false, the remaining images are
                                    // skipped and the screen closes.
                                    ToastUtils.showSafeToast("图片上传服务器失败");
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                                ToastUtils.showSafeToast(e.toString());
                                ToastUtils.showSafeToast("图片上传服务器失败");
                                finish();
                            }
                        });

            }

            @Override
            public void onFailure() {
                // An upload failure keeps pro, so retrying resumes at the same image.
                mProgressDialog.dismiss();
                showImageRetryDialog("图片", id, pro);
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }
        });
    }

    //视频上传阿里云
    public void ossVideo() {
        // The progress dialog is built from videourl's file size and runs in percent, matching
        // onProgress below.
        showProgressDialog(videourl);
        mUploadTask = UploadManager.upload_qa("question/video", "VIDEO_" + UUID.randomUUID() +
                ".mp4", videourl, new UploadManager.OnOssUploadResultListener() {
            @Override
            public void onSuccess(String url) {
                mOssVideoUrl = url;
                mProgressDialog.dismiss();
                ToastUtils.showSafeToast("视频上传成功");
                // Submits only if the thumbnail is already up, or failed and left its URL empty;
                // otherwise the thumbnail callback does it.
                if (mThumbnailUrl != null) {
                    questioning(mOssVideoUrl, mThumbnailUrl, videotimelen);
                }
            }

            @Override
            public void onFailure() {
                mProgressDialog.dismiss();
                showRetryDialog("视频");
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                // Percent of bytes sent: 512 of 2048 bytes gives (int) 25.0, which is 25.
                mProgressDialog.setProgress((int) (100.0 * currentSize / totalSize));
            }
        });
    }

    //语音上传阿里云
    public void ossVoice() {
        // With no local file it asks whether to continue; confirming drops to text only
        // (contentType 0) and submits without an attachment.
        String str = null;
        //没有文件时询问是否继续提交
        if (TextUtils.isEmpty(videourl)) {
            // The label fills the message "还没…呢"; contentType is normally 3 when this method runs.
            if (contentType == 3) {
                str = "录音";
            } else if (contentType == 2) {
                str = "选择视频文件";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示").setIcon(R.drawable.notify_error);
            builder.setMessage("还没" + str + "呢确定继续提问问题吗？");
            builder.setPositiveButton("确定", (dialogInterface, which) -> {
                contentType = 0;
                selectImg.setVisibility(View.VISIBLE);
                audioall.setVisibility(View.GONE);
                questioning(null, null, null);
            });
            builder.setNegativeButton("取消", (dialogInterface, i) -> {
            });
            AlertDialog dialog = builder.create();
            builder.setCancelable(false);
            dialog.show();
        } else {
            // Uploads under question/audio as a .wav with a random name, then submits with the
            // remote URL and the recorded time.
            showProgressDialog(videourl);
            mUploadTask = UploadManager.upload_qa("question/audio", "VOICE_" + UUID.randomUUID() +
                    ".wav", videourl, new UploadManager.OnOssUploadResultListener() {
                @Override
                public void onSuccess(String url) {
                    mProgressDialog.dismiss();
                    Log.e("-----", "voiceurl:" + videourl + "   url:" + url);
                    ToastUtils.showSafeToast("音频上传成功");
                    questioning(url, null, videotimelen);
                }

                @Override
                public void onFailure() {
                    mProgressDialog.dismiss();
                    showRetryDialog("录音");
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {
                    mProgressDialog.setProgress((int) (100.0 * currentSize / totalSize));
                }
            });
        }
    }

    /**
     * Progress runs from 0 to 100 as a percent; the title shows the file size formatted by
     * StringUtils.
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

    //图片展现类
    private void showImageViewDialog(int number) {
        // Unlike showProgressDialog, the maximum is the number of images, so progress counts
        // images rather than bytes.
        String str = "图片";
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle("正在上传(" + number + ")张" + str);
        mProgressDialog.setMax(number);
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
     * The label decides the retry target; any other label makes "重试" do nothing.
     */
    private void showRetryDialog(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setIcon(R.drawable.notify_error);
        builder.setMessage(str + "上传失败是否重试");
        // A video retry does not rerun uploadThumbnail, so mThumbnailUrl keeps its value, and if
        // the thumbnail already finished the video success submits at once.
        builder.setPositiveButton("重试", (dialogInterface, which) -> {
            if ("视频".equals(str)) {
                ossVideo();
            } else if ("录音".equals(str)) {
                ossVoice();
            }
        });
        // Cancelling submits the question without the attachment as text only.
        builder.setNegativeButton("取消", (dialogInterface, i) -> {
            builder.create();
            contentType = 0;
            questioning(null, null, null);//不带附件直接提交
        });
        AlertDialog dialog = builder.create();
        builder.setCancelable(false);
        dialog.show();
    }

    /**
     * The question already exists at this point, so cancelling keeps it with only the images
     * uploaded before the failure.
     */
    private void showImageRetryDialog(String str, int id, int failedIndex) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setIcon(R.drawable.notify_error);
        builder.setMessage(str + "上传失败是否重试");
        builder.setPositiveButton("重试", (dialogInterface, which) -> {
            builder.create();
            // pro still points at the failed image, so uploadImage resumes there.
            uploadImage(id);
        });
        builder.setNegativeButton("取消", (dialogInterface, i) -> {
            builder.create();
            // pro is reset before the toast, so the toast shows imagelist.size().
            pro = 0;
            ToastUtils.showSafeToast("您取消了" + (imagelist.size() - pro) + "张图片");
        });
        AlertDialog dialog = builder.create();
        builder.setCancelable(false);
        dialog.show();
    }

    /**
     * Press-and-hold recording: a press starts a recorder named by the current time in
     * milliseconds, and a release stops it and keeps the sanitized path in voiceurl.
     */
    private void initVoiceRecorder() {
        btRecorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The static state keeps a second press during a recording from starting
                        // another recorder.
                        if (sRecordState != RECORD_ING) {
                            filename = String.valueOf(System.currentTimeMillis());
                            recorder = new MyRecorder(filename);
                            sRecordState = RECORD_ING;
                            recorder.start();
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (sRecordState == RECORD_ING) {
                            sRecordState = RECORD_ED;
                            String path = recorder.sanitizePath(filename);
                            voiceurl = path;
                            recorder.stop();
                            break;
                        }
                        break;

                }
                // Returning false leaves the button's own touch handling, such as pressed state
                // and clicks, to run.
                return false;
            }
        });
    }

    /**
     * Tapping audioImg toggles playback of recordpath and starts or stops the animation on
     * audioImg3 accordingly.
     */
    private void initVoicePlayback() {
        audioImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new player is made after every stop or completion, because both paths null
                // media, and setDataSource needs an idle player.
                if (media == null) {
                    media = new MediaPlayer();//初始化
                }
                if (!media.isPlaying()) {
                    try {
                        Timber.e("----------播放-----" + recordpath);
                        media.setDataSource(recordpath);
                        media.prepare();
                        media.start();
                        playBgUtil.voicePlay();
                        playState = true;
                        // Completion nulls the player so the next tap builds a fresh one and plays
                        // from the start.
                        media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                playState = false;
                                media = null;//置为null
                                playBgUtil.stopPlay();
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    playState = false;
                    media.stop();
                    media = null;//置为null
                    playBgUtil.stopPlay();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a player that still exists is released; completion and stop already null it.
        if (media != null) {
            if (media.isPlaying()) {
                media.stop();
                media.release();
            }
            media.release();
            isClickable = true;
        }
    }

    @Override
    protected void onPause() {
        if (videoView.isPlaying()) {
            videoView.pause();//暂停
            voide.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
        }
        // Reset on every pause, so a later plain start no longer locks the answerer picker.
        isClickable = true;
        super.onPause();
    }

    /**
     * Completion brings the thumbnail back; buffering start and end show toasts.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initVideoListeners() {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.setVisibility(View.GONE);
                voide.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                ToastUtils.showSafeToast("视频无法播放");
                // Returning false lets VideoView's own error handling run after the toast.
                return false;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {//开始缓冲
                    Toast.makeText(PutQuestionNewActivity.this, "正在缓冲", Toast.LENGTH_LONG).show();
                } else if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {//缓冲结束
                    if (mediaPlayer.isPlaying()) {
                        Toast.makeText(PutQuestionNewActivity.this, "缓冲结束", Toast.LENGTH_LONG).show();
                        videoView.setVisibility(View.VISIBLE);
                    }
                }
                // Returning true marks every info event as handled.
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {

            }
        });
    }

    /**
     * Keeps the remaining-character counter in step with etQuestionContent and removes text typed
     * past 160 characters.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;

        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = etQuestionContent.getSelectionStart();
            editEnd = etQuestionContent.getSelectionEnd();
            num = PutQuestionNewActivity.this.getResources().getString(R.string.feedback_ed_num);
            // The counter shows 160 minus the length, e.g. 150 characters leave 10.
            num = String.format(num, 160 - temp.length());
            etNumber.setText(num);
            // Typing a 161st character at the end gives editStart 161, so delete(160, 161) removes
            // just that character; setText then fires the watcher again with 160 characters.
            if (temp.length() > 160) {
                Toast.makeText(PutQuestionNewActivity.this,
                        "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT)
                        .show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                etQuestionContent.setText(s);
                etQuestionContent.setSelection(tempSelection);
            }
        }
    };

    //将时间转换为 mm:ss 格式
    private String getFormatTime(long time) {
        // Minutes are not capped at 59: 125000 ms gives "02:05" and 3725000 ms gives "62:05".
        String min = String.format(Locale.CHINA, "%02d", TimeUnit.MILLISECONDS.toMinutes(time));
        String sec = String.format(Locale.CHINA, "%02d", TimeUnit.MILLISECONDS.toSeconds(time) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
        return min + ":" + sec;
    }
}
