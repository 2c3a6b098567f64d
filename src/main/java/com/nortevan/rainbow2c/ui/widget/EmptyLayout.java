/*
 * Overlay that shows one page state at a time: a centred spinner for loading, an image with a
 * message for empty, or a message with a retry button for error. The constructor builds all three
 * and stacks them centred in this FrameLayout. showState makes the layer visible and leaves only
 * the chosen child shown, while hide takes the whole layer out of layout. Callers set the empty
 * text and the retry handler, and the layer starts in the loading state.
 */
package com.nortevan.rainbow2c.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;

/**
 * 页面状态：加载中、空（带提示文字）、出错（带重试按钮），hide()隐藏整层。一开始是加载中
 */
public class EmptyLayout extends FrameLayout {
    private ProgressBar mLoadingView;
    private LinearLayout mEmptyView;
    private TextView mEmptyMessage;
    private LinearLayout mErrorView;
    private Button mErrorButton;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);

        mLoadingView = new ProgressBar(context);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mEmptyView = newStateView();
        ImageView emptyImage = new ImageView(context);
        emptyImage.setImageResource(R.drawable.empty);
        mEmptyView.addView(emptyImage);
        mEmptyMessage = newText("暂无数据");
        mEmptyView.addView(mEmptyMessage);

        mErrorView = newStateView();
        mErrorView.addView(newText("加载失败，请检查网络"));
        mErrorButton = new Button(context);
        mErrorButton.setText("重试");
        mErrorView.addView(mErrorButton);

        // This is called last, so all three state views exist before showState touches them.
        showLoading();
    }

    /**
     * Adds the new container to this layout before returning, so callers only fill it with
     * children.
     */
    private LinearLayout newStateView() {
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    private TextView newText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.GRAY);
        view.setGravity(Gravity.CENTER);
        // Converts 12dp to pixels, truncated, and applies it on all four sides.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private void showState(View state) {
        // Making the layer visible again is needed after hide(), which sets it to GONE.
        setVisibility(View.VISIBLE);
        // 加载中、出错时挡住下面的点击；空页面时手指到下面的列表，可下拉刷新
        setClickable(state != mEmptyView);
        // A reference comparison with the passed view decides which single child stays visible.
        mLoadingView.setVisibility(state == mLoadingView ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(state == mEmptyView ? View.VISIBLE : View.GONE);
        mErrorView.setVisibility(state == mErrorView ? View.VISIBLE : View.GONE);
    }

    public void showLoading() {
        showState(mLoadingView);
    }

    public void showEmpty() {
        showState(mEmptyView);
    }

    public void showError() {
        showState(mErrorView);
    }

    public void hide() {
        // The children keep their visibilities, so the next show call only switches them to its
        // own state.
        setVisibility(View.GONE);
    }

    public void setEmptyMessage(String message) {
        mEmptyMessage.setText(message);
    }

    /**
     * This replaces any earlier listener; until one is set, the button does nothing.
     */
    public void setErrorButtonClickListener(OnClickListener listener) {
        mErrorButton.setOnClickListener(listener);
    }
}
