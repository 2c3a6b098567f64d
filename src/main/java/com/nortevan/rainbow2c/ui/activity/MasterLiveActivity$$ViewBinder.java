/*
 * Connects a MasterLiveActivity to its layout. bind creates an InnerUnbinder, and its constructor
 * looks up each view by resource ID, stores it in the activity's fields, and attaches click
 * listeners that forward to the activity's onClick. The unbinder keeps its own references to the
 * seven clickable views, so unbind can detach their listeners after it has cleared the activity's
 * fields. unbind may run only once per bind; a second call throws because the target reference is
 * already gone.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;

/**
 * The binder holds no state of its own, so one instance can serve any number of bind calls.
 */
public class MasterLiveActivity$$ViewBinder<T extends MasterLiveActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Every lookup happens inside the InnerUnbinder constructor, so the returned Unbinder is the
    // only handle for releasing the bindings.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Owns the binding for one target. unbind sets target to null, and that null doubles as the
   * already-unbound flag.
   */
  protected static class InnerUnbinder<T extends MasterLiveActivity> implements Unbinder {
    protected T target;

    /**
     * Each view* field holds a clickable view apart from the activity's own field. unbind clears
     * the activity fields first and still needs these references to remove the listeners.
     * viewMasterInfo has no activity field at all.
     */
    private View viewIvPreview;

    private View viewMasterLivePlay;

    private View viewMasterLiveBack;

    private View viewIvShare;

    private View viewBtBuy;

    private View viewIvAvatar;

    private View viewMasterInfo;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView resolves the ID within source. The description string names the field and
      // method this view serves, for the library's error report if the lookup fails.
      view = finder.findRequiredView(source, R.id.master_live_image1, "field 'vIvPreview' and method 'onClick'");
      target.vIvPreview = finder.castView(view, R.id.master_live_image1, "field 'vIvPreview'");
      viewIvPreview = view;
      // The debouncing wrapper filters rapid repeated clicks before calling doClick. doClick
      // passes the clicked view on so the activity can switch on its ID, and every clickable view
      // below uses the same pattern.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.master_live_play1, "field 'vMasterLivePlay' and method 'onClick'");
      target.vMasterLivePlay = finder.castView(view, R.id.master_live_play1, "field 'vMasterLivePlay'");
      viewMasterLivePlay = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.master_live_back1, "field 'vMasterLiveBack' and method 'onClick'");
      target.vMasterLiveBack = finder.castView(view, R.id.master_live_back1, "field 'vMasterLiveBack'");
      viewMasterLiveBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Views without click handling are looked up and cast to the declared type in one step.
      target.vTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title1, "field 'vTvTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.master_live_share1, "field 'mIvShare' and method 'onClick'");
      target.mIvShare = finder.castView(view, R.id.master_live_share1, "field 'mIvShare'");
      viewIvShare = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.master_live_master_buy, "field 'vBtBuy' and method 'onClick'");
      target.vBtBuy = finder.castView(view, R.id.master_live_master_buy, "field 'vBtBuy'");
      viewBtBuy = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.master_live_master_pic1, "field 'vIvAvatar' and method 'onClick'");
      target.vIvAvatar = finder.castView(view, R.id.master_live_master_pic1, "field 'vIvAvatar'");
      viewIvAvatar = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.vTvName = finder.findRequiredViewAsType(source, R.id.master_live_master_name1, "field 'vTvName'", TextView.class);
      target.vMasterLiveTime = finder.findRequiredViewAsType(source, R.id.master_live_master_live_time1, "field 'vMasterLiveTime'", TextView.class);
      target.mTvMasterPrice = finder.findRequiredViewAsType(source, R.id.master_live_master_live_price, "field 'mTvMasterPrice'", TextView.class);
      target.vMasterDetail = finder.findRequiredViewAsType(source, R.id.master_live_master_detail1, "field 'vMasterDetail'", TextView.class);
      target.vRbKnow = finder.findRequiredViewAsType(source, R.id.rb_konwledge, "field 'vRbKnow'", RadioButton.class);
      target.vRbReview = finder.findRequiredViewAsType(source, R.id.rb_review, "field 'vRbReview'", RadioButton.class);
      target.vRbIntro = finder.findRequiredViewAsType(source, R.id.rb_master_intro, "field 'vRbIntro'", RadioButton.class);
      target.vRgTabs = finder.findRequiredViewAsType(source, R.id.rg_live_tabs, "field 'vRgTabs'", RadioGroup.class);
      target.vContentPager = finder.findRequiredViewAsType(source, R.id.vp_master_course, "field 'vContentPager'", ViewPager.class);
      // This container only gets a click listener. No activity field refers to it, so the
      // unbinder's reference is its sole handle.
      view = finder.findRequiredView(source, R.id.master_live_master_info_rl, "method 'onClick'");
      viewMasterInfo = view;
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
      // Guards against a second unbind, which would otherwise reach the view references that were
      // set to null below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vIvPreview = null;
      target.vMasterLivePlay = null;
      target.vMasterLiveBack = null;
      target.vTvTitle = null;
      target.mIvShare = null;
      target.vBtBuy = null;
      target.vIvAvatar = null;
      target.vTvName = null;
      target.vMasterLiveTime = null;
      target.mTvMasterPrice = null;
      target.vMasterDetail = null;
      target.vRbKnow = null;
      target.vRbReview = null;
      target.vRbIntro = null;
      target.vRgTabs = null;
      target.vContentPager = null;

      // Removing the listeners means the views no longer hold the anonymous listeners, which refer
      // to the activity through target.
      viewIvPreview.setOnClickListener(null);
      viewIvPreview = null;
      viewMasterLivePlay.setOnClickListener(null);
      viewMasterLivePlay = null;
      viewMasterLiveBack.setOnClickListener(null);
      viewMasterLiveBack = null;
      viewIvShare.setOnClickListener(null);
      viewIvShare = null;
      viewBtBuy.setOnClickListener(null);
      viewBtBuy = null;
      viewIvAvatar.setOnClickListener(null);
      viewIvAvatar = null;
      viewMasterInfo.setOnClickListener(null);
      viewMasterInfo = null;

      // Target is cleared last so that the check above sees the binding as released.
      this.target = null;
    }
  }
}
