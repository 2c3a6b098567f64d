/*
 * Fills one row of a video list from a MyVideoBean and opens the matching player when the play
 * icon is tapped. The adapter calls bindViews once to attach the views, then handleData for each
 * bean shown. handleData stores the bean so a later onClick acts on the row's current video.
 * onClick therefore depends on handleData having run first.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.bean.MyVideoBean;
import com.nortevan.rainbow2c.ui.activity.LivesActivity;
import com.nortevan.rainbow2c.ui.activity.VideoPlayActivtiy;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ImageUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MyVideoDetailsItem implements AdapterItem<MyVideoBean> {
    @BindView(R.id.iv_video_thumbnail)
    ImageView ivVideoThumbnail;
    @BindView(R.id.item_video_play)
    ImageView itemVideoPlay;
    @BindView(R.id.item_video_name)
    TextView itemVideoName;
    @BindView(R.id.item_video_label)
    TextView itemVideoLabel;
    @BindView(R.id.video_creation_time)
    TextView videoCreationTime;
    @BindView(R.id.video_watch_number)
    TextView videoWatchNumber;

    @BindView(R.id.item_video_time_duration)
    TextView itemVideoTimeDuration;
    /**
     * The bean from the last handleData; it is replaced on each call as the row is reused, so taps
     * follow what the views now show.
     */
    private MyVideoBean myVideoBean;

    @Override
    public int getLayoutResId() {
        return R.layout.item_my_video_list;
    }

    @Override
    public void bindViews(View root) {
        ButterKnife.bind(this, root);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(MyVideoBean bean, int position) {
        myVideoBean = bean;
        ImageUtils.loadImage(AppUtils.getForegroundActivity(), myVideoBean.imageurl, ivVideoThumbnail);
        try {
            // The title is decoded as URL-encoded UTF-8, so "a%20b" or "a+b" shows as "a b". If
            // decoding fails with the encoding exception, the name view keeps its previous text.
            String title = URLDecoder.decode(myVideoBean.title, "UTF-8");
            itemVideoName.setText(title);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        videoCreationTime.setText(myVideoBean.createTime);
        // Appending an empty string turns the count into text before it is handed to setText.
        videoWatchNumber.setText(myVideoBean.watchcount+"");
        itemVideoLabel.setText(myVideoBean.tags);
        // With no duration text, the view becomes INVISIBLE rather than GONE, so it keeps its
        // space and the row layout does not shift.
        if (!TextUtils.isEmpty(myVideoBean.timelen)){
            itemVideoTimeDuration.setText(myVideoBean.timelen);
            itemVideoTimeDuration.setVisibility(View.VISIBLE);
        } else {
            itemVideoTimeDuration.setVisibility(View.INVISIBLE);
        }
    }


    @OnClick(R.id.item_video_play)
    public void onClick() {
        // Type 1 opens LivesActivity with false as the second argument, and type 2 opens
        // VideoPlayActivtiy. Any other type makes the tap do nothing.
        switch (myVideoBean.videoType) {
            case 1:
                LivesActivity.start(myVideoBean.id, false);
                break;
            case 2:
                VideoPlayActivtiy.start(myVideoBean.id);
                break;
        }
    }
}
