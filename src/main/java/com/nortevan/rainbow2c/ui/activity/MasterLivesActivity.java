/*
 * Screen for a master's live course, with a preview image, teacher and course details, and a
 * ViewPager whose pages are picked by a three-button radio group. onCheckedChanged maps each radio
 * button id to a pager index through the paired TAB_ID and TAB_INDEX constants. onClick handles
 * back by finishing and share with a toast. The static start methods build intents from the
 * activity currently tracked by MyActivityManager and launch them through AppUtils, while the
 * page-change callbacks and init do nothing.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.manager.MyActivityManager;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;

public class MasterLivesActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Tab ids come from the layout, and each is paired with the TAB_INDEX of the same name below,
     * so checking rb_review moves the pager to page 1.
     */
    public static final int TAB_ID_KNOWLEDGE = R.id.rb_konwledge;
    public static final int TAB_ID_REVIEW = R.id.rb_review;
    public static final int TAB_ID_MASTER_INTRO = R.id.rb_master_intro;


    public static final int TAB_INDEX_KNOWLEDGE = 0;
    public static final int TAB_INDEX_REVIEW = 1;
    public static final int TAB_INDEX_MASTER_INTRO = 2;


    @BindView(R.id.iv_live_preview)
    ImageView vLivePreview;
    @BindView(R.id.master_live_back)
    ImageView vMasterLiveBack;
    @BindView(R.id.master_live_share)
    ImageView vMasterLiveShare;
    @BindView(R.id.rb_konwledge)
    RadioButton vRbKnowledge;
    @BindView(R.id.rb_review)
    RadioButton vRbReview;
    @BindView(R.id.rb_master_intro)
    RadioButton vRbMasterIntro;
    @BindView(R.id.rg_live_tabs)
    RadioGroup vRgLiveTabs;
    @BindView(R.id.iv_master_avatar)
    ImageView vMasterAvatar;
    @BindView(R.id.tv_teacher_name)
    TextView vTeacherName;
    @BindView(R.id.tv_teacher_title)
    TextView vTeacherTitle;
    @BindView(R.id.tv_course_title)
    TextView vCourseTitle;
    @BindView(R.id.tv_course_price)
    TextView vCoursePrice;
    @BindView(R.id.vp_master_course)
    ViewPager vContentPager;

    /**
     * A liveId of 0 is rejected with a toast and nothing is launched; otherwise the id travels as
     * the long extra "live_id" on an intent that targets MasterBespeakActivity.
     */
    public static void start(long liveId) {
        if (liveId == 0) {
            ToastUtils.showSafeToast("ID 为 0 ");
            return;
        }
        Intent intent = new Intent(MyActivityManager.INSTANCE.getCurrentActivity(), MasterBespeakActivity.class);
        intent.putExtra("live_id", liveId);
        AppUtils.startActivity(intent);
    }


    /**
     * Opens this activity with no extras.
     */
    public static void start() {
        Intent intent = new Intent(MyActivityManager.INSTANCE.getCurrentActivity(), MasterLivesActivity.class);
        AppUtils.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_master_lives;
    }

    @Override
    protected void init() {

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the three tabs fall through and leave the pager where it is.
        switch (checkedId) {
            case TAB_ID_KNOWLEDGE:
                vContentPager.setCurrentItem(TAB_INDEX_KNOWLEDGE);
                break;
            case TAB_ID_REVIEW:
                vContentPager.setCurrentItem(TAB_INDEX_REVIEW);
                break;
            case TAB_ID_MASTER_INTRO:
                vContentPager.setCurrentItem(TAB_INDEX_MASTER_INTRO);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the generated MasterLivesActivity$$ViewBinder; the @BindView fields stay null until
        // this returns.
        ButterKnife.bind(this);

    }

    @OnClick({R.id.master_live_share, R.id.master_live_back})
    public void onClick(View view) {
        // The binder routes both the share and back buttons to this one method, so the view id
        // decides the action.
        switch (view.getId()) {
            case R.id.master_live_share:
                ToastUtils.showSafeToast("暂无分享内容");
                break;
            case R.id.master_live_back:
                finish();
                break;
        }
    }
}
