/*
 * Hosts one search box and four result fragments (course, Q&A, user and master types) stacked in
 * one container, with a row of tabs that picks which fragment is visible. TAB_IDS and TYPES are
 * parallel arrays: index i pairs a tab view, a fragment type and the fragment tag "search" + i.
 * init reuses fragments found by tag, or creates and adds missing ones, and selectTab then shows
 * one and hides the rest. A search sends the trimmed keyword to all four fragments at once, so
 * switching tabs shows results that were already requested.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.base.BaseSearchFragment;
import com.nortevan.rainbow2c.ui.fragment.SearchResultFragment;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.nortevan.rainbow2c.utils.UIUtils;

/**
 * 搜索：一个搜索框，课程、问答、用户、大师四个结果列表
 */
public class SearchActivity extends BaseActivity {

    /**
     * Must keep the same length and order as TYPES. mTabs and mFragments are sized from this
     * array.
     */
    private static final int[] TAB_IDS = {R.id.tab_course, R.id.tab_qa, R.id.tab_user, R.id.tab_master};
    private static final int[] TYPES = {SearchResultFragment.TYPE_COURSE, SearchResultFragment.TYPE_QA,
            SearchResultFragment.TYPE_USER, SearchResultFragment.TYPE_MASTER};

    private EditText mEtSearch;
    private final TextView[] mTabs = new TextView[TAB_IDS.length];
    private final BaseSearchFragment[] mFragments = new BaseSearchFragment[TAB_IDS.length];

    public static void start() {
        AppUtils.startActivity(SearchActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void init() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            mTabs[i] = (TextView) findViewById(TAB_IDS[i]);
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // Looking up by tag first reuses fragments the FragmentManager restored after
            // recreation, so they are not added to the container twice.
            mFragments[i] = (BaseSearchFragment) fm.findFragmentByTag("search" + i);
            if (mFragments[i] == null) {
                Bundle args = new Bundle();
                // Each new fragment gets its result type from its arguments, which survive
                // recreation.
                args.putInt(SearchResultFragment.ARG_TYPE, TYPES[i]);
                mFragments[i] = new SearchResultFragment();
                mFragments[i].setArguments(args);
                transaction.add(R.id.fl_search_result, mFragments[i], "search" + i);
            }
        }
        // A single commit adds every missing fragment, and selectTab then runs its own
        // transaction.
        transaction.commit();
        selectTab(0);
    }

    private void search() {
        // Blank or whitespace-only input is rejected with a toast, and no fragment is called.
        String keyword = mEtSearch.getText().toString().trim();
        if (keyword.isEmpty()) {
            ToastUtils.showToast("请输入关键字");
            return;
        }
        // Every fragment gets the keyword, including the hidden ones.
        for (BaseSearchFragment fragment : mFragments) {
            fragment.search(keyword);
        }
    }

    private void selectTab(int index) {
        // One transaction shows the chosen fragment and hides the other three, so exactly one is
        // visible. For example, selectTab(2) shows the user results and greys the other three
        // labels.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            mTabs[i].setTextColor(UIUtils.getColor(i == index ? R.color.default_font : R.color.gray_55));
            if (i == index) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
        }
        transaction.commit();
    }
}
