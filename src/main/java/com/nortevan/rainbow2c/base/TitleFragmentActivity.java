package com.nortevan.rainbow2c.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.utils.AppUtils;

/**
 * 带标题栏、承载一个Fragment的Activity；args作为Fragment的参数
 */
public class TitleFragmentActivity extends BaseActivity {
    private static final String EXTRA_FRAGMENT = "fragment";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_ARGS = "args";

    public static void start(Class<? extends Fragment> fragment, String title) {
        start(fragment, title, null);
    }

    public static void start(Class<? extends Fragment> fragment, String title, Bundle args) {
        Intent intent = new Intent(AppUtils.getAppContext(), TitleFragmentActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragment.getName());
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ARGS, args);
        AppUtils.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_title_fragment;
    }

    @Override
    protected void init() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            Fragment fragment = AppUtils.getFragmentInstance(getIntent().getStringExtra(EXTRA_FRAGMENT),
                    getIntent().getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
    }
}
