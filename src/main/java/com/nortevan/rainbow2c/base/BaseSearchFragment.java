/*
 * Abstract fragment base whose subclasses handle the search box keyword in search(); getLayoutId
 * returns 0 here.
 */
package com.nortevan.rainbow2c.base;

/**
 * 搜索页面基类
 */
public abstract class BaseSearchFragment extends BaseFragment {

    /**
     * 搜索框输入的关键字
     *
     * @param text
     */
    public abstract void search(String text);

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
