/*
 * Base DialogFragment that inflates the subclass's layout from getLayoutId, binds the subclass's
 * ButterKnife fields to that view, and unbinds them when the view is destroyed. The listener from
 * setOnConfirmListener is stored for subclasses to call on confirm or cancel.
 */
package com.nortevan.rainbow2c.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 对话框基类：加载getLayoutId()的布局并绑定子类的控件，按钮结果交给OnButtonClickedListener
 */
public abstract class CustomDialog extends DialogFragment {
    protected OnButtonClickedListener mListener;
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding this subclass instance fills its annotated view fields; the Unbinder is kept so
        // onDestroyView can release them.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field after unbinding makes a repeated call do nothing.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Returns the dialog itself so calls can be chained, and a later call replaces the earlier
     * listener.
     */
    public CustomDialog setOnConfirmListener(OnButtonClickedListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnButtonClickedListener {
        void onConfirm(CustomDialog dialog);

        void onCancel(CustomDialog dialog);
    }
}
