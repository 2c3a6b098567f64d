/*
 * Binds a list of LatestLiveBean items into two-column staggered cells inflated from item_master.
 * Each cell gets a URL-decoded title, a status icon chosen by liveType, and an image sized from
 * half the screen width. The image is then loaded through ImageUtils with the owning fragment.
 * setData must supply a list before any rows appear, since the item count is zero while it is
 * null.
 */
package com.nortevan.rainbow2c.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.bean.LatestLiveBean;
import com.nortevan.rainbow2c.ui.fragment.MasterTwoFragment;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.nortevan.rainbow2c.utils.ScreenUtils;
import com.nortevan.rainbow2c.view.BaseRecycleView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwoRecyclerViewAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Read once, when each holder is constructed, so a listener set later reaches only holders
     * created after that call.
     */
    private BaseRecycleView.OnItemTouchListener mListener;
    List<LatestLiveBean> mData;
    private MasterTwoFragment masterTwoFragment;

    private Map<Integer, Integer> staggeredData = new HashMap<>();
    private StaggeredViewHolder staggeredViewHolder;

    public TwoRecyclerViewAdapter(MasterTwoFragment masterTwoFragment, Context context) {
        this.masterTwoFragment = masterTwoFragment;
        mContext = context;
    }

    /**
     * Only replaces the list reference and makes no notify call, so the RecyclerView redraws only
     * when notified elsewhere.
     */
    public void setData(List<LatestLiveBean> data) {
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row, whatever its viewType, gets a
        // StaggeredViewHolder. attachToRoot is false because RecyclerView attaches the view
        // itself.
        staggeredViewHolder = new StaggeredViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_master, parent, false));
        return staggeredViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Both sizing branches below derive their pixel sizes from this width.
        int screenWidth = ScreenUtils.getScreenWidth();
        if (holder instanceof StaggeredViewHolder) {
            staggeredViewHolder = (StaggeredViewHolder) holder;
            staggeredViewHolder.position = position;
            // Only liveType 1 shows the status_live icon, and 0 and 2 hide it. Any other value
            // leaves the visibility from the holder's previous bind, because holders are recycled.
            switch ((int) mData.get(position).liveType) {
                case 0:
                    staggeredViewHolder.mIvStatus.setVisibility(View.GONE);
                    break;
                case 1:
                    staggeredViewHolder.mIvStatus.setVisibility(View.VISIBLE);
                    staggeredViewHolder.mIvStatus
                            .setImageResource(R.drawable.status_live);
                    break;
                case 2:
                    staggeredViewHolder.mIvStatus.setVisibility(View.GONE);
                    break;
            }
            try
            {
                // The title is stored URL-encoded: decoding turns %XX escapes back into UTF-8
                // characters and '+' into spaces. If decoding throws, the text is not set and a
                // recycled holder keeps its previous title.
                String description = URLDecoder.decode(mData.get(position).title, "UTF-8");
                staggeredViewHolder.title.setText(description);
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }

            ImageView imageView = staggeredViewHolder.image;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            int width = mData.get(position).width;
            int height = mData.get(position).height;
            // Without known dimensions, alternate between two fixed heights
            if (width == 0 || height == 0) {
                // On a 1080 px screen, even positions get 540x360 and odd positions 540x540, which
                // staggers the column heights.
                if (position % 2 == 0) {
                    layoutParams.width = screenWidth / 2;
                    layoutParams.height = screenWidth / 3;
                } else {
                    layoutParams.width = screenWidth / 2;
                    layoutParams.height = screenWidth / 2;
                }
            } else {
                // Example: on a 1080 px screen with an 800x600 image, imageWidth = 536 and imageHeight
                // = 536 * 600 / 800 = 402. Multiplying before dividing keeps integer precision.
                int imageWidth = screenWidth / 2 - 4;
                // Width is non-zero here because the branch above caught zero values, so the
                // division cannot fail.
                int imageHeight = imageWidth * height / width;
                layoutParams.width = imageWidth;
                layoutParams.height = imageHeight;
            }

            // The image is requested only after the layout params are set, so it loads into a view
            // already sized for the cell.
            ImageUtils.loadImage(masterTwoFragment, mData.get(position).liveUrl, imageView);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Passes the adapter's current listener to BaseRecycleView.BaseViewHolder and looks up the
     * cell's child views once, so binding does no view lookups.
     */
    private class StaggeredViewHolder extends BaseRecycleView.BaseViewHolder {
        TextView title;
        ImageView image;
        RelativeLayout relativeLayout;
        ImageView mIvStatus;

        public StaggeredViewHolder(View itemView) {
            super(itemView, mListener);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.pullList_item_layout);
            title = (TextView) itemView.findViewById(R.id.iv_title);
            image = (ImageView) itemView.findViewById(R.id.iv_img);
            mIvStatus = (ImageView) itemView.findViewById(R.id.iv_status);
        }
    }

    /**
     * Holders already created keep the listener they were built with.
     */
    public void setListener(BaseRecycleView.OnItemTouchListener listener) {
        mListener = listener;
    }

}
