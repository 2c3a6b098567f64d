/*
 * Binds each annotated view field of UserDetailsActivity to the view found by its id in a source,
 * and sends clicks on six views to the activity's single onClick. bind builds an InnerUnbinder,
 * and its constructor does all the lookups and listener wiring. That object keeps the target and
 * each view that got a listener, so unbind can clear the activity's fields, detach the listeners
 * and then refuse any second call.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * bind does no work itself; the returned Unbinder holds what was bound, and the caller needs it to
 * undo the bindings later.
 */
public class UserDetailsActivity$$ViewBinder<T extends UserDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the activity and the views that carry click listeners between construction and unbind.
   */
  protected static class InnerUnbinder<T extends UserDetailsActivity> implements Unbinder {
    protected T target;

    /**
     * Views that got a listener are kept so unbind can detach them; follow and fans are kept only
     * for this, since the activity has no field for them.
     */
    private View complainView;

    private View tvFollowView;

    private View tvAskView;

    private View ivBackView;

    private View followView;

    private View fansView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The view serves both as a typed field and as a click target, so it is looked up once, cast
      // for the field and reused for the listener; the description string names both uses for the
      // error a failed required lookup reports.
      view = finder.findRequiredView(source, R.id.complain, "field 'mComplain' and method 'onClick'");
      target.mComplain = finder.castView(view, R.id.complain, "field 'mComplain'");
      complainView = view;
      // The debouncing listener ignores a quick repeat tap; the anonymous class captures target,
      // which ties the listener to the activity until unbind.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Views bound only as fields are found and cast in one step; none of them gets a listener.
      target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
      target.mUserAvatar = finder.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", ImageView.class);
      target.mUserStatus = finder.findRequiredViewAsType(source, R.id.user_status, "field 'mUserStatus'", TextView.class);
      target.mTlTab = finder.findRequiredViewAsType(source, R.id.tl_tab, "field 'mTlTab'", SmartTabLayout.class);
      target.mVpContent = finder.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
      view = finder.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow' and method 'onClick'");
      target.mTvFollow = finder.castView(view, R.id.tv_follow, "field 'mTvFollow'");
      tvFollowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_ask, "field 'mTvAsk' and method 'onClick'");
      target.mTvAsk = finder.castView(view, R.id.tv_ask, "field 'mTvAsk'");
      tvAskView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      ivBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.userName = finder.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
      target.userContent = finder.findRequiredViewAsType(source, R.id.user_content, "field 'userContent'", TextView.class);
      target.tvFollowNumber = finder.findRequiredViewAsType(source, R.id.tv_follow_number, "field 'tvFollowNumber'", TextView.class);
      target.tvFansNumber = finder.findRequiredViewAsType(source, R.id.tv_fans_number, "field 'tvFansNumber'", TextView.class);
      // This view has only a click binding, so its description names just the method.
      view = finder.findRequiredView(source, R.id.follow, "method 'onClick'");
      followView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.fans, "method 'onClick'");
      fansView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled as the last step of unbind, so a second call fails here instead of
      // touching views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mComplain = null;
      target.mTvTitle = null;
      target.mUserAvatar = null;
      target.mUserStatus = null;
      target.mTlTab = null;
      target.mVpContent = null;
      target.mTvFollow = null;
      target.mTvAsk = null;
      target.ivBack = null;
      target.userName = null;
      target.userContent = null;
      target.tvFollowNumber = null;
      target.tvFansNumber = null;

      // Each listener holds the activity through its captured target, so clearing it drops that
      // reference and stops clicks reaching the activity.
      complainView.setOnClickListener(null);
      complainView = null;
      tvFollowView.setOnClickListener(null);
      tvFollowView = null;
      tvAskView.setOnClickListener(null);
      tvAskView = null;
      ivBackView.setOnClickListener(null);
      ivBackView = null;
      followView.setOnClickListener(null);
      followView = null;
      fansView.setOnClickListener(null);
      fansView = null;

      this.target = null;
    }
  }
}
