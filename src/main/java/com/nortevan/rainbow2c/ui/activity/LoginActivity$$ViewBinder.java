/*
 * Connects a LoginActivity to its inflated layout: bind builds an InnerUnbinder. Its constructor
 * looks up each required view by id, stores the submit button and the two text fields into the
 * target's fields, and attaches a click listener to nine views that forwards to the matching
 * target method. The unbinder keeps its own references to those nine views so that unbind can
 * later detach every listener and clear the target fields. unbind must be called at most once per
 * binding.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;

public class LoginActivity$$ViewBinder<T extends com.nortevan.rainbow2c.ui.activity.LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call creates a fresh unbinder, so all lookups and listener wiring happen here; the
    // returned object is the only handle for undoing them.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.nortevan.rainbow2c.ui.activity.LoginActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled at the end of unbind; a null value marks the binding as
     * already cleared.
     */
    protected T target;

    /**
     * Each of these view fields holds a clickable view only so unbind can remove its listener;
     * none of them is handed to the target.
     */
    private View loginSubmitView;

    private View walkView;

    private View registerView;

    private View forgotPwdView;

    private View bumengView;

    private View yangyinView;

    private View qqView;

    private View weixinView;

    private View sinaView;

    protected InnerUnbinder(final T target, Finder finder, final Object source) {
      this.target = target;

      View view;
      // findRequiredView throws rather than returning null when the id is absent from source, so a
      // layout lacking any of these ids fails at bind time; the description string names the field
      // and method for that error.
      view = finder.findRequiredView(source, R.id.login_submit, "field 'mLoginSubmit' and method 'onClick'");
      target.mLoginSubmit = finder.castView(view, R.id.login_submit, "field 'mLoginSubmit'");
      loginSubmitView = view;
      // DebouncingOnClickListener suppresses rapid repeat clicks, so quick repeated taps on submit
      // do not each start a login.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
      // The two text fields get no listener, so they are only assigned to the target and need no
      // view field here.
      target.mLoginNameEd = finder.findRequiredViewAsType(source, R.id.login_name_ed, "field 'mLoginNameEd'", EditText.class);
      target.mLoginPwdEd = finder.findRequiredViewAsType(source, R.id.login_pwd_ed, "field 'mLoginPwdEd'", EditText.class);
      view = finder.findRequiredView(source, R.id.login_walk_tv, "method 'toWalk'");
      walkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.toWalk();
        }
      });
      view = finder.findRequiredView(source, R.id.login_register_tv, "method 'toRegister'");
      registerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.toRegister();
        }
      });
      view = finder.findRequiredView(source, R.id.login_forgot_pwd, "method 'toForgotPwd'");
      forgotPwdView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.toForgotPwd();
        }
      });
      view = finder.findRequiredView(source, R.id.login_bumeng, "method 'bumengLogin'");
      bumengView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.bumengLogin();
        }
      });
      view = finder.findRequiredView(source, R.id.login_yangyin, "method 'yangyinLogin'");
      yangyinView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.yangyinLogin();
        }
      });
      view = finder.findRequiredView(source, R.id.login_qq, "method 'qqLogin'");
      qqView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.qqLogin();
        }
      });
      view = finder.findRequiredView(source, R.id.login_wexin, "method 'weixinLogin'");
      weixinView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.weixinLogin();
        }
      });
      view = finder.findRequiredView(source, R.id.login_sina, "method 'sinaLogin'");
      sinaView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.sinaLogin();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, so each binding can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLoginSubmit = null;
      target.mLoginNameEd = null;
      target.mLoginPwdEd = null;

      // Listeners are removed before the references are dropped, because each anonymous listener
      // captures target and would otherwise keep calling into it.
      loginSubmitView.setOnClickListener(null);
      loginSubmitView = null;
      walkView.setOnClickListener(null);
      walkView = null;
      registerView.setOnClickListener(null);
      registerView = null;
      forgotPwdView.setOnClickListener(null);
      forgotPwdView = null;
      bumengView.setOnClickListener(null);
      bumengView = null;
      yangyinView.setOnClickListener(null);
      yangyinView = null;
      qqView.setOnClickListener(null);
      qqView = null;
      weixinView.setOnClickListener(null);
      weixinView = null;
      sinaView.setOnClickListener(null);
      sinaView = null;

      // Nulled last, so the guard at the top of unbind trips on any later call.
      this.target = null;
    }
  }
}
