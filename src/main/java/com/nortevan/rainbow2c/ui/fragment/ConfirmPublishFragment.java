/*
 * Runs the publish-confirmation screen. The user enters a title and tag, picks one of four share
 * options and an optional price, and taps publish. The tap is checked in beforePublishVideo, then
 * uploadBanner uploads the cover image in mBannerFile while a progress dialog shows the
 * percentage. On success the image's pixel size is read from the local file, and the subclass's
 * publishVideo gets the title, tag, uploaded URL, price, width and height. View fields are filled
 * by ButterKnife.bind in onCreateView and are used afterwards by the click and upload callbacks.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseFragment;
import com.nortevan.rainbow2c.manager.UploadManager;
import com.nortevan.rainbow2c.utils.ContainsEmojiUtils;
import com.nortevan.rainbow2c.utils.StringUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;

import java.io.File;
import java.util.UUID;

import timber.log.Timber;

/**
 * Abstract because the final publish step, publishVideo, is left to subclasses; this class only
 * validates input and uploads the cover.
 */
public abstract class ConfirmPublishFragment extends BaseFragment {

    /**
     * Kept as fields so the progress dialog's cancel listener can stop whichever uploads have
     * started; either may be null.
     */
    protected OSSAsyncTask mUploadVideoTask;
    protected OSSAsyncTask mUploadBannerTask;
    protected ProgressDialog mProgressDialog;
    @BindView(R.id.et_video_title)
    EditText etVideoTitle;
    @BindView(R.id.tv_select_video_tag)
    TextView tvSelectVideoTag;
    @BindView(R.id.video_title_text)
    TextView tvVideoTitle;
    @BindView(R.id.et_video_tag)
    EditText etVideoTag;
    @BindView(R.id.v_banner_container)
    LinearLayout vBannerContainer;

