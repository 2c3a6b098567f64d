/*
 * Lists local videos, using Glide thumbnails taken from file paths. An item flagged fakeVideo is
 * drawn as a record tile, and tapping it calls back into the host fragment through IFragment.
 * Tapping a real video opens VideoPreviewActivity only when its duration is from 5 s to 10 min,
 * and then finishes the foreground activity. The constructor rejects any fragment that does not
 * implement IFragment.
 */
package com.nortevan.rainbow2c.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.bean.LocalVideo;
import com.nortevan.rainbow2c.ui.activity.VideoPreviewActivity;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

    public static final String EXTRA_VIDEO_FILE = "videoFile";
    public static final String EXTRA_VIDEO_TIME = "videoTime";

    private List<LocalVideo> mValues;
    private final Fragment mContextFragment;
    private final IFragment iFragment;

    /**
     * Callback the host fragment must provide; it is invoked when the fakeVideo tile is tapped.
     */
    public interface IFragment {
        void call();
    }

    public VideoListAdapter(Fragment fragment, List<LocalVideo> values) {

        // Checking here fails at construction with a readable message, instead of failing with a
        // cast error on the first tap.
        if (!(fragment instanceof IFragment)) {
            throw new RuntimeException(
                    fragment.getClass().getSimpleName() + " 需要实现接口 IFragment");
        }

        mValues = values;
        mContextFragment = fragment;
        iFragment = (IFragment) fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The item is kept on the holder, so the click listener reads whatever item the holder is
        // bound to when tapped.
        holder.mItem = mValues.get(position);
        // Visibility is set explicitly in both branches, because a recycled holder may carry the
        // other state.
        if (holder.mItem.fakeVideo) {
            holder.tvVideoLength.setVisibility(View.GONE);
            holder.ivPlay.setVisibility(View.GONE);
            holder.ivVideoThumbnail.setImageResource(R.drawable.image_record);
        } else {
            holder.ivPlay.setVisibility(View.VISIBLE);
            holder.tvVideoLength.setVisibility(View.VISIBLE);
            holder.tvVideoLength.setText(holder.mItem.getDurationFormat());
            // Glide is tied to the fragment's lifecycle and decodes a frame of the local video
            // file as the thumbnail.
            Glide.with(mContextFragment)
                    .load(new File(holder.mItem.path))
                    .into(holder.ivVideoThumbnail);
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.mItem.fakeVideo) {
                    iFragment.call();

                } else {
                    // Durations are in milliseconds. For example, 4,999 and 600,001 are rejected
                    // with a toast, while 5,000 and 600,000 pass through to the preview.
                    if ((int) holder.mItem.duration < 5 * 1000){
                        ToastUtils.showSafeToast("所选视频不符合规范");
                    }else if (holder.mItem.duration > 10 * 60 * 1000) {
                        ToastUtils.showSafeToast("所选视频不符合规范");
                    }

                    else {
                        // The preview is started before the foreground activity is finished, so
                        // the new screen is launched before the list screen closes.
                        VideoPreviewActivity.start(holder.mItem.path, holder.mItem.getDurationFormat());
                        AppUtils.getForegroundActivity().finish();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues == null ? 0 : mValues.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView tvVideoLength;
        public ImageView ivVideoThumbnail;
        public View ivPlay;
        public LocalVideo mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tvVideoLength = (TextView) mView.findViewById(R.id.tv_video_length);
            ivVideoThumbnail = (ImageView) mView.findViewById(R.id.iv_video_thumbnail);
            ivPlay = mView.findViewById(R.id.iv_play);
        }
    }
}
