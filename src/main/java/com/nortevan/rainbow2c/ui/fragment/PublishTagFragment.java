/*
 * Declares a fragment that only supplies fragment_publish_tag as its layout to BaseFragment and
 * adds no behavior of its own.
 */
package com.nortevan.rainbow2c.ui.fragment;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseFragment;

public class PublishTagFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_tag;
    }
}
