/*
 * Renders one row of the user's own videos from a MyLiveBean and handles its taps. The play icon
 * or the mask button plays the video. The delete icon asks for confirmation and then asks the
 * server to remove it. handleData must run before any tap, since play and delete read the bean and
 * position it stores. On a successful removal, the row reports its position through the OnNotifyLv
 * callback, so the owner must call setOnNotifyLV beforehand and decide how to update the list.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.bean.MyLiveBean;
import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.ui.activity.LivesActivity;
import com.nortevan.rainbow2c.ui.activity.VideoPlayActivtiy;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;

public class MyVideoItem implements AdapterItem<MyLiveBean> {
    @BindView(R.id.item_my_video_img)
    ImageView itemMyVideoImg;
    @BindView(R.id.item_my_video_play)
    ImageView itemMyVideoPlay;
    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.bg_mask)
    Button bgMask;
    @BindView(R.id.item_my_video_title)
    TextView itemMyVideoTitle;
    @BindView(R.id.item_my_video_tag1)
    TextView itemMyVideoTag1;
    @BindView(R.id.item_my_video_num)
    TextView itemMyVideoNum;
    @BindView(R.id.item_my_video_date)
    TextView itemMyVideoDate;

    /**
     * Bean and position from the last handleData. removeVideo reports mPosition, so it must match
     * the row's current index in the owner's list.
     */
    private MyLiveBean myLiveBean;
    private int mPosition;
    private UserAccount account;
    /**
     * Receiver of the removed row's position; it stays null until setOnNotifyLV is called.
     */
    OnNotifyLv onNotifyLv;
    public void setOnNotifyLV(OnNotifyLv onNotifyLv) {
        this.onNotifyLv=onNotifyLv;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_my_video;
    }

    @Override
    public void bindViews(View root) {
        ButterKnife.bind(this, root);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(MyLiveBean myliveBean, int position) {
        mPosition=position;
        this.myLiveBean = myliveBean;
        account= AccountManager.getInstance().getCurrentAccount();
        ImageUtils.setImageUrl(AppUtils.getForegroundActivity(),itemMyVideoImg,myliveBean.imageurl);
        itemMyVideoTitle.setText(myliveBean.title);
        // Tags longer than 20 characters are cut to the first 20 plus "...", so 25 characters show
        // as 23. Tags of 20 or fewer show whole.
        if(myliveBean.tags.length()>20){
            itemMyVideoTag1.setText(myliveBean.tags.substring(0,20)+"...");
        }else {
            itemMyVideoTag1.setText(myliveBean.tags);
        }
        // The count is shown followed by a fixed suffix saying how many people have watched.
        itemMyVideoNum.setText(myliveBean.watchcount+"人看过");
        itemMyVideoDate.setText(myliveBean.createTime);
    }
    /**
     * Lets the list's owner learn which position was removed so it can update its data.
     */
    public interface OnNotifyLv{
        void notifyLV(int position);
    }
    public void play(){
        // videoType 1 opens LivesActivity with false, and 2 opens VideoPlayActivtiy. Other values
        // leave the tap without effect.
        switch (myLiveBean.videoType) {
            case 1:
                LivesActivity.start(myLiveBean.id,false);
                break;
            case 2:
                VideoPlayActivtiy.start(myLiveBean.id);
                break;
        }
    }

    @OnClick({R.id.bg_mask, R.id.item_my_video_play, R.id.delete})
    public void onClick(View view) {
        // The mask button and the play icon share a case, so tapping either plays; only the delete
        // icon leads to deletion.
        switch (view.getId()) {
            case R.id.bg_mask:
            case R.id.item_my_video_play:
                play();
                break;
            case R.id.delete:
                delete();
                break;
        }
    }
    private void delete() {
        // The confirmation dialog is built on the foreground activity. Only the positive button
        // leads to removeVideo; the negative one just dismisses.
        new MaterialDialog
                .Builder(AppUtils.getForegroundActivity())
                .title("提示")
                .content("您确定删除此内容？")
                .positiveText("确定")
                .negativeText("取消")
                .negativeColor(0xFF888888)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        removeVideo();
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

    private void removeVideo() {
        // Removal is keyed by both the bean's videoType and its id.
        ApiFactory.getUserLiveApi().getRemove(myLiveBean.videoType,myLiveBean.id)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // A true result shows a success toast and passes the stored position to
                        // the owner. False shows a failure toast and leaves the list as it is.
                        if(aBoolean){
                            ToastUtils.showSafeToast("删除成功");
                            onNotifyLv.notifyLV(mPosition);
                        }else {
                            ToastUtils.showSafeToast("删除失败");
                        }
                    }
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);

                    }
                });
    }
}
