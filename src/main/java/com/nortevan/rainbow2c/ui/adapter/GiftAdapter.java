/*
 * Backs the gift grid. Each row is inflated once from item_gift_grid, its three child views are
 * cached in a ViewHolder stored as the row's tag, and every bind fills name, price and image from
 * the GiftBean at that position. The selected position lives in mSelection and only becomes a
 * background choice during binding. So a change made with setSelection shows only after the grid
 * rebinds its rows, for example after notifyDataSetChanged.
 */
package com.nortevan.rainbow2c.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.bean.GiftBean;
import com.nortevan.rainbow2c.ui.activity.LivesActivity;
import com.nortevan.rainbow2c.utils.ImageUtils;

import java.util.List;

/**
 * 送礼物弹框的礼物网格，选中的礼物高亮
 */
public class GiftAdapter extends BaseAdapter {
    private final LivesActivity mActivity;
    private final List<GiftBean> mGifts;
    /**
     * 选中的位置，-1为未选
     */
    private int mSelection = -1;

    /**
     * The activity serves only as the context for image loading; the list is kept by reference, so
     * later changes to it show up on the next bind.
     */
    public GiftAdapter(LivesActivity activity, List<GiftBean> gifts) {
        mActivity = activity;
        mGifts = gifts;
    }

    public void setSelection(int position) {
        mSelection = position;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return mGifts == null ? 0 : mGifts.size();
    }

    @Override
    public GiftBean getItem(int position) {
        return mGifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_grid, parent, false);
            // The holder is stored as the row's tag so a recycled row can skip the three
            // findViewById lookups.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GiftBean gift = getItem(position);
        holder.tvName.setText(gift.name);
        holder.tvPrice.setText(gift.price + "彩虹币");
        ImageUtils.loadImage(mActivity, gift.image, holder.ivImage);
        // The background is set on every bind because a recycled row may still carry the highlight
        // from another position; with mSelection at -1 no position matches and every row gets the
        // plain background.
        convertView.setBackgroundResource(position == mSelection ? R.drawable.liwu_xuanzhong : R.drawable.liwu_xuanzhong2);
        return convertView;
    }

    static class ViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvPrice;

        ViewHolder(View view) {
            ivImage = (ImageView) view.findViewById(R.id.iv_gift_image);
            tvName = (TextView) view.findViewById(R.id.tv_gift_name);
            tvPrice = (TextView) view.findViewById(R.id.tv_gift_price);
        }
    }
}