    /**
     * mBannerFile is only read in this class, so it must be assigned elsewhere before the publish
     * checks can pass.
     */
    protected File mVideoFile;
    protected String mVideoUrl;
    protected String mBannerUrl;
    protected String mVideoPath;
    protected File mBannerFile;//封面图
    protected String mVideoTime;//视频时间
    protected String bannerFilePath;//封面图
    @BindView(R.id.cb_allow_question)
    CheckBox cbAllowQuestion;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.v_price_container)
    LinearLayout vPriceContainer;
    @BindView(R.id.v_share_weixin)
    TextView vShareWeixin;
    @BindView(R.id.v_share_quan)
    TextView vShareQuan;
    @BindView(R.id.v_share_weibo)
    TextView vShareWeibo;
    @BindView(R.id.v_share_email)
    TextView vShareEmail;
    @BindView(R.id.v_publish_video)
    Button vPublishVideo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_confirm_publish;
    }

    /**
     * 0 until a share option is tapped, then 1 to 4 for the weixin, quan, weibo and email views
     * respectively.
     */
    public int shareType = 0;

    /**
     * Each share case marks one view selected and blue and the other three unselected and black,
     * so exactly one option appears chosen at a time.
     */
    @OnClick({R.id.v_share_weixin, R.id.v_share_quan, R.id.v_share_weibo, R.id.v_share_email, R.id.v_publish_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.v_share_weixin:
                vShareWeixin.setSelected(true);
                vShareWeixin.setTextColor(Color.BLUE);
                vShareQuan.setTextColor(Color.BLACK);
                vShareWeibo.setTextColor(Color.BLACK);
                vShareEmail.setTextColor(Color.BLACK);
                shareType = 1;


                vShareQuan.setSelected(false);
                vShareWeibo.setSelected(false);
                vShareEmail.setSelected(false);
                break;
            case R.id.v_share_quan:
                vShareWeixin.setSelected(false);
                vShareQuan.setSelected(true);
                vShareWeibo.setSelected(false);
                vShareEmail.setSelected(false);
                shareType = 2;

                vShareWeixin.setTextColor(Color.BLACK);
                vShareQuan.setTextColor(Color.BLUE);
                vShareWeibo.setTextColor(Color.BLACK);
                vShareEmail.setTextColor(Color.BLACK);
                break;
            case R.id.v_share_weibo:
                vShareWeixin.setSelected(false);
                vShareWeixin.setTextColor(Color.BLACK);
                vShareQuan.setTextColor(Color.BLACK);
                vShareWeibo.setTextColor(Color.BLUE);
                vShareEmail.setTextColor(Color.BLACK);
                shareType = 3;

                vShareQuan.setSelected(false);
                vShareWeibo.setSelected(true);
                vShareEmail.setSelected(false);
                break;
            case R.id.v_share_email:
                vShareWeixin.setSelected(false);
                vShareWeixin.setTextColor(Color.BLACK);
                vShareQuan.setTextColor(Color.BLACK);
                vShareWeibo.setTextColor(Color.BLACK);
                vShareEmail.setTextColor(Color.BLUE);
                shareType = 4;

                vShareQuan.setSelected(false);
                vShareWeibo.setSelected(false);
                vShareEmail.setSelected(true);
                break;
            // Publishing goes through validation first; nothing is uploaded from here directly.
            case R.id.v_publish_video:
                beforePublishVideo();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty title, emoji in title,
     * empty tag, emoji in tag, then no cover file.
     */
    private void beforePublishVideo() {
        String title = etVideoTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast("标题不可为空");
            return;
        }
        if (ContainsEmojiUtils.containsEmoji(title)) {
            ToastUtils.showSafeToast("内容含有表情符，请重新输入");
            return;
        }
        String tag = etVideoTag.getText().toString().trim();
        if (TextUtils.isEmpty(tag)) {
            ToastUtils.showToast("标签不可为空");
            return;
        }
        if (ContainsEmojiUtils.containsEmoji(tag)) {
            ToastUtils.showSafeToast("内容含有表情符，请重新输入");
            return;
        }
        if (mBannerFile == null) {
            ToastUtils.showToast("请选择一张封面图片");
            return;
        }

        // The price counts only when the checkbox is ticked and the field has text; for example
        // ticked with "15" gives 15, unticked with "15" gives 0, ticked and empty gives 0.
        int price = cbAllowQuestion.isChecked() && etPrice.length() > 0 ? Integer.parseInt(etPrice.getText().toString()) : 0;
        uploadBanner(title, tag, price);
    }

    /**
     * Called once the cover upload succeeds, with url as the uploaded cover's address and width
     * and height as the local image's pixel size.
     */
    protected abstract void publishVideo(String title, String tags, String url, int price, int width, int height);

    /**
     * The dialog is recreated on each upload and blocks touches outside it, keeping the user on
     * the screen while the upload runs.
     */
    private void showProgressDialog(String filePath) {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The title shows the file's size on disk, formatted by StringUtils.formatByteCount.
        mProgressDialog.setTitle("正在封面图片(文件大小：" + StringUtils.formatByteCount(new File(filePath).length()) + ")");
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        // On cancel it stops both uploads that have been started; a null task is skipped.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mUploadBannerTask != null) {
                    mUploadBannerTask.cancel();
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
     * Created when the fragment is constructed, so posted work runs on that thread's looper rather
     * than on the thread that calls the upload listener.
     */
    private Handler mHandler = new Handler();

    /**
     * Protected so subclasses can start the cover upload themselves. title, tags and price are
     * final because the upload callbacks capture them.
     */
    protected void uploadBanner(final String title, final String tags, final int price) {
        // With no cover, the URL is blanked and nothing is uploaded or published.
        if (mBannerFile == null) {
            mBannerUrl = "";
        } else {
            showProgressDialog(mBannerFile.getAbsolutePath());
            Log.e("+mBannerUrl",""+mBannerUrl);
            Timber.e("文件路径"+mBannerFile.getAbsolutePath());
            // The random UUID gives every upload a distinct object name under "video/images", so
            // repeated publishes do not overwrite each other.
            mUploadBannerTask = UploadManager.upload_video("video/images", "IMG_" + UUID.randomUUID() + ".jpg", mBannerFile.getAbsolutePath(), new UploadManager.OnOssUploadResultListener() {
                @Override
                public void onSuccess(String url) {
                    mProgressDialog.dismiss();
                    ToastUtils.showSafeToast("封面图片上传成功");
                    Timber.e("图片上传成功, URL: " + url);
                    Log.e("uploadBanne onSuccess","=============url"+url);


                    // Read only the image bounds to pass the banner size along
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only outWidth and outHeight are filled, without loading pixel data; both
                    // stay -1 if the file cannot be decoded.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mBannerFile.getAbsolutePath(), options);
                    // Posting moves the publishVideo call onto the handler's thread, where the
                    // subclass can touch views.
                    mHandler.post(new Runnable() {
                        public void run() {
                            publishVideo(title, tags, url, price,
                                    options.outWidth,
                                    options.outHeight);
                        }
                    });
                    // Stores the uploaded address for later use by this class or its subclasses.
                    mBannerUrl = url;
                    if (mVideoPath != null) {
                    }
                }

                @Override
                public void onFailure() {
                    mProgressDialog.dismiss();
                    ToastUtils.showToast("图片上传失败");
                    // Both URLs are reset so a failed attempt leaves no partial result behind.
                    mVideoUrl = null;
                    mBannerUrl = "";
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {
                    // Converts bytes sent into a 0 to 100 value for the dialog; for example 512 of
                    // 2048 bytes gives 25.
                    mProgressDialog.setProgress((int) (100.0 * currentSize / totalSize));
                }
            });
        }
    }

    /**
     * Reads the same bounds as the upload success path, but only logs them.
     */
    private void getImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mBannerFile.getAbsolutePath(), options);

        Timber.e("图片宽"+options.outWidth);
        Timber.e("图片高"+options.outHeight);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the layout from getLayoutId, and binding must follow so the view
        // fields exist before the listener below uses cbAllowQuestion.
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, inflate);
        // The price field is enabled only while the box is ticked; its state before the first
        // change comes from the layout.
        cbAllowQuestion.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPrice.setEnabled(true);
                } else {
                    etPrice.setEnabled(false);
                }
            }
        });
        return inflate;
    }
}
