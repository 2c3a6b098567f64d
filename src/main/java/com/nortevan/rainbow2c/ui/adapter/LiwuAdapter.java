/*
 * Lists the given strings as rows of plain TextViews built in code, with no layout file. A
 * recycled row is reused only when it is a TextView; otherwise a new one is created and styled
 * once, and each bind only sets its text.
 */
package com.nortevan.rainbow2c.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortevan.rainbow2c.utils.DisplayUtil;

/**
 * 礼物数量选择列表，每行一个数量及其名称
 */
public class LiwuAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final String[] mData;

    public LiwuAdapter(Activity activity, String[] data) {
        mActivity = activity;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows.
        return mData == null ? 0 : mData.length;
    }

    @Override
    public String getItem(int position) {
        return mData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(mActivity);
            // AbsListView.LayoutParams is used because the row's parent is a list view; the height
            // is 36dp converted to pixels, so rows keep the same physical height on every screen
            // density.
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dip2px(mActivity, 36)));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(DisplayUtil.dip2px(mActivity, 12), 0, 0, 0);
            textView.setTextColor(Color.WHITE);
            // The single-argument setTextSize takes scaled pixels, so this is 14sp.
            textView.setTextSize(14);
        }
        textView.setText(mData[position]);
        return textView;
    }
}
