/*
 * Shows the activity_live_back layout with an empty init; start() opens it through AppUtils with
 * no extras.
 */
package com.nortevan.rainbow2c.ui.activity;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.utils.AppUtils;

public class LiveBackActivity extends BaseActivity {
    @Override
    protected void init() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_back;
    }
    public static void start() {
        AppUtils.startActivity(LiveBackActivity.class);
    }
}
