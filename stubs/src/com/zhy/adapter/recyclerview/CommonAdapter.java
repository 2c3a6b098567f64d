// Stand-in for com.zhy.adapter.recyclerview.CommonAdapter (library not served by any registry).
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * A RecyclerView adapter over a list the caller keeps (later changes to it show after a notify):
 * each item inflates layoutId and is bound by convert.
 *
 * The position handed to convert is the holder's position in the RecyclerView's adapter, so when
 * this adapter sits inside a header wrapper the headers count (RaiseFragment relies on it: its
 * first course is at position 2 behind two headers). Outside a RecyclerView it is the item index.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(mLayoutId, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        convert(holder, mDatas.get(position), adapterPosition == RecyclerView.NO_POSITION ? position : adapterPosition);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
