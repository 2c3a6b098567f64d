/*
 * Base for bottom fragments whose host activity must implement OnFragmentPreparedListener. init
 * checks the host, keeps it, and reports this fragment to it as prepared.
 */
package com.nortevan.rainbow2c.ui.fragment;

import com.nortevan.rainbow2c.base.BaseFragment;
import com.nortevan.rainbow2c.ui.activity.OnFragmentPreparedListener;

public abstract class BaseBottomFragment extends BaseFragment {

    protected OnFragmentPreparedListener mOnFragmentPreparedListener;

    @Override
    protected void init() {
        if (!(mActivity instanceof OnFragmentPreparedListener)) {
            throw new RuntimeException(mActivity.toString() + " 需要实现接口 IVideoController");
        }
        mOnFragmentPreparedListener = (OnFragmentPreparedListener) mActivity;
        // Called last, after the listener reference is stored.
        mOnFragmentPreparedListener.onFragmentPrepared(this);
    }
}
