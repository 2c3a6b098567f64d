/*
 * Connects RegisterActivity's fields and click handlers to the views of its layout, and later
 * undoes that link. bind hands the work to InnerUnbinder, whose constructor looks up each view by
 * id in source, stores five of them in the activity's fields, and attaches debounced click
 * listeners that forward to five activity methods. The unbinder keeps its own references to the
 * clicked views so that unbind can detach those listeners and null every field it set. unbind is
 * meant to run once per binding; a second call throws.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Each call builds a new unbinder, which sets the target's fields and listeners again.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends RegisterActivity> implements Unbinder {
        protected T target;

        /**
         * Kept only so unbind can reach the views whose listeners it must clear; the activity has
         * no fields for the back, back-text and submit views.
         */
        private View confirmPasswordView;
        private View codesView;
        private View backView;
        private View backTextView;
        private View submitView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;


            // findRequiredViewAsType fails with the quoted description when the id is missing or
            // the view is not an EditText, so a layout change shows up here rather than as a later
            // null field.
            target.mEtPhoneNum = finder.findRequiredViewAsType(source,
                    R.id.register_name_ed, "field 'mEtPhoneNum'", EditText.class);
            target.mEtCodes = finder.findRequiredViewAsType(source,
                    R.id.register_yanzheng_ed, "field 'mEtCodes'", EditText.class);
            target.mEtPassword = finder.findRequiredViewAsType(source,
                    R.id.register_pwd_ed, "field 'mEtPassword'", EditText.class);

            // The confirm-password view is both a field and a click target, so it is looked up
            // once and reused for the cast and the listener.
            View view = finder.findRequiredView(source, R.id.register_querenpwd_ed, "field 'mEtConfirmPassword' and method 'checkPassword'");
            target.mEtConfirmPassword = finder.castView(view, R.id.register_querenpwd_ed, "field 'mEtConfirmPassword'");
            confirmPasswordView = view;
            // The anonymous listener captures the final target, so the view keeps the activity
            // reachable until unbind removes the listener; the debouncing base ignores a repeat
            // click that arrives before it re-enables itself.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.checkPassword();
                }
            });

            view = finder.findRequiredView(source, R.id.register_btn, "field 'mTvGetCode' and method 'getCodes'");
            target.mTvGetCode = finder.castView(view, R.id.register_btn, "field 'mTvGetCode'");
            codesView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.getCodes();
                }
            });

            // back and backText both call finish, so either of these two views closes the screen.
            view = finder.findRequiredView(source, R.id.register_back, "method 'back'");
            backView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.back();
                }
            });

            view = finder.findRequiredView(source, R.id.register_back_tv, "method 'backText'");
            backTextView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.backText();
                }
            });

            view = finder.findRequiredView(source, R.id.register_submit, "method 'register'");
            submitView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.register();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Reached on a second unbind, because the last step below sets target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mEtPhoneNum = null;
            target.mEtCodes = null;
            target.mEtPassword = null;
            target.mEtConfirmPassword = null;
            target.mTvGetCode = null;

            // Removing each listener drops the anonymous classes that hold target, so the views
            // stop referring to the activity.
            confirmPasswordView.setOnClickListener(null);
            confirmPasswordView = null;

            codesView.setOnClickListener(null);
            codesView = null;

            backView.setOnClickListener(null);
            backView = null;

            backTextView.setOnClickListener(null);
            backTextView = null;

            submitView.setOnClickListener(null);
            submitView = null;
            // Cleared last, so the guard above trips only after a full unbind has run.
            this.target = null;
        }
    }
}
