/*
 * Adapter item for the trailing add cell of a photo grid. A tap works out how many more photos may
 * be picked from the shared static count mCurrNum and the adapter's maximum, then opens the
 * GalleryFinal multi-picker limited to that number. On success it adds the number returned to
 * mCurrNum and posts the photos on EventBus as a PictureSelectedEvent. The cell shows no data of
 * its own.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.view.View;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.event.PictureSelectedEvent;
import com.nortevan.rainbow2c.ui.adapter.PhotosSelectorAdapter;
import com.nortevan.rainbow2c.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 图片网格末尾的"+"格子：点击继续选图，最多选满PhotosSelectorAdapter.MAX_PHOTO_NUM张
 */
public class PhotoSelectorAddItem implements AdapterItem<PhotoInfo> {
    /**
     * 已选图片数，由提问、回答页在选图时重置和累加
     */
    public static int mCurrNum;

    /**
     * Request code handed to GalleryFinal and passed back to its callbacks, which do not check it
     * here.
     */
    private static final int REQUEST_CODE_GALLERY = 999;

    private View mAddView;

    @Override
    public int getLayoutResId() {
        return R.layout.item_photo_add;
    }

    @Override
    public void bindViews(View rootView) {
        mAddView = rootView.findViewById(R.id.tv_photo_add);
    }

    @Override
    public void setViews() {
        mAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remaining slots: with a maximum of 9 and 7 already picked, rest is 2, so the
                // picker allows at most 2.
                int rest = PhotosSelectorAdapter.MAX_PHOTO_NUM - mCurrNum;
                if (rest <= 0) {
                    ToastUtils.showSafeToast("最多选择" + PhotosSelectorAdapter.MAX_PHOTO_NUM + "张图片");
                    return;
                }
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, rest, new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                        // The count grows by the number actually returned, which can be fewer than
                        // rest, and is updated before posting, so subscribers on this thread that
                        // read mCurrNum see the new total.
                        mCurrNum += resultList.size();
                        EventBus.getDefault().post(new PictureSelectedEvent(resultList));
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {
                        // The message from GalleryFinal is shown as given, and mCurrNum stays
                        // unchanged.
                        ToastUtils.showToast(errorMsg);
                    }
                });
            }
        });
    }

    @Override
    public void handleData(PhotoInfo model, int position) {

    }
}
