/*
 * Adapter that hands each row to an AdapterItem. IAdapter.createItem builds one for each new
 * holder, and RcvAdapterItem inflates its layout and calls bindViews and then setViews once. Each
 * bind passes the row's data and position to handleData. The add, append, clear and remove helpers
 * change the list and each one sends its matching change notification.
 */
package com.nortevan.rainbow2c.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T>
        extends RecyclerView.Adapter<CommonAdapter.RcvAdapterItem<T>>
        implements IAdapter<T> {

    /**
     * 拿到创建item的rcv
     */
    protected RecyclerView mRecyclerView;
    private List<T> mDataList;
    private ItemTypeUtil mUtil;

    public CommonAdapter(@Nullable List<T> data) {
        mDataList = data == null ? new ArrayList<T>() : data;
        mUtil = new ItemTypeUtil();
    }

    public void setRecyclerView(RecyclerView rcv) {
        mRecyclerView = rcv;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void setDatas(@NonNull List<T> data) {
        // Swaps the list reference without notifying, so callers follow this with
        // notifyDataSetChanged; a null list would fail later in getItemCount.
        mDataList = data;
    }

    @Override
    public List<T> getDatas() {
        return mDataList;
    }

    @Nullable
    public T getData(int pos) {
        // Negative or out-of-range positions give null instead of throwing.
        return (pos >= 0 && mDataList.size() > pos) ? mDataList.get(pos) : null;

    }

    public void addData(T data) {
        mDataList.add(data);
        // After the add, the new item sits at size - 1: with 3 items it lands at index 3.
        notifyItemInserted(mDataList.size() - 1);
    }

    public void appendDatas(List<T> datas) {
        mDataList.addAll(mDataList.size(), datas);/*默认插入到最后一条*/
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        // The size is read before clearing so the removed range is right: 5 items give
        // notifyItemRangeRemoved(0, 5).
        int size = mDataList.size();
        mDataList.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void removeData(int position) {
        // Only the upper bound is checked, so position must be non-negative.
        if (mDataList.size() > position) {
            mDataList.remove(position);/*从集合中移除*/
            notifyItemRemoved(position);/*刷新列表*/
            // Later rows shift up and are rebound with their new positions: removing index 1 of 5
            // leaves 4 items and refreshes 3 rows starting at index 1.
            notifyItemRangeChanged(position, mDataList.size() - position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RcvAdapterItem<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RcvAdapterItem<T>(parent.getContext(), parent, createItem(viewType));
    }

    @Override
    public void onBindViewHolder(RcvAdapterItem<T> holder, int position) {
        /*将当前位置的item view传递到ViewHolder,即AdapterItem里面去*/
        holder.item.handleData(getData(position), position);
    }

    static class RcvAdapterItem<T> extends RecyclerView.ViewHolder {

        AdapterItem<T> item;

        protected RcvAdapterItem(Context context, ViewGroup parent, AdapterItem<T> item) {
            super(LayoutInflater.from(context).inflate(item.getLayoutResId(), parent, false));
            this.item = item;/*自己定义一个Item，并且把相对应的itemview传递过去*/
            this.item.bindViews(itemView);
            this.item.setViews();
        }
    }
}
