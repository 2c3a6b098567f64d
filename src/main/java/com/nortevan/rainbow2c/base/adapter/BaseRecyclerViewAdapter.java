/*
 * Base RecyclerView adapter over a list of T that uses BaseHolder for every row. Subclasses map a
 * view type to a layout in getLayout and fill a row in setItem; this class inflates the row, binds
 * it and wires the one optional item click listener.
 */
package com.nortevan.rainbow2c.base.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView通用adapter
 */

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseHolder> {

    /**
     * getItemViewType is not overridden here, so rows get type 0 (TYPE_ITEM) unless a subclass
     * returns TYPE_HEADER.
     */
    protected static final int TYPE_HEADER = 1;
    protected static final int TYPE_ITEM = 0;
    protected final List<T> mDataList;
    private OnItemClickListener mListener;
    protected Activity mActivity;

    public BaseRecyclerViewAdapter(Activity activity, List<T> dataList) {
        this(activity, dataList, null);
    }

    public BaseRecyclerViewAdapter(Activity activity, List<T> dataList, OnItemClickListener listener) {
        // A null list becomes an empty one; otherwise the caller's list itself is held, not a
        // copy.
        this.mDataList = dataList == null ? new ArrayList<T>() : dataList;
        this.mListener = listener;
        this.mActivity = activity;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = getLayout(viewType);
        // getLayout returns -1 for a type it cannot map, and this fails fast with that type in the
        // message.
        if (layout == -1) {
            throw new RuntimeException("布局类型:" + viewType + " 填充失败.");
        }
        final View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new BaseHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final BaseHolder holder, int position) {
        setItem(holder, getItem(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Header rows never fire the listener, and onItemClick receives no position.
                if (mListener != null && holder.viewType == TYPE_ITEM)
                    mListener.onItemClick();
            }
        });
    }

    protected abstract int getLayout(int viewType);

    protected abstract void setItem(final BaseHolder holder, T item, int position);

    public List<T> getDataList() {
        return this.mDataList;
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}
