/*
 * Publishes a locally recorded video. init reads the video path and duration from the fragment
 * arguments and writes a cover thumbnail to the cache directory. publishVideo posts
 * uploadWorkVideo to mHandler, which uploads the file through UploadManager behind a percentage
 * progress dialog. On success the returned URL either goes straight to pushVideo or first through
 * showDialog, which asks whether to share when any share toggle is selected. pushVideo registers
 * the video through the video API, may share the result to one platform, then opens the video list
 * and finishes the foreground activity.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortevan.rainbow2c.bean.LiveBean;
import com.nortevan.rainbow2c.manager.UploadManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.ui.activity.MyVideoActivity;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ShareUtils;
import com.nortevan.rainbow2c.utils.StringUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import timber.log.Timber;

public class ConfirmLocalPublishFragment extends ConfirmPublishFragment {
    /**
     * Handler() binds to the Looper of the thread that builds the fragment, so runnables posted
     * from publishVideo and showDialog run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Shared by every switchShare call; each outcome shows a toast that starts with the platform
     * name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showSafeToast(platform + "分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showSafeToast(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showSafeToast(platform + " 分享取消了");
        }
    };

    @Override
    protected void init() {
        vPublishVideo.setText("发布录播");
        tvVideoTitle.setText("给录播写个标题吧");
        vBannerContainer.setVisibility(View.GONE);
        // Both values come from the arguments bundle under these keys. Only the path is checked
        // below, so a missing time stays null and is later passed to createVideo.
        mVideoPath = getArguments().getString("extra_video_path");
        mVideoTime = getArguments().getString("extra_video_time");
        if (mVideoPath == null) {
            ToastUtils.showToast("没有视频地址");
            // Finishing and returning here keeps createVideoBanner from running with a null path.
            this.getActivity().finish();
            return;
        }
        mVideoFile = new File(mVideoPath);
        createVideoBanner();
    }

    /**
     * 生成视频封面
     */
    private void createVideoBanner() {
        File bannerFile = null;
        File fileDir = mActivity.getCacheDir();
        try {
            // The cover goes to a temp file in the cache dir; on IOException, or a video that gives
            // no thumbnail, mBannerFile ends up null and bannerFilePath keeps its earlier value.
            bannerFile = File.createTempFile("thumbnail", "jpg", fileDir);
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mVideoPath,
                    MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap == null) {
                throw new IOException("no thumbnail for " + mVideoPath);
            }
            // Writes the thumbnail as JPEG at quality 70 into the temp file made above.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, new FileOutputStream(bannerFile));
        } catch (IOException e) {
            e.printStackTrace();
            bannerFile = null;
        }
        // mBannerFile is always assigned, even to null, so it reflects only the latest attempt.
        mBannerFile = bannerFile;
        if (mBannerFile != null) {
            bannerFilePath = mBannerFile.getPath();
        }
    }

    @Override
    protected void publishVideo(String title, String tag, String imageurl, int price, int width, int height) {
        // Posting defers the upload to the handler's thread, so publishVideo returns before the
        // upload starts.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                uploadWorkVideo(title, tag, imageurl, price, width, height);
            }
        });
    }

    /**
     * 弹出进度条
     */
    private void showProgressDialog(String filePath) {

        // A new dialog is made for each upload and stored in the shared field, which the upload
        // callbacks later update and dismiss.
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The title shows the size of the file at filePath, formatted by
        // StringUtils.formatByteCount.
        mProgressDialog.setTitle("正在上传视频(文件大小：" + StringUtils.formatByteCount(new File(filePath)
                .length()) + ")");
        // Max is 100 because onProgress reports a whole percentage rather than a byte count.
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        // Cancelling stops whichever upload tasks exist; either field may be null, hence the
        // separate checks.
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

    /*
    *@params 标题 标签 图片 价格 宽 高 */
    public void uploadWorkVideo(final String title,final String tag,final String image,final int price, final int width, final int height) {
        // 弹出进度条
        showProgressDialog(mVideoPath);

        // 上传视频
        mUploadVideoTask = UploadManager.upload_video("video","VIDEO_" + UUID.randomUUID() + ".mp4",mVideoPath, new UploadManager.OnOssUploadResultListener() {
            // Dismisses the progress dialog, stores the URL in mVideoUrl, then picks the next step
            // from the share toggles.
            @Override
            public void onSuccess(String url) {
                Timber.e("视频上传成功, URL: " + url);
                mProgressDialog.dismiss();
                ToastUtils.showSafeToast("视频上传成功");
                mVideoUrl = url;
                if (mBannerUrl != null) {
                }
                // If any of the four share toggles is selected, the user is asked first. Otherwise
                // the video is registered at once without sharing.
                if(vShareWeixin.isSelected()||vShareQuan.isSelected()||vShareWeibo.isSelected()||vShareEmail.isSelected()){
                    showDialog(title, tag, image, price,url,width,height);
                }else{
                    pushVideo(title, tag, image, price,url,false,width,height);
                }
            }

            @Override
            public void onFailure() {
                // On failure mVideoUrl is cleared and pushVideo is never reached, so nothing is
                // registered.
                ToastUtils.showToast("视频上传失败");
                mProgressDialog.dismiss();
                mVideoUrl = null;
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                // The 100.0 makes the division floating point: 512 of 2048 bytes gives 25, where
                // integer division would give 0 until the upload finished.
                mProgressDialog.setProgress((int) (100.0 * currentSize / totalSize));
            }

        });
    }

    void showDialog( String title,String tag, String image,int price,String videourl,int width,int height){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The toggles are checked again when the runnable runs. If none is selected by
                // then, no dialog appears and pushVideo is not called.
                if(vShareWeixin.isSelected()||vShareQuan.isSelected()||vShareWeibo.isSelected()||vShareEmail.isSelected()) {
                    // The dialog is attached to the activity AppUtils reports as foreground, not
                    // to mActivity.
                    new MaterialDialog.Builder(AppUtils.getForegroundActivity())
                            .title("温馨提示")
                            .content("是否要分享您的视频让更多的人关注您？")
                            .positiveText("马上分享")
                            .negativeText("还是低调点吧")
                            .negativeColor(Color.GRAY)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Both buttons call pushVideo with the same arguments; only
                                    // isShare differs, true here and false on the negative button.
                                    pushVideo( title,tag,  image,price,videourl,true,width,height);
                                    dialog.dismiss();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    pushVideo( title,tag,  image,price,videourl,false,width,height);
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });
    }
    public void pushVideo( String title,String tag, String image,int price, String videourl,boolean isShare,int width,int height){
        Timber.e("视频时长"+mVideoTime);
        // The arguments are reordered for createVideo (image and price come before tag), and the
        // duration comes from the mVideoTime field rather than a parameter.
        ApiFactory.getVideoApi().createVideo(title,image,price,tag,videourl,width,height,mVideoTime)
                .compose(new CommonTransformer<LiveBean>())
                .subscribe(new CommonSubscriber<LiveBean>() {
                    @Override
                    public void onSuccess(final LiveBean data) {
                        // When sharing, only the first selected toggle in the order 1 to 4 is
                        // used, so selecting several still shares once.
                        if(isShare){
                            if (vShareWeixin.isSelected()) {
                                switchShare(1, data);
                            } else if (vShareQuan.isSelected()) {
                                switchShare(2, data);
                            } else if (vShareWeibo.isSelected()) {
                                switchShare(3, data);
                            } else if (vShareEmail.isSelected()) {
                                switchShare(4, data);
                            }
                            // toVideoList runs right after switchShare returns, without waiting
                            // for umShareListener to report a result.
                            toVideoList();
                        }else {
                            toVideoList();
                        }
                    }
                });
    }
    /**
     * Maps codes 1 to 4 to a SHARE_MEDIA target, each using the shareInfo description, title, url
     * and image from the createVideo response. Any other code does nothing.
     */
    public void switchShare(int code, LiveBean data) {

        switch (code) {
            case 1:
                ShareUtils.setShare(data.shareInfo.description, data.shareInfo.title, data.shareInfo.url, data.shareInfo.image, null, SHARE_MEDIA.WEIXIN, umShareListener);


                break;
            case 2:
                ShareUtils.setShare(data.shareInfo.description, data.shareInfo.title, data.shareInfo.url, data.shareInfo.image, null, SHARE_MEDIA.WEIXIN_CIRCLE, umShareListener);


                break;
            case 3:
                ShareUtils.setShare(data.shareInfo.description, data.shareInfo.title, data.shareInfo.url, data.shareInfo.image, null, SHARE_MEDIA.SINA, umShareListener);


                break;
            case 4:
                ShareUtils.setShare(data.shareInfo.description, data.shareInfo.title, data.shareInfo.url,data.shareInfo.image, null, SHARE_MEDIA.QQ, umShareListener);


                break;

            default:
                break;
        }
    }

    /**
     * MyVideoActivity.start() is called before the foreground activity is finished.
     */
    void toVideoList(){
        MyVideoActivity.start();
        AppUtils.getForegroundActivity().finish();
    }
}
