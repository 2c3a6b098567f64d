/*
 * Shows a swipeable guide of five drawable pages in an immersive full-screen window. init finds
 * the pager and button by id, builds the list of drawable ids, attaches the adapter and registers
 * the activity as the page listener. onPageSelected then shows the open-now button only on the
 * last page, and pressing it launches MainActivity and closes the guide.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.manager.MyActivityManager;
import com.nortevan.rainbow2c.ui.adapter.IntroPagerAdapter;
import com.nortevan.rainbow2c.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * These fields are filled by findViewById in init, not by Butter Knife.
     */
    ViewPager mVpGuidance;
    Button mBtnNowOpen;
    List<Integer> mData;
    IntroPagerAdapter mAdapter;

    public static void start() {
        AppUtils.startActivity(IntroActivity.class);
    }

    /**
     * Closing after starting main keeps the guide off the back stack, so pressing back from main
     * does not return here.
     */
    void startMain() {
        MainActivity.start();
        finish();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The second setSystemUiVisibility call replaces the flags set by the first, so only the
        // combined set stays in effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intro;
    }

    @Override
    protected void init() {
        mVpGuidance = (ViewPager) findViewById(R.id.vp_guidance);
        mBtnNowOpen = (Button) findViewById(R.id.btn_now_open);
        mBtnNowOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMain();
            }
        });

        mData = new ArrayList<>();
        mData.add(R.drawable.new_feature_pic1);
        mData.add(R.drawable.new_feature_pic2);
        mData.add(R.drawable.new_feature_pic3);
        mData.add(R.drawable.new_feature_pic4);
        mData.add(R.drawable.new_feature_pic5);

        // The adapter receives the activity reported by MyActivityManager rather than this, along
        // with the five drawable ids.
        mAdapter = new IntroPagerAdapter(MyActivityManager.INSTANCE.getCurrentActivity(), mData);
        mVpGuidance.setAdapter(mAdapter);
        mVpGuidance.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With five pages the last index is 4, so the button shows only at position 4. Before any
        // page change, its visibility is whatever the layout sets.
        if (position == mData.size() - 1) {
            mBtnNowOpen.setVisibility(View.VISIBLE);
        } else {
            mBtnNowOpen.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
