/*
 * Fills in the pages of a pager whose views are passed in as a list, with one filler method for
 * each page layout. Each method takes the page's index into mViews, which comes from
 * ViewPagerAdapter, and finds the views inside that page by id. The page at that index must
 * therefore use the matching layout, or the lookup finds nothing and the following cast or setText
 * fails.
 */
package com.nortevan.rainbow2c.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.ui.activity.MasterLiveActivity;
import com.nortevan.rainbow2c.ui.activity.UserDetailsActivity;
import com.nortevan.rainbow2c.utils.ImageUtils;

import java.util.List;

/**
 * 大师讲堂的三个标签页：课程简介、往期回顾、讲师介绍
 */
public class ContentPagerAdapter extends ViewPagerAdapter {
    private final MasterLiveActivity mActivity;

    public ContentPagerAdapter(MasterLiveActivity activity, List<View> views) {
        super(views);
        mActivity = activity;
    }

    /**
     * 简介页（item_text）：标题和内容
     */
    public void knowledgeLoadData(String title, String intro, int tabIndex) {
        View view = mViews.get(tabIndex);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(intro);
    }

    /**
     * 列表页（item_recycler）
     */
    public void recyclerViewLoadData(int tabIndex, MasterLiveAdapter adapter) {
        // Each call installs a new layout manager and the given adapter, replacing any set before.
        RecyclerView recyclerView = (RecyclerView) mViews.get(tabIndex).findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 讲师页（item_teacher_intro）：点头像进入讲师主页
     */
    public void teacherLoadData(final long passportId, String avatar, String intro, int tabIndex) {
        View view = mViews.get(tabIndex);
        ImageView ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        // The avatar is loaded with the activity as its context and drawn as a circle.
        ImageUtils.loadCircleImage(mActivity, avatar, ivAvatar);
        ((TextView) view.findViewById(R.id.tv_intro)).setText(intro);
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // passportId is narrowed to int, so a value above Integer.MAX_VALUE wraps to a
                // different id.
                UserDetailsActivity.start((int) passportId);
            }
        });
    }
}
