/*
 * Horizontal AdapterView that builds a view for every adapter item at once and lays them side by
 * side, shifted left by a scroll offset. Touches feed a GestureDetector. Its scroll callback adds
 * the drag distance to the offset and requests a layout. onLayout clamps the offset to the content
 * width and places the children. Once a drag starts, onInterceptTouchEvent takes the rest of the
 * gesture from the children. Any adapter change rebuilds every child.
 */
package com.nortevan.rainbow2c.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：条目排成一行，左右拖动
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /** 向左滚过的距离 */
    private int mScrollOffset;
    /** 正在拖动：拦下触摸，条目不再当作点击 */
    private boolean mDragging;
    private final GestureDetector mGestureDetector;

    /**
     * Both changed and invalidated rebuild from scratch; no views are reused.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown keeps the detector tracking the gesture, so later
                // moves reach onScroll.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mDragging = true;
                // distanceX is the previous x minus the current x: dragging the finger 20 px to
                // the left gives +20, which moves the content left.
                scrollByOffset((int) distanceX);
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its changes no longer rebuild this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // The offset resets so a new list starts at its left edge.
        mScrollOffset = 0;
        fillViews();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /** 按adapter重建所有条目 */
    private void fillViews() {
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // convertView is always null, so every item view is made again on each rebuild,
                // and all items exist at once whatever the count.
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = generateDefaultLayoutParams();
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // Fixed widths are measured exactly; WRAP_CONTENT or MATCH_PARENT children get an
            // unspecified width and take their natural size.
            int childWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The height fits the tallest child plus vertical padding, within the parent's limits; the
        // width is just what the parent offers.
        int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The offset is clamped before placing children, so drags past either end stop at the
        // edge.
        clampOffset();
        int x = getPaddingLeft() - mScrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private int getContentWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    private void clampOffset() {
        int max = getContentWidth() - (getWidth() - getPaddingLeft() - getPaddingRight());
        // Example: content 500 px and inner width 300 give max 200, so an offset of 250 becomes
        // 200 and one of −30 becomes 0. Content narrower than the view gives max 0, so it cannot
        // scroll.
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, Math.max(0, max)));
    }

    private void scrollByOffset(int dx) {
        // The offset may leave its range here; onLayout clamps it on the next pass.
        mScrollOffset += dx;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stays false until onScroll fires, so taps reach the children. After that this view takes
        // the events and the child gets a cancel.
        return mDragging;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each new gesture starts as a possible tap.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragging = false;
        }
        boolean handled = mGestureDetector.onTouchEvent(ev);
        // Every event goes to the detector first. Returning true when the detector handled it
        // keeps the gesture coming here even when no child consumes the down.
        return super.dispatchTouchEvent(ev) || handled;
    }
}
