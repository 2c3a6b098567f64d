package com.nortevan.rainbow2c.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.ui.activity.ViewPagerActivity;
import com.nortevan.rainbow2c.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Grid cell for one selected photo, shown center-cropped with rounded corners. A tap opens
 * ViewPagerActivity on this cell's photo.
 */
public class PhotoSelectorItem implements AdapterItem<PhotoInfo> {
    @BindView(R.id.image)
    ImageView mImage;
    private PhotoInfo mInfo;

    private Context mContext;
    /**
     * The path of the photo this cell shows now; each handleData replaces it, so the viewer opens
     * that photo even after the cell is reused.
     */
    private List<String> imagePaths = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.view_image;
    }

    @Override
    public void bindViews(View root) {
        ButterKnife.bind(this, root);
        // Kept for Glide and the corner transformation in handleData.
        mContext = root.getContext();
    }

    @Override
    public void setViews() {

    }

    @OnClick(R.id.image)
    public void onImageClick() {
        if (mInfo == null) {
            return;
        }
    }

    @Override
    public void handleData(PhotoInfo info, int position) {
        mInfo = info;
        if (info != null) {
            this.imagePaths.clear();
            this.imagePaths.add(info.getPhotoPath());
            // Corner radius is 8dp converted to pixels, with zero margin.
            Glide.with(mContext).load(info.getPhotoPath()).bitmapTransform(new CenterCrop(mContext),
                    new RoundedCornersTransformation(Glide.get(mContext).getBitmapPool(), ScreenUtils.dip2px(8.0F), 0)).into(mImage);
        }
        // This plain listener replaces the debounced one set in bindViews. After the first
        // handleData, onImageClick no longer runs.
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ViewPagerActivity.start(imagePaths, "", 0);
            }
        });
    }
}
