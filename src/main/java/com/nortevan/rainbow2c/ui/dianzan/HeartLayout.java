/*
 * Each addHeart call adds a new ImageView at the bottom centre of this layout. The view rises by
 * the layout height with a random sideways drift while fading out over DURATION milliseconds, and
 * is removed when the animation ends, so hearts do not pile up as children.
 */
package com.nortevan.rainbow2c.ui.dianzan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * 点赞：每次addHeart从底部中间飘起一颗上色的心，淡出后移除
 */
public class HeartLayout extends RelativeLayout {
    private static final int DURATION = 3000;
    private final Random mRandom = new Random();

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param color  心的颜色
     * @param heart  心形（按color上色）
     * @param border 心的边框（不上色，画在上面）
     */
    public void addHeart(int color, @DrawableRes int heart, @DrawableRes int border) {
        // mutate gives this heart its own drawable state, so the color filter does not tint other
        // drawables loaded from the same resource.
        Drawable heartDrawable = ContextCompat.getDrawable(getContext(), heart).mutate();
        // SRC_ATOP tints only the heart's opaque pixels, keeping its shape.
        heartDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        Drawable borderDrawable = ContextCompat.getDrawable(getContext(), border);

        final ImageView heartView = new ImageView(getContext());
        // The tinted heart is the lower layer and the untinted border is drawn over it.
        heartView.setImageDrawable(new LayerDrawable(new Drawable[]{heartDrawable, borderDrawable}));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heartView, params);

        // 向上飘到顶，左右随机偏一点，同时淡出
        float rise = Math.max(getHeight(), 1);
        // nextFloat is in [0,1), so subtracting 0.5 gives [-0.5,0.5); times half the width, the
        // heart drifts at most a quarter of the width either way. For width 400 and nextFloat 0.9
        // the drift is 0.4 × 200 = 80 px right. Before layout, width is 0 and there is no drift,
        // while rise is held at least 1 px.
        float drift = (mRandom.nextFloat() - 0.5f) * getWidth() / 2;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(heartView, "translationY", 0, -rise),
                ObjectAnimator.ofFloat(heartView, "translationX", 0, drift),
                ObjectAnimator.ofFloat(heartView, "alpha", 1f, 0f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view when the animation ends keeps the child count from growing
                // with every heart.
                removeView(heartView);
            }
        });
        set.start();
    }
}
