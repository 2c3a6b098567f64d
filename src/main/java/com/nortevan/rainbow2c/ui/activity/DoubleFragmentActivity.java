/*
 * Hosts two fragments, named by class in intent extras, in one activity. The bottom fragment is
 * shown first. The top one is added only when a fragment calls onFragmentPrepared, so the top
 * depends on that callback. Both fragments get the same intent extras.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.utils.AppUtils;

//双fragment的同Activity容器

public class DoubleFragmentActivity extends BaseActivity implements OnFragmentPreparedListener {

    private static final String EXTRA_BOTTOM_FRAGMENT_NAME = "extra_bottom_fragment_name";
    private static final String EXTRA_TOP_FRAGMENT_NAME = "extra_top_fragment_name";

    /**
     * The intent's extras, kept for the top fragment, which is created later in
     * onFragmentPrepared.
     */
    private Bundle mExtras;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_double_fragment;
    }

    @Override
    protected void init() {
        mExtras = getIntent().getExtras();

        inflateFragment(mExtras.getString(EXTRA_BOTTOM_FRAGMENT_NAME), R.id.fl_bottom_fragment_container);
    }

    @Override
    public void onFragmentPrepared(Fragment fragment) {
        // Uses replace, so each further callback swaps in a new top fragment instead of stacking
        // one.
        inflateFragment(mExtras.getString(EXTRA_TOP_FRAGMENT_NAME), R.id.fl_top_fragment_container);
    }

    /**
     * Builds the fragment from its class name and the shared extras, then replaces whatever
     * occupies the container.
     */
    public void inflateFragment(String className, int containerViewId) {
        getSupportFragmentManager().beginTransaction().replace(containerViewId,
                AppUtils.getFragmentInstance(className, mExtras)).commit();
    }


}
