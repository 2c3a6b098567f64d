/*
 * Binds the forgot-password screen's views and click handlers onto a ForgotPwdActivity. bind hands
 * the finder, target and source to a new InnerUnbinder, whose constructor looks up each required
 * view by id, stores it in the target's fields and attaches debouncing click listeners that call
 * the target's handler methods. The unbinder keeps each clicked view so that unbind can detach its
 * listener, then nulls both the target's fields and its own references. unbind works once: it
 * clears target at the end, so a second call throws.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;

public class ForgotPwdActivity$$ViewBinder<T extends com.nortevan.rainbow2c.ui.activity.ForgotPwdActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each bind call builds a fresh unbinder, so each binding keeps its own set of listener
        // views.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.nortevan.rainbow2c.ui.activity.ForgotPwdActivity> implements Unbinder {
        /**
         * These five views are kept only so unbind can remove the listeners set in the
         * constructor.
         */
        private View viewPassword;
        private View viewGetCodes;
        private View viewSubmit;
        private View viewBack;
        private View viewBackToLogin;


        /**
         * Non-null while bound; unbind sets it to null, and that is how a repeated unbind is
         * detected.
         */
        protected T target;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // phone.
            target.mEtPhoneNum = finder.findRequiredViewAsType(source, R.id.forgot_pwd_name_ed, "field 'mEtPhoneNum'",
                    EditText.class);

            // 验证码.
            target.mEtCodes = finder.findRequiredViewAsType(source, R.id.forgot_pwd_yanzheng_ed,
                    "field 'mEtCodes'",
                    EditText.class);

            // 密码
            target.mEtPassword = finder.findRequiredViewAsType(source, R.id.forgot_pwd_pwd_ed,
                    "field 'mEtPassword'",
                    EditText.class);

            // 确认密码
            View view = finder.findRequiredView(source, R.id.forgot_pwd_querenpwd_ed,
                    "field 'mEtConfirmPassword' and method 'password'");
            // The view found once serves both as the field, cast to the field's EditText type, and
            // as a click target. The quoted description is what Butter Knife reports if the id is
            // missing.
            target.mEtConfirmPassword = finder.castView(view, R.id.forgot_pwd_querenpwd_ed,
                    "field 'mEtConfirmPassword'");
            viewPassword = view;
            // Tapping the confirm-password field runs password(), which checks the first password
            // field, not the confirmation.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // DebouncingOnClickListener drops rapid repeat clicks, so each handler runs at
                    // most once per burst of taps.
                    target.password();
                }
            });

            // 获取验证码.
            view = finder.findRequiredView(source, R.id.codes, "field 'codes' and method 'getCodes'");
            // The codes view is both a field and the trigger for getCodes.
            target.codes = finder.castView(view, R.id.codes, "field 'codes'");
            viewGetCodes = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.getCodes();
                }
            });

            // 提交.
            view = finder.findRequiredView(source, R.id.forgot_pwd_submit, "field 'mPwdSubmit' and method 'submit'");
            target.mPwdSubmit = finder.castView(view, R.id.forgot_pwd_submit, "field 'mPwdSubmit'");
            viewSubmit = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.submit();
                }
            });

            // 返回
            view = finder.findRequiredView(source, R.id.forgot_pwd_back, "method 'back'");
            // The two back views have no field on the target, only a handler, so nothing is cast
            // or nulled for them on the target.
            viewBack = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.back();
                }
            });

            // back.
            view = finder.findRequiredView(source, R.id.forgot_pwd_back_tv, "method 'backToLogin'");
            viewBackToLogin = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.backToLogin();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Guards against a second unbind, after which the listener views below would already
            // be null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulling the target's fields releases the views that the constructor assigned.
            target.mEtPhoneNum = null;
            target.mEtCodes = null;
            target.mEtPassword = null;
            target.mEtConfirmPassword = null;
            target.codes = null;
            target.mPwdSubmit = null;

            // Listeners are removed before the references are dropped, because the references are
            // the only way to reach those views here.
            viewPassword.setOnClickListener(null);
            viewPassword = null;
            viewGetCodes.setOnClickListener(null);
            viewGetCodes = null;
            viewSubmit.setOnClickListener(null);
            viewSubmit = null;
            viewBack.setOnClickListener(null);
            viewBack = null;
            viewBackToLogin.setOnClickListener(null);
            this.viewBackToLogin = null;

            // Cleared last, so the guard at the top fires on any later call.
            this.target = null;
        }
    }
}
