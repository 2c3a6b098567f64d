// Stand-in for com.bigkoo.convenientbanner.ConvenientBanner (library not served by any registry).
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout over a ViewPager. setPages makes one page per item through the creator's holders,
 * setPageIndicator draws a row of dots at the bottom (ids[0] for the other pages, ids[1] for the
 * current one), and startTurning moves to the next page every given number of milliseconds on a
 * main-looper Handler, going back to the first page after the last; a finger on it holds the turning.
 */
public class ConvenientBanner<T> extends FrameLayout {
    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator mCreator;
    private int[] mIndicatorIds;
    private long mTurningTime;
    private boolean mTurning;

    private final Runnable mTurnRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mTurning) {
                return;
            }
            int count = mDatas.size();
            if (count > 1) {
                int next = (mViewPager.getCurrentItem() + 1) % count;
                mViewPager.setCurrentItem(next, next != 0);
            }
            mHandler.postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mIndicatorLayout, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    /** Replaces the pages: one per item of datas, each made by a new holder from creator. */
    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> datas) {
        mCreator = creator;
        mDatas = datas != null ? datas : new ArrayList<T>();
        mViewPager.setAdapter(new BannerAdapter());
        buildIndicator();
        return this;
    }

    /** ids[0] is the drawable of a dot for another page, ids[1] that of the current page. */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        mIndicatorIds = ids;
        buildIndicator();
        return this;
    }

    /** Turns to the next page every turningTime ms until stopTurning. */
    public ConvenientBanner<T> startTurning(long turningTime) {
        mTurningTime = turningTime;
        mTurning = true;
        mHandler.removeCallbacks(mTurnRunnable);
        mHandler.postDelayed(mTurnRunnable, turningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        mHandler.removeCallbacks(mTurnRunnable);
    }

    /** A finger on the banner holds its turning until it lifts. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTurning) {
            mHandler.removeCallbacks(mTurnRunnable);
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                mHandler.postDelayed(mTurnRunnable, mTurningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void buildIndicator() {
        mIndicatorLayout.removeAllViews();
        if (mIndicatorIds == null || mIndicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(3), 0, dp(3), 0);
            mIndicatorLayout.addView(dot);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        if (mIndicatorIds == null || mIndicatorIds.length < 2) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            ((ImageView) mIndicatorLayout.getChildAt(i)).setImageResource(mIndicatorIds[i == current ? 1 : 0]);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            Holder<T> holder = (Holder<T>) mCreator.createHolder();
            View page = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, mDatas.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
