/*
 * Binds one page of gifts into grid rows inflated from item_gift_grid, filling name, price and
 * image on every call. Unlike GiftAdapter it keeps no selection and no view holder. getView never
 * sets a background, so a recycled row keeps whatever background code outside the adapter last
 * gave it.
 */
package com.nortevan.rainbow2c.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.bean.GiftBean;
import com.nortevan.rainbow2c.utils.ImageUtils;

import java.util.List;

/**
 * 礼物弹框中一页礼物网格；选中背景由弹框设置
 */
public class New_Livew_LiWuDialogAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<GiftBean> mGifts;

    public New_Livew_LiWuDialogAdapter(Context context, List<GiftBean> gifts) {
        mContext = context;
        mGifts = gifts;
    }

    @Override
    public int getCount() {
        return mGifts == null ? 0 : mGifts.size();
    }

    @Override
    public Object getItem(int position) {
        return mGifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the grid offers none to reuse; attachToRoot is false so
            // the grid itself adds the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gift_grid, parent, false);
        }
        // Child views are looked up again on each bind, since no holder is cached on the row.
        GiftBean gift = mGifts.get(position);
        ((TextView) convertView.findViewById(R.id.tv_gift_name)).setText(gift.name);
        ((TextView) convertView.findViewById(R.id.tv_gift_price)).setText(gift.price + "彩虹币");
        ImageUtils.loadImage(mContext, gift.image, (ImageView) convertView.findViewById(R.id.iv_gift_image));
        return convertView;
    }
}
