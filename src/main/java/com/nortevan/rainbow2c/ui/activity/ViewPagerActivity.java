/*
 * Shows a list of image addresses full screen in a swipeable pager, with an optional caption and a
 * "current/total" page label, and tapping any image closes the screen. start packs the list,
 * caption and starting index into the intent, and init reads them back. init then builds a pager
 * adapter that creates one ImageView per page on demand and keeps the page label in step through a
 * page-change listener. mUrls is the list that the adapter, the bounds check and the label all
 * read, so init never leaves it null.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图：左右滑动，从position开始，显示文字和页码，点图片关闭
 */
public class ViewPagerActivity extends BaseActivity {
    /**
     * Intent keys written by start and read back by init, so both sides must use these same
     * strings.
     */
    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_TEXT = "text";
    private static final String EXTRA_POSITION = "position";

    private List<String> mUrls;
    private TextView mTvPage;

    public static void start(List<String> urls, String text, int position) {
        Intent intent = new Intent(AppUtils.getAppContext(), ViewPagerActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra accepts only that type; a null
        // urls list throws here.
        intent.putStringArrayListExtra(EXTRA_URLS, new ArrayList<>(urls));
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_POSITION, position);
        AppUtils.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_pager;
    }

    @Override
    protected void init() {
        mUrls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // A missing extra becomes an empty list, so getCount, the bounds check and showPage never
        // see null and the pager simply shows no pages.
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        }
        String text = getIntent().getStringExtra(EXTRA_TEXT);
        TextView tvText = (TextView) findViewById(R.id.tv_text);
        tvText.setText(text);
        // A null or empty caption hides the caption view entirely instead of leaving a blank bar.
        tvText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mTvPage = (TextView) findViewById(R.id.tv_page);

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_images);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ViewPagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageUtils.loadImage(ViewPagerActivity.this, mUrls.get(position), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The pager does not attach the returned view itself, so it must be added to the
                // container here before returning.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view means a page that scrolls out of range is rebuilt, and its
                // image reloaded, when it is scrolled back to.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // An out-of-range index falls back to the first page, e.g. position 5 with 3 urls opens
        // page 0 and the label reads 1/3.
        if (position < 0 || position >= mUrls.size()) {
            position = 0;
        }
        // false skips the scroll animation. Selecting page 0 leaves the current item unchanged, so
        // no page-selected callback follows, and the direct showPage call fills the label in that
        // case.
        viewPager.setCurrentItem(position, false);
        showPage(position);
    }

    private void showPage(int position) {
        // The label is 1-based, e.g. index 2 of 5 shows "3/5"; an empty list shows nothing.
        mTvPage.setText(mUrls.isEmpty() ? "" : (position + 1) + "/" + mUrls.size());
    }
}
