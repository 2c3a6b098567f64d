/*
 * Live-stream version of the publish confirmation screen. init relabels the parent's controls for
 * a live and shows the banner container. Tapping the banner opens a single-image GalleryFinal
 * picker, which stores the pick in mBannerFile and previews it. publishVideo may ask whether to
 * share, then pushLive creates the live through the API. On success it shares to the first
 * selected platform if the user agreed, opens LivesActivity with the returned id, and finishes the
 * foreground activity.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.bean.LiveBean;
import com.nortevan.rainbow2c.bean.ShareInfo;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.ui.activity.LivesActivity;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ShareUtils;
import com.nortevan.rainbow2c.utils.StringUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;

public class ConfirmLivePublishFragment extends ConfirmPublishFragment {

    /**
     * Request code for the system picker started by selectPictureFromGallery, kept apart from
     * REQUEST_CODE_GALLERY, which GalleryFinal echoes back.
     */
    private static final int RESULT_LOAD_IMAGE = 0;
    public static final int REQUEST_CODE_GALLERY = 3;

    @BindView(R.id.iv_video_banner)
    ImageView ivVideoBanner;

    private ShareInfo shareInfo;

    @Override
    protected void init() {
        vPublishVideo.setText("发布直播");

        tvVideoTitle.setText("给直播写个标题吧");

        vBannerContainer.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_video_banner)
    public void onClick() {
        // 配图
        selectImages();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful system-picker result that carries data is handled; other request codes
        // are left to the superclass call above.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK
                && null != data) {

            Uri selectedImage = data.getData();
            // MediaStore's DATA column holds the file-system path of the picked image.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = mActivity.getContentResolver().query(
                    selectedImage, filePathColumn, null, null, null);
            if (cursor != null){
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                // The path is read before the cursor is closed, because the cursor cannot be read
                // after closing.
                cursor.close();

                // The inherited mBannerFile holds the chosen banner, and the preview is decoded
                // from the same path.
                mBannerFile = new File(picturePath);
                ivVideoBanner.setImageBitmap(BitmapFactory.decodeFile(picturePath));
            }

        }
    }

    private void selectPictureFromGallery() {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    private Handler handler = new Handler();

    /**
     * Toasts the result of a share, prefixed with the platform name.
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

    /**
     * Set from the created live's id in pushLive.
     */
    private long liveid ;

    private void selectImages() {
        // Both callbacks check the request code, so results for other codes are ignored.
        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                if (requestCode == REQUEST_CODE_GALLERY) {
                    updateImages(resultList);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                if (requestCode == REQUEST_CODE_GALLERY) {
                    ToastUtils.showToast(errorMsg);
                }
            }
        });
    }

    /**
     * Only the first photo is used. A null or empty list, a null photo and an empty path all give
     * the same retry toast and leave the current banner unchanged.
     */
    private void updateImages(List<PhotoInfo> resultList) {
        if (resultList != null && resultList.size() != 0) {
            PhotoInfo photoInfo = resultList.get(0);
            if (photoInfo == null || StringUtils.isEmpty(photoInfo.getPhotoPath())) {
                ToastUtils.showToast("图片获取失败, 请重试");
            } else {
                mBannerFile = new File(photoInfo.getPhotoPath());
                ivVideoBanner.setImageBitmap(BitmapFactory.decodeFile(photoInfo.getPhotoPath()));
            }
        } else {
            ToastUtils.showToast("图片获取失败, 请重试");
        }
    }

    @Override
    protected void publishVideo(final String title, final String tag, final String imageurl, final int price, final int width, final int height) {

        // The prompt appears only if at least one share toggle is selected. Both buttons publish
        // and differ only in isShare. Closing the dialog without pressing a button publishes
        // nothing.
        if (vShareWeixin.isSelected() || vShareQuan.isSelected() || vShareWeibo.isSelected() || vShareEmail.isSelected()) {
            new MaterialDialog.Builder(AppUtils.getForegroundActivity())
                    .title("温馨提示")
                    .content("是否要分享您的视频让更多的人关注您？")
                    .positiveText("马上分享")
                    .negativeText("还是低调点吧")
                    .negativeColor(Color.GRAY)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            pushLive(title, tag, imageurl, price, true, width, height);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            pushLive(title, tag, imageurl, price, false, width, height);
                        }
                    })
                    .show();
        } else {
            pushLive(title, tag, imageurl, price, false, width, height);
        }

    }

    /**
     * The arguments are passed to createLive in a different order from this method's parameters:
     * title, imageurl, price, tag, width, height.
     */
    void pushLive(String title, final String tag, String imageurl, int price, final boolean isShare, int width, int height) {
        ApiFactory.getLiveService()
                .createLive(title, imageurl, price, tag, width, height)
                .compose(new CommonTransformer<LiveBean>())
                .subscribe(new CommonSubscriber<LiveBean>() {
                    @Override
                    public void onSuccess(final LiveBean data) {
                        shareInfo = data.shareInfo;
                        liveid = data.id;
                        if (isShare) {
                            // Only the first selected platform is shared, in the order Weixin,
                            // Quan, Weibo, Email. With Quan and Email both selected, only id 2 is
                            // used.
                            if (vShareWeixin.isSelected()) {
                                switchShare(1, data);
                            } else if (vShareQuan.isSelected()) {
                                switchShare(2, data);
                            } else if (vShareWeibo.isSelected()) {
                                switchShare(3, data);
                            } else if (vShareEmail.isSelected()) {
                                switchShare(4, data);
                            }
                            // Both branches open LivesActivity with the new id and finish the
                            // foreground activity. Sharing is only started before this, not
                            // awaited.
                            LivesActivity.start(liveid, false);
                            AppUtils.getForegroundActivity().finish();
                        } else {
                            LivesActivity.start(data.id, false);
                            AppUtils.getForegroundActivity().finish();
                        }

                    }
                });
    }

    /**
     * Maps id 1 to WEIXIN, 2 to WEIXIN_CIRCLE, 3 to SINA and 4 to QQ. Any other id does nothing.
     * Every case sends the response's shareInfo text, link and image.
     */
    public void switchShare(int id, LiveBean data) {
        switch (id) {
            case 1:
                ShareUtils.setShare(data.shareInfo.description,data.shareInfo.title,data.shareInfo.url,data.shareInfo.image,null,SHARE_MEDIA.WEIXIN,umShareListener);
                break;
            case 2:
                ShareUtils.setShare(data.shareInfo.description,data.shareInfo.title,data.shareInfo.url,data.shareInfo.image,null,SHARE_MEDIA.WEIXIN_CIRCLE,umShareListener);
                break;
            case 3:
                ShareUtils.setShare(data.shareInfo.description,data.shareInfo.title,data.shareInfo.url,data.shareInfo.image,null,SHARE_MEDIA.SINA,umShareListener);
                break;
            case 4:
                ShareUtils.setShare(data.shareInfo.description,data.shareInfo.title,data.shareInfo.url,data.shareInfo.image,null,SHARE_MEDIA.QQ,umShareListener);
                break;
        }
    }
}
