/*
 * RecyclerView with a ViewHolder that turns item clicks into a callback carrying the position
 * stored in the holder. The adapter must set position when binding, because the click reads the
 * field at click time.
 */
package com.nortevan.rainbow2c.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 列表控件，带点击条目的ViewHolder和监听
 */
public class BaseRecycleView extends RecyclerView {

    public BaseRecycleView(Context context) {
        super(context);
    }

    public BaseRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 条目点击
     */
    public interface OnItemTouchListener {
        void onItemClick(View view, int position);
    }

    /**
     * 点击条目时把adapter写入的position交给监听
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Stays 0 until the adapter writes it, so a holder that was never set reports position 0.
         */
        public int position;

        public BaseViewHolder(View itemView, final OnItemTouchListener listener) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener, clicks do nothing.
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
