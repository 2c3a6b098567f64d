package com.nortevan.rainbow2c.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Activity基类：加载布局、绑定控件、注册EventBus，再调用init()
 */
public abstract class BaseActivity extends AppCompatActivity {

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    @Override
    protected void onDestroy() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        mSubscriptions.clear();
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void init();

    protected boolean isRegisterEventBus() {
        return false;
    }

    protected void addRequest(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    protected View getViewByInflater(@LayoutRes int layoutId) {
        return LayoutInflater.from(this).inflate(layoutId, null);
    }
}
