/*
 * Shows the activity_live layout with no setup in init; start() opens it through AppUtils with no
 * extras.
 */
package com.nortevan.rainbow2c.ui.activity;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.utils.AppUtils;

public class LiveActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void init() {
    }
    public static void start() {
        AppUtils.startActivity(LiveActivity.class);
    }
}
