/*
 * Overlay that switches a page between loading, empty and error views, which are inflated from a
 * merge layout into itself, or hides itself for normal content. The constructors inflate the
 * children and read the empty-state image, and onFinishInflate then finds the children and applies
 * that image. setPageStatus and setEmptyImage both need onFinishInflate to have run first.
 */
package com.nortevan.rainbow2c.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nortevan.rainbow2c.R;

public class PageStatusView extends RelativeLayout {
    /**
     * These are the values setPageStatus accepts; any other value leaves the view visible with
     * every child hidden.
     */
    public static final int PAGE_STATUS_LOADING = 0;
    public static final int PAGE_STATUS_NORMAL = 1;
    public static final int PAGE_STATUS_EMPTY = 2;
    public static final int PAGE_STATUS_ERROR = 3;

    private View vLoading;
    private ImageView vEmpty;
    private View vRetry;
    private int mEmptyImageDrawable;

    public PageStatusView(Context context) {
        this(context, null);
        // The framework calls onFinishInflate only when a view comes from XML, so a view built in
        // code calls it here to look up its children.
        onFinishInflate();
    }

    public PageStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);


        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.PageStatusView, 0, 0);
        try {
            // Reads the first attribute of the styleable and falls back to the default empty
            // drawable when XML does not set it.
            mEmptyImageDrawable = a.getResourceId(0, R.drawable.empty);
        } finally {
            // Recycling in finally returns the TypedArray even if reading the attribute throws.
            a.recycle();
        }

        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.merge_page_status_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        vLoading = findViewById(R.id.v_loading);
        vEmpty = (ImageView) findViewById(R.id.v_empty);
        vRetry = findViewById(R.id.v_retry);
        vEmpty.setImageResource(mEmptyImageDrawable);
    }

    public void setEmptyImage(int resId) {
        vEmpty.setImageResource(resId);
    }

    /**
     * The view is made visible and every child hidden before exactly one child is shown, so
     * switching between states never leaves two showing.
     */
    public void setPageStatus(int status) {
        setVisibility(View.VISIBLE);
        hideAllStatus();
        switch (status) {
            case PAGE_STATUS_LOADING:
                vLoading.setVisibility(View.VISIBLE);
                break;
            case PAGE_STATUS_NORMAL:
                // Normal content needs no overlay, so the whole view is hidden after
                // hideAllStatus.
                setVisibility(View.GONE);
                break;
            case PAGE_STATUS_EMPTY:
                vEmpty.setVisibility(View.VISIBLE);
                break;
            case PAGE_STATUS_ERROR:
                vRetry.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void hideAllStatus() {
        vLoading.setVisibility(View.GONE);
        vEmpty.setVisibility(View.GONE);
        vRetry.setVisibility(View.GONE);
    }
}
