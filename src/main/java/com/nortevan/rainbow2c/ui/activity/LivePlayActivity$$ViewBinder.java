/*
 * Binds LivePlayActivity's views and click handlers through ButterKnife's ViewBinder interface.
 * bind creates an InnerUnbinder, whose constructor finds each required view in source, casts it
 * and stores it in the activity's fields. It also attaches debounced click listeners that call the
 * activity's showDanm, back and sendMessage methods. The unbinder keeps the three clicked views so
 * that unbind can detach their listeners and null the fields. unbind may run only once after bind,
 * because a second call throws.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.view.RbVideoView;

import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

public class LivePlayActivity$$ViewBinder<T extends LivePlayActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each bind call builds a fresh unbinder, so each binding must be released through its own
        // unbind.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends LivePlayActivity> implements Unbinder {
        /**
         * unbind sets this to null, and a null value is how a repeated unbind is detected.
         */
        protected T target;
        /**
         * The three views that received click listeners are kept here because unbind must clear
         * their listeners, and the activity has a field for only one of them (danmuClose).
         */
        private View danmuCloseView;
        private View ivBackView;
        private View sendView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredViewAsType fails when an id is missing or has the wrong type, and the
            // quoted field name goes into the error. The layout must therefore contain every id
            // bound here.
            target.livePlayer = finder.findRequiredViewAsType(source, R.id.live_player, "field 'livePlayer'", RbVideoView.class);
            target.showBack = finder.findRequiredViewAsType(source, R.id.show_back, "field 'showBack'", LinearLayout.class);
            target.bottomLl = finder.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLl'", LinearLayout.class);
            target.mDanmakuView = finder.findRequiredViewAsType(source, R.id.sv_danmaku, "field 'mDanmakuView'", DanmakuSurfaceView.class);
            target.danmuEd = finder.findRequiredViewAsType(source, R.id.danmu_ed, "field 'danmuEd'", EditText.class);
            target.sendDanm = finder.findRequiredViewAsType(source, R.id.danmu_send_btn, "field 'sendDanm'", TextView.class);
            View view;
            // danmu_close is both a field and a click target. It is found once as a plain View,
            // then cast for the field and kept for unbind.
            view = finder.findRequiredView(source, R.id.danmu_close, "field 'danmuClose' and method 'showDanm'");
            target.danmuClose = finder.castView(view, R.id.danmu_close, "field 'danmuClose'");
            danmuCloseView = view;
            // This is a debouncing listener, so rapid repeated taps are collapsed instead of each
            // toggling the danmaku view.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.showDanm();
                }
            });
            // iv_back and send have only a method in the activity and no field, so the view is
            // held here just to carry and later clear the listener.
            view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
            ivBackView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.back();
                }
            });
            view = finder.findRequiredView(source, R.id.send, "method 'sendMessage'");
            sendView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.sendMessage();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Guards against a second unbind, since the first one nulls target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.livePlayer = null;
            target.showBack = null;
            target.bottomLl = null;
            target.mDanmakuView = null;
            target.danmuEd = null;
            target.sendDanm = null;
            target.danmuClose = null;

            // Listeners are cleared before the references are dropped, so the views stop holding
            // the anonymous listeners, which in turn hold the activity.
            danmuCloseView.setOnClickListener(null);
            danmuCloseView = null;
            ivBackView.setOnClickListener(null);
            ivBackView = null;
            sendView.setOnClickListener(null);
            sendView = null;

            this.target = null;
        }
    }
}
