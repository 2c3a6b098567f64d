/*
 * Shows a share sheet fixed near the bottom of the screen, with one button each for Weibo, Qzone,
 * WeChat and WeChat Moments. setShare supplies the ShareInfo that every share button reads.
 * onClick passes that info to ShareUtils with the platform of the tapped button. The shared
 * umShareListener toasts the outcome, and it closes the stored dialog only when sharing succeeds.
 */
package com.nortevan.rainbow2c.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.bean.ShareInfo;
import com.nortevan.rainbow2c.utils.ScreenUtils;
import com.nortevan.rainbow2c.utils.ShareUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享提示框
 */

public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {

    private ShareInfo shareInfo;
    /**
     * Kept so umShareListener can close the dialog after a successful share.
     */
    private Dialog dialog;

    /**
     * Must be called before any share button is tapped, since onClick reads the fields of
     * shareInfo directly.
     */
    public void setShare(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The width leaves the left and right margins free. For example, a 1080 px screen with 30
        // px on each side gives 1020 px.
        int width = ScreenUtils.getScreenWidth() - getDimenInt(R.dimen.dialog_margin_left) - getDimenInt(R.dimen.dialog_margin_right);
        Window window = getDialog().getWindow();
        window.setLayout(width, (int) getResources().getDimension(R.dimen.dialog_heights));
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // With BOTTOM gravity, y lifts the window up from the screen bottom by bottom_height. With
        // LEFT gravity, an x equal to the left margin places the window between the two margins.
        attributes.y = getDimenInt(R.dimen.bottom_height);
        attributes.x = getDimenInt(R.dimen.dialog_margin_left);
        window.setAttributes(attributes);
    }

    /**
     * 获取尺寸
     */
    int getDimenInt(@DimenRes int dimenId) {
        return (int) getResources().getDimension(dimenId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogStyle);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_test, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_close);
        TextView weiBoShare = (TextView) view.findViewById(R.id.tv_share_weibo);
        TextView qzoneShare = (TextView) view.findViewById(R.id.tv_share_kongjian);
        TextView weiXinShare = (TextView) view.findViewById(R.id.tv_share_weixin);
        TextView friendShare = (TextView) view.findViewById(R.id.tv_share_pengyouquan);
        // The close icon only dismisses the dialog and starts no share.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // All four share buttons go to this class's onClick, which tells them apart by view id.
        weiBoShare.setOnClickListener(this);
        qzoneShare.setOnClickListener(this);
        weiXinShare.setOnClickListener(this);
        friendShare.setOnClickListener(this);
        dialog = builder.setView(view).create();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // The cases differ only in the SHARE_MEDIA platform; ids that match no case are ignored.
        switch (v.getId()) {
            case R.id.tv_share_weibo:
                ShareUtils.setShare(shareInfo.description, shareInfo.title, shareInfo.url, shareInfo.image, null, SHARE_MEDIA.SINA, umShareListener);
                break;
            case R.id.tv_share_kongjian:
                ShareUtils.setShare(shareInfo.description, shareInfo.title, shareInfo.url, shareInfo.image, null, SHARE_MEDIA.QZONE, umShareListener);
                break;
            case R.id.tv_share_weixin:
                ShareUtils.setShare(shareInfo.description, shareInfo.title, shareInfo.url, shareInfo.image, null, SHARE_MEDIA.WEIXIN, umShareListener);
                break;
            case R.id.tv_share_pengyouquan:
                ShareUtils.setShare(shareInfo.description, shareInfo.title, shareInfo.url, shareInfo.image, null, SHARE_MEDIA.WEIXIN_CIRCLE, umShareListener);
                break;
        }
    }

    /**
     * Only onResult dismisses the dialog; after an error or a cancel it stays open, so the user
     * can pick another platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showSafeToast(platform+"分享成功啦");
            dialog.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showSafeToast(platform+" 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showSafeToast(platform+" 分享取消了");
        }
    };
}
