/*
 * Binds the live-agreement screen's views and its two click handlers onto a LiveAgreementActivity.
 * bind creates an InnerUnbinder, whose constructor looks up each required view by id and assigns
 * it to the target's fields. Only the confirm button and the back icon also get debouncing
 * listeners, which call onClick and back. unbind removes those two listeners, nulls the target's
 * fields and its own references, and throws if called again after target has been cleared.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;

public class LiveAgreementActivity$$ViewBinder<T extends com.nortevan.rainbow2c.ui.activity.LiveAgreementActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.nortevan.rainbow2c.ui.activity.LiveAgreementActivity>
            implements Unbinder {
        /**
         * Kept only so unbind can detach the two click listeners.
         */
        private View viewConfirm;
        private View viewBack;

        protected T target;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // agree.
            target.cbAgree = finder.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'",
                    CheckBox.class);

            // 确认直播协议
            View view = finder.findRequiredView(source, R.id.btn_confirm,
                    "field 'btnConfirm' and method 'onClick'");
            // Cast to the target's Button field; the same view then receives the listener that
            // runs onClick.
            target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
            viewConfirm = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // onClick moves on only when the agreement checkbox is ticked.
                    target.onClick();
                }
            });

            // web.
            target.webAgreement = finder.findRequiredViewAsType(source, R.id.web_agreement,
                    "field 'webAgreement'",
                    WebView.class);

            // The back icon is bound both as the ImageView field and as the trigger for back().
            view = finder.findRequiredView(source, R.id.iv_back, "field 'back' and method 'back'");
            target.back = finder.castView(view, R.id.iv_back, "field 'back'");
            viewBack = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.back();
                }
            });

            // title.
            target.title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'title'",
                    TextView.class);

            // invisible.
            target.cancel = finder.findRequiredViewAsType(source, R.id.tv_cancel, "field 'cancel'",
                    TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind would otherwise hit the null listener views below.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.cbAgree = null;
            target.btnConfirm = null;
            target.webAgreement = null;
            target.back = null;
            target.title = null;
            target.cancel = null;

            // Only the two views that got listeners need them removed here.
            viewConfirm.setOnClickListener(null);
            viewConfirm = null;
            viewBack.setOnClickListener(null);
            this.viewBack = null;

            // Clearing target makes any later unbind throw.
            this.target = null;
        }
    }
}
